/*
 * Dialog button handler that opens the system settings screen from AuthManager's activity, so the
 * user can turn networking on.
 */
package com.jallalin.ucadapter;

import android.content.DialogInterface;
import android.content.Intent;

final class AuthSettingsDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.settings.SETTINGS");
		AuthManager.activity.startActivityForResult(intent, 0);
	}
}
