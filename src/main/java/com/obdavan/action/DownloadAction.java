/*
 * Reacts to an update instruction in a JSON object by showing one of two update dialogs, and later
 * lets those dialogs start the APK download. execute keeps one shared instance and runs it. It
 * stores the parameters in the static config only when run succeeds, and startDownload and
 * downloadFromPrompt read that config again. Those two methods therefore need a successful execute
 * first, and each dismisses the dialog that run created for its case.
 */
package com.obdavan.action;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.obdavan.LogManager;
import com.obdavan.dialog.UpdateDialog;
import com.obdavan.dialog.UpdateNoticeDialog;
import com.obdavan.utils.ApkDownloader;
import com.obdavan.utils.UtilsFragmentManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级操作
 */
@SuppressLint("SdCardPath")
public final class DownloadAction implements IAction {

	private static DownloadAction instance = null;
	static JSONObject config;
	
	/**
	 * Reuses one lazily created instance. config is assigned only after run returns, so missing
	 * keys leave the previous config in place, and the JSONException is printed rather than
	 * thrown.
	 */
	public static DownloadAction execute(JSONObject actionParams) {
		if (instance == null) {
			instance = new DownloadAction();
		}
		try {
			instance.run(actionParams);
			config = actionParams;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return instance;
	}

	static UpdateNoticeDialog autoDownloadDialog;
	static UpdateDialog promptDialog;
	@SuppressWarnings("unused")
	String apkName = "haha.apk";
	Handler handler = new Handler();

	@SuppressLint("NewApi")
	@Override
	public final void run(JSONObject actionParams) throws JSONException {
		// getJSONObject and getString throw if Download, Url, AppName or Auto_download is missing,
		// even though AppName is not used here.
		JSONObject downloadResult = actionParams.getJSONObject("Download");
		String url = downloadResult.getString("Url");
		@SuppressWarnings("unused")
		String name = downloadResult.getString("AppName");
		String isAuto = downloadResult.getString("Auto_download");
		
		// Only an exact "true" or "false" shows a dialog, and both need UtilsFragmentManager.init
		// to have run. An empty Url or any other Auto_download value shows nothing. For example,
		// Url "x" with "true" shows UpdateNoticeDialog.
		if (!(url.equals("")) && isAuto.equals("true")) {
			autoDownloadDialog = new UpdateNoticeDialog();
			autoDownloadDialog.show(UtilsFragmentManager.getFragmentManager(),"");
		} else if (!(url.equals(""))&& isAuto.equals("false")) {
			promptDialog = new UpdateDialog();
			promptDialog.show(UtilsFragmentManager.getFragmentManager(),"");
		} 
	}
	
	
	/**
	 * Belongs to the Auto_download "true" case: it re-reads Url and AppName from the stored
	 * config, starts the download, dismisses autoDownloadDialog and reports state 0 with
	 * "Downloading" through LogManager.listener.
	 */
	@SuppressLint("NewApi")
	public static void startDownload() throws JSONException {
		JSONObject downloadResult = config.getJSONObject("Download");
		String url = downloadResult.getString("Url");
		String name = downloadResult.getString("AppName");
		
		ApkDownloader apkDownloader = new ApkDownloader(url, name, "");
		apkDownloader.startDownload();
		autoDownloadDialog.dismiss();
		LogManager.listener.onFinish(0, "Downloading");
    }
	
	/**
	 * Same steps as startDownload, but dismisses promptDialog, so it belongs to the Auto_download
	 * "false" case.
	 */
	@SuppressLint("NewApi")
	public static void downloadFromPrompt() throws JSONException {
		JSONObject downloadResult = config.getJSONObject("Download");
		String url = downloadResult.getString("Url");
		String name = downloadResult.getString("AppName");
		
		ApkDownloader apkDownloader = new ApkDownloader(url, name, "");
		apkDownloader.startDownload();
		promptDialog.dismiss();
		LogManager.listener.onFinish(0, "Downloading");
		
	}
	
	public static JSONObject getConfig() {
		return config;
	}
	
}
