/*
 * Opens the SDK login UI on AuthManager's activity; it is posted to the UI thread, and
 * LoginCallbackHandler receives the outcome.
 */
package com.jallalin.ucadapter;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

final class LoginRunnable implements Runnable {

	@Override
	public final void run() {
		try {
			UCGameSDK.defaultSDK().login(AuthManager.activity, new LoginCallbackHandler(this));
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}
}
