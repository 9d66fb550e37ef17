/*
 * Announces an update that will be downloaded, with one confirm button that calls
 * DownloadAction.startDownload. The dialog cannot be dismissed any other way, so closing it always
 * means confirming.
 */
package com.obdavan.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obdavan.action.DownloadAction;

import org.json.JSONException;

/**
 * 自动更新的提示框,确认后开始下载
 */
public final class UpdateNoticeDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Blocks the back key and outside taps, leaving the button as the only way out.
		setCancelable(false);
		return new AlertDialog.Builder(getActivity()).setMessage("发现新版本,即将下载更新")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// A JSONException here is printed and the dialog closes without a
							// download.
							DownloadAction.startDownload();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).create();
	}
}
