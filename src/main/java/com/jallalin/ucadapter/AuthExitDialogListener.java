/*
 * Dialog button handler that ends the whole process with exit status 0 when clicked.
 */
package com.jallalin.ucadapter;

import android.content.DialogInterface;

final class AuthExitDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
