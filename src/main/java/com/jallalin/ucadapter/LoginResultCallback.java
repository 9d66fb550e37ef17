/*
 * Wraps the game's login callback. A result holding result.accountid is exchanged for an access
 * token by posting derived credentials, the sid and a signature to the authorize endpoint. Every
 * other outcome reaches the wrapped callback's onSuccess as a message of logout or fail.
 */
package com.jallalin.ucadapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.jallalin.crypto.DesCipher;
import com.jallalin.task.Job;
import com.jallalin.task.ResultCallback;
import com.jallalin.net.ConfigStore;
import com.jallalin.net.RequestSender;

final class LoginResultCallback implements ResultCallback {
	final LoginAction loginAction;
	final ResultCallback resultHandler;

	LoginResultCallback(LoginAction loginAction, ResultCallback resultHandler) {
		this.resultHandler = resultHandler;
		this.loginAction = loginAction;
	}

	@Override
	public final void onError(String error, Job action) {
		JSONObject json = new JSONObject();
		try {
			json.put("message", "登录失败");
		} catch (JSONException ignored) {

		}
		resultHandler.onSuccess(json, action);
	}

	@Override
	public final void onSuccess(JSONObject result, final Job action) {
		String accountId = "false";
		try {
			JSONObject jsonresult = result.getJSONObject("result");
			accountId = jsonresult.getString("accountid");
		} catch (JSONException e1) {
			try {
				String message = result.getString("message");
				// A message of logout, sent by LogoutCallback through AuthManager's handler, which
				// is this object, is passed on; any other message, or none, becomes fail.
				if (message.equals("logout")) {
					JSONObject json = new JSONObject();
					try {
						json.put("message", "logout");
					} catch (JSONException e) {
						e1.printStackTrace();
					}
					resultHandler.onSuccess(json, action);
					return;
				}
				JSONObject json = new JSONObject();
				try {
					json.put("message", "fail");
				} catch (JSONException e) {
					e1.printStackTrace();
				}
				resultHandler.onSuccess(json, action);
				return;

			} catch (JSONException noMessage) {
				JSONObject json = new JSONObject();
				try {
					json.put("message", "fail");
				} catch (JSONException e) {
					e1.printStackTrace();
				}
				resultHandler.onSuccess(json, action);
				e1.printStackTrace();
				return;
			}
		}
		// A JSON null accountid reads back as the text null, so it is treated as no account.
		if (accountId.equals("null")) {
			JSONObject json = new JSONObject();
			try {
				json.put("message", "fail");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			resultHandler.onSuccess(json, action);
		} else {
			Map<String, String> configMap = ConfigStore.getConfigMap();
			// Username and password are derived from the account id alone: for account 42 they are
			// uc42 and vendor42ucgame.
			String ucusername = "uc" + accountId;
			String ucpassword = "vendor" + accountId + "ucgame";
			String sign = DesCipher.encrypt(ConfigStore.getSignData());
			String appID = configMap.get("appid");
			String channelID = configMap.get("channel_id");
			try {
				// Only the sid and signature are URL-encoded; account, app and channel values go
				// in as they are.
				ucusername = "http://api.vendor-sdk.example/index.php?r=auth/Authorize&username=" + ucusername + "&password=" + ucpassword + "&game_id=" + appID + "&package_id=" + channelID + "&disclose_value=" + URLEncoder.encode(AuthManager.sid, "utf-8") + "&auto_register=true" + "&s=" + URLEncoder.encode(sign, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				ucusername = null;
			}
			// The reply goes to AuthResponseListener, which stores the token and forwards the
			// result to the wrapped callback.
			RequestSender.postJson(ucusername, new AuthResponseListener(this, action));
		}
	}
}
