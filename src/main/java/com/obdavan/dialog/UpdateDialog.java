/*
 * Offers an update the user may decline. The positive button starts the download through
 * DownloadAction.downloadFromPrompt, and the negative button has no listener, so it only dismisses
 * the dialog.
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
 * 可选更新的提示框,由用户选择是否下载
 */
public final class UpdateDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setMessage("发现新版本,是否下载更新?")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// A JSONException here is printed and the dialog still closes with
							// nothing downloaded.
							DownloadAction.downloadFromPrompt();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", null).create();
	}
}
