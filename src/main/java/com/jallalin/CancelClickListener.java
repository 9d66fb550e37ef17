/*
 * Handles the negative button of the no-network dialog; its body is empty, so a press only closes
 * the dialog.
 */
package com.jallalin;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final SdkImpl owner;

	CancelClickListener(SdkImpl owner) {

		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
