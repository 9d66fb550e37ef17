/*
 * Handles the positive button of the no-network dialog by opening the system Settings screen,
 * started for result with request code 0. The context from ContextHolder must be an Activity, or
 * the cast throws.
 */
package com.jallalin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.jallalin.net.ContextHolder;

final class SettingsClickListener implements DialogInterface.OnClickListener {

	final SdkImpl owner;

	SettingsClickListener(SdkImpl owner) {

		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);

		((Activity) ContextHolder.getAppContext()).startActivityForResult(
				intent, 0);
	}
}
