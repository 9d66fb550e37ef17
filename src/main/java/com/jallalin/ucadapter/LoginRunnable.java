package com.jallalin.ucadapter;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

final class LoginRunnable implements Runnable {

	@Override
	public final void run() {
		try {
			LoginCallbackHandler listener = new LoginCallbackHandler(this);
			UCGameSDK.defaultSDK().login(AuthManager.activity, listener);
		} catch (UCCallbackListenerNullException localException) {
			localException.printStackTrace();
		}
	}
}
