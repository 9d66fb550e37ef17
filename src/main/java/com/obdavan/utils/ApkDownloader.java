/*
 * Downloads a file from a URL through the system DownloadManager, keyed by the MD5 of the URL so a
 * repeat request finds its earlier download. The constructor registers a DownloadReceiver for
 * completion broadcasts. startDownload reuses or replaces the download id stored in
 * DownloadIdStore and enqueues a new request. When the matching download finishes, the receiver
 * uses the static query helpers to read its status and local filename, then opens the file as an
 * APK.
 */
package com.obdavan.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

public final class ApkDownloader {
    private String url;
    private String title;
    private String description;
    /**
     * The constructor overwrites this with Wi-Fi only, so requests made after that constructor
     * never allow mobile data.
     */
    private int allowedNetworkTypes = DownloadManager.Request.NETWORK_WIFI |
                                      DownloadManager.Request.NETWORK_MOBILE;
    private int notificationVisibility = 
    		DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
	private boolean visibleInDownloadsUi = false;
	/**
	 * Set by startDownload to the key plus an extension, e.g. key + ".apk".
	 */
	public String fileName = ""; 
	/**
	 * Uppercase MD5 hex of the url and the DownloadIdStore key, so one url always maps to the same
	 * stored id and file name; an empty url gives null.
	 */
	public String downloadKey = "";
	private Context context;
	DownloadReceiver receiver;
	DownloadManager downloadManager;

	public ApkDownloader(String url, String title, String description){
		this.url = url;
		this.title = title;
		this.description = description;
		this.allowedNetworkTypes = DownloadManager.Request.NETWORK_WIFI;
		this.notificationVisibility = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
		this.visibleInDownloadsUi = false;
		// AppContext must be set before construction, because its context is used right away for
		// system services and receiver registration.
		this.context = AppContext.getContext();
		this.downloadKey = Md5Util.md5(url);
    	this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    	this.receiver = new DownloadReceiver(this, this);
        // Each instance registers its own receiver, which unregisters itself only after a success
        // or a failure.
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
	
	@SuppressLint("NewApi")
	public static int queryStatus(DownloadManager downloadManager, long downloadId) {
		// -1 means no row was found or the query threw; it matches no DownloadManager status
		// constant.
		int status = -1;
		try {
	    	DownloadManager.Query downloadQuery = new DownloadManager.Query().setFilterById(downloadId); 
	    	Cursor cursor = null;
	    	try {
	    		cursor = downloadManager.query(downloadQuery);
	    		if (cursor != null && cursor.moveToFirst()) {
	    	        status = cursor.getInt(
	    	        		cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
	    	    }	
	    	} finally {
	    		if (cursor != null) {
	    			cursor.close();	
	    		}
	    	}
		} catch (Exception e) {
			e.printStackTrace();
			status = -1;
		}
    	return status;
	}
	
	
	public static boolean openApk(Context context, String filename) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			File file = new File(filename);
			// File.length is 0 for a missing file, so the size test also rules out nonexistence.
			if (file.length() > 0 && file.exists() && file.isFile()) {
				intent.setDataAndType(Uri.parse("file://" + filename), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);  
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}	
	
	@SuppressLint("NewApi")
	public static String queryLocalFilename(DownloadManager downloadManager, long downloadId) {
		// Stays empty when no row is found or the query throws.
		String localFilename = "";
		try {
	    	DownloadManager.Query downloadQuery = new DownloadManager.Query().setFilterById(downloadId); 
	    	Cursor cursor = null;
	    	try {
	    		cursor = downloadManager.query(downloadQuery);
	    		if (cursor != null && cursor.moveToFirst()) {
	    			localFilename = cursor.getString(
	    	        		cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
	    	    }	
	    	} finally {
	    		if (cursor != null) {
	    			cursor.close();	
	    		}
	    	}
		} catch (Exception e) {
			e.printStackTrace();
			localFilename = "";
		}
    	return localFilename;
	}		
	
	
	@SuppressLint("NewApi")
	public final void startDownload(){
	    try { 
	    	long downloadId = DownloadIdStore.getDownloadId(context, downloadKey);
	        // -1 is the store's default when no id is saved for this key.
	        if (downloadId != -1) { // Check if id exists.
	            // Check the status.
	            int status = queryStatus(downloadManager, downloadId);
	            // A running download is left alone, so calling startDownload twice does not start
	            // a second copy.
	            if (status == DownloadManager.STATUS_RUNNING)
	            	return;
	            // Delete entry and continue.
	            downloadManager.remove(downloadId);	            
	            DownloadIdStore.removeDownloadId(context, downloadKey);
	        }
			
	        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setTitle(title);
			request.setDescription(description);
			request.setAllowedNetworkTypes(allowedNetworkTypes);
			request.setNotificationVisibility(notificationVisibility);
			request.setVisibleInDownloadsUi(visibleInDownloadsUi);	
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			String mimeType = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
			String ext = "tmp";
			// With no dot in the url, lastIndexOf gives -1 and the whole url is compared, so ext
			// stays "tmp". Example: ".../game.png" yields "png", and fileName becomes key +
			// ".png".
			String urlExtension = url.substring(url.lastIndexOf(".") + 1);
			// The APK MIME check wins over the suffix; only the listed suffixes are kept, and
			// anything else becomes "tmp".
			if(null != mimeType && mimeType.equals("application/vnd.android.package-archive")) {
				ext = "apk";
			} else if (urlExtension.equals("jpg")){
				ext = "jpg";
			} else if (urlExtension.equals("png")){
				ext = "png";
			} else if (urlExtension.equals("zip")){
				ext = "zip";
			} else if (urlExtension.equals("rar")){
				ext = "rar";
			}
			request.setMimeType(mimeType);		
			fileName = downloadKey + "." + ext;
			// The target folder is the last path segment of the public Downloads directory
			// followed by the package name, relative to external storage.
			request.setDestinationInExternalPublicDir("/" + 
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getName() 
					+ "/" + context.getPackageName() + "/", fileName);
			downloadId = downloadManager.enqueue(request);
	        // Save download id.
	        DownloadIdStore.saveDownloadId(context, downloadKey, downloadId);
		} catch (Exception e) {
			// Any failure here is only printed, and no id is saved.
			e.printStackTrace();
		}
	}
	
}
