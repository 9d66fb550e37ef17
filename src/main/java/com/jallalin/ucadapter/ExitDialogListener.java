/*
 * Dialog button handler for UcSdkManager's no-network prompt; clicking it ends the process with
 * status 0.
 */
package com.jallalin.ucadapter;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	ExitDialogListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
