/*
 * Receives the SDK login result and always saves the current sid into AuthManager first; only
 * codes 0 and -10 act, and the condition flag is sent as 1 or 0.
 */
package com.jallalin.ucadapter;

import android.net.Uri;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

import com.jallalin.net.RequestSender;

final class LoginCallbackHandler implements UCCallbackListener {
	final LoginRunnable owner;

	LoginCallbackHandler(LoginRunnable runnable) {
		this.owner = runnable;
	}

	@Override
	public final void callback(int code, Object data) {
		AuthManager.sid = UCGameSDK.defaultSDK().getSid();
		String sid = AuthManager.sid;

		switch (code) {
			case 0:
				//根据sid获取用户信息
				RequestSender.postJson("http://api.vendor-game.example/index.php?r=user/getucuser&sid=" + Uri.encode(sid) + "&condition=" + (AuthManager.condition ? "1" : "0"), new UserInfoListener(this));
				break;
			case -10:
				// 重新初始化SDK
				UcSdkManager.login(new EmptyLoginListener(this));
				break;
		}
	}
}
