/*
 * Removes the float button from UcSdkManager's activity; LogoutCallback runs it on the UI thread
 * after logout.
 */
package com.jallalin.ucadapter;

import cn.uc.gamesdk.UCGameSDK;

final class DestroyFloatButtonTask implements Runnable {
	@Override
	public final void run() {
		UCGameSDK.defaultSDK().destoryFloatButton(UcSdkManager.activity);
	}
}
