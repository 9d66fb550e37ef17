/*
 * Listener passed when creating the float button; it keeps its creating runnable and ignores every
 * status code and data the SDK reports.
 */
package com.jallalin.ucadapter;

import cn.uc.gamesdk.UCCallbackListener;

final class CreateFloatButtonCallback implements UCCallbackListener {
	final CreateFloatButtonRunnable owner;

	CreateFloatButtonCallback(CreateFloatButtonRunnable floatButtonRunnable) {
		this.owner = floatButtonRunnable;
	}

	@Override
	public final void callback(int statusCode, Object data) {
	}
}
