/*
 * Listens for download-complete broadcasts for one ApkDownloader and checks each broadcast's id
 * against the id stored under the downloader's key. On success it stops listening, opens the
 * downloaded file and forgets the id. On failure it stops listening and forgets the id.
 */
package com.obdavan.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver extends BroadcastReceiver {
	
	final ApkDownloader owner;
	private ApkDownloader downloader = null;
	
	/**
	 * ApkDownloader passes itself for both arguments, so owner and downloader are the same object
	 * there.
	 */
	public DownloadReceiver(ApkDownloader apkDownloader, ApkDownloader downloader) {
		owner = apkDownloader;
		this.downloader = downloader;
	}

	@Override
	@SuppressLint("NewApi")
	public final void onReceive(Context ctx, Intent intent) {
		try {
	    	// The extra defaults to 0 and the store to -1, so a broadcast without an id never
	    	// matches an empty store.
	    	long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
	    	long downloadIdInStore = DownloadIdStore.getDownloadId(ctx, downloader.downloadKey); 
	    	// Check if it is the download we are looking for.
	    	if (downloadId == downloadIdInStore){
	    		int status = ApkDownloader.queryStatus(owner.downloadManager, downloadIdInStore);
	            if (status == DownloadManager.STATUS_SUCCESSFUL){ // Download completed?
	            	ctx.unregisterReceiver(owner.receiver);
	            	String filename = ApkDownloader.queryLocalFilename(owner.downloadManager, downloadIdInStore);
	            	ApkDownloader.openApk(ctx, filename);
	            	DownloadIdStore.removeDownloadId(ctx, downloader.downloadKey);
	            } else if (status == DownloadManager.STATUS_FAILED) {
	            	// On failure the id is forgotten and nothing is opened; any other status keeps
	            	// both the receiver and the stored id.
	            	ctx.unregisterReceiver(owner.receiver);
	            	DownloadIdStore.removeDownloadId(ctx, downloader.downloadKey);
	            }
	    	}	
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	
}
