/*
 * Tests the log SDK from outside through the game's calls. It checks the rows in the local table,
 * what is committed to the server, the actions applied from answers, update dialogs and downloads,
 * and the location added to the base info. Two shadows make DownloadManager report a finished file
 * and accept any external public folder, so the download steps can be followed to the install
 * intent.
 */
package com.alteto.ns.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;

import com.baidu.location.LocationClient;
import com.jallalin.net.ConfigStore;
import com.jallalin.net.SdkPrefs;
import com.obdavan.dialog.UpdateDialog;
import com.obdavan.dialog.UpdateNoticeDialog;
import com.obdavan.logdb.LogDatabase;
import com.obdavan.utils.AppUtils;
import com.obdavan.utils.Md5Util;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Installs the two nested shadows for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HDLogTest.DownloadsWithFiles.class, HDLogTest.LegacyStorageRequest.class })
public class HDLogTest extends GameRun {
	static final String APK_URL = "http://download.vendor-log.example/xzjj-2.0.apk";
	// Set by acceptUpdate to the enqueued download, so that the completion broadcast can name it.
	long downloadId;

	/** The device's DownloadManager, which also tells a finished download's local file name. */
	@Implements(DownloadManager.class)
	public static class DownloadsWithFiles extends ShadowDownloadManager {
		@Implementation
		@Override
		protected Cursor query(DownloadManager.Query query) {
			return new CursorWrapper(super.query(query)) {
				@Override
				public String getString(int column) {
					if (column != getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)) {
						return super.getString(column);
					}
					DownloadManager.Request request = getRequest(getLong(getColumnIndex(DownloadManager.COLUMN_ID)));
					return ((ShadowRequest) Shadow.extract(request)).getDestination().getPath();
				}
			};
		}
	}

	/** A download request as the manifest's target SDK has it: any folder of external storage. */
	@Implements(DownloadManager.Request.class)
	public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
		@RealObject
		DownloadManager.Request request;

		@Implementation
		@Override
		protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			// Resolves the destination under the public folder for dirType, with no restriction on
			// which folder that is.
			setDestinationFromBase(Environment.getExternalStoragePublicDirectory(dirType), subPath);
			return request;
		}
	}

	// Opens its own LogDatabase on the application to read logtable directly, independent of the
	// SDK's connection.
	List<String> rows() {
		List<String> rows = new ArrayList<>();
		Cursor cursor = new LogDatabase(RuntimeEnvironment.getApplication()).open().database
				.rawQuery("select logvalue from logtable", null);
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(0));
		}
		cursor.close();
		return rows;
	}

	/** The MD5 of all of a text's bytes, as upper-case hex. */
	static String md5(String text) throws Exception {
		// Signum 1 keeps the digest positive, and %032X pads to 32 hex digits, so a digest
		// starting with byte 0x0A still starts with "0A".
		return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes())));
	}

	JSONArray lastCommittedLogs() throws Exception {
		return server.commits.get(server.commits.size() - 1).getJSONArray("logs");
	}

	@Test
	public void reportLogStoresRowsAndCommitsThemAll() throws Exception {
		start();
		Xzjj.reportLog("LOGIN", "{name:\"登录\"}", false);
		Xzjj.reportLog("EMPTY", "", false);
		idle();
		// Two calls without commit leave two rows and no upload, even the one whose log is empty.
		assertEquals(2, rows().size());
		assertTrue(server.commits.isEmpty());

		Xzjj.reportLog("PAY", "{amount:6}", true);
		idle();
		// The commit flag uploads all three rows in insertion order and then empties the table.
		assertEquals(0, rows().size());
		JSONArray logs = lastCommittedLogs();
		assertEquals(3, logs.length());
		assertEquals("LOGIN", logs.getJSONObject(0).getString("key"));
		assertEquals("", logs.getJSONObject(1).getString("log"));
		assertEquals("com.alteto.ns.uc", server.commits.get(0).getJSONObject("baseinfo").getString("packname"));
	}

	@Test
	public void answerSavesClockOffsetAndMaxLogOnce() throws Exception {
		server.clockOffset = 3600;
		start();
		Xzjj.reportLog("A", "a", true);
		idle();
		long offset = Long.parseLong(AppUtils.getConfigValue("SystemTime", "0"));
		// The server's 3600-second offset is saved within a 2-second tolerance.
		assertTrue(Math.abs(offset - 3600) <= 2);
		assertEquals("20", AppUtils.getConfigValue("MaxLog", "0"));

		// Changing the server's MaxLog afterwards must not replace the saved 20, which the later
		// assertion checks.
		server.maxLog = 5;
		for (int i = 1; i < 20; i++) {
			Xzjj.reportLog("B", "" + i, false);
		}
		idle();
		// 19 rows stay below the saved cap of 20, so nothing is uploaded yet.
		assertEquals(19, rows().size());
		Xzjj.reportLog("C", "20", false);
		idle();
		// The 20th row reaches the cap and uploads all rows.
		assertEquals(0, rows().size());
		assertEquals("20", AppUtils.getConfigValue("MaxLog", "0"));
		long time = lastCommittedLogs().getJSONObject(0).getLong("time");
		// The row's time is now plus the saved 3600-second offset, within 4 seconds.
		assertTrue(Math.abs(time - System.currentTimeMillis() / 1000 - 3600) <= 4);
	}

	@Test
	public void noAnswerKeepsTheRowsAndAnAnswerWithoutActionsRunsNone() throws Exception {
		start();
		String port = System.getProperty("http.proxyPort");
		// Routing through proxy port 1 makes the upload fail, so the SDK receives an empty answer.
		System.setProperty("http.proxyPort", "1");
		Xzjj.reportLog("A", "a", true);
		idle();
		// With no answer the row stays for the next upload.
		assertEquals(1, rows().size());

		System.setProperty("http.proxyPort", port);
		server.actions = false;
		// The newer version is offered while actions are off, so no update dialog may appear.
		server.latestVersion = "2.0";
		Xzjj.reportLog("B", "b", true);
		idle();
		assertEquals(0, rows().size());
		// The earlier kept row goes out together with the new one.
		assertEquals(2, lastCommittedLogs().length());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Checks the version with a log server at the app's version (no dialog), then with a newer app, presses the download button of the dialog it shows, gives back the one download enqueued. */
	ShadowDownloadManager.ShadowRequest acceptUpdate(Class<?> dialog) throws Exception {
		Xzjj game = start();
		Xzjj.checkUpdate();
		idle();
		JSONObject log = lastCommittedLogs().getJSONObject(0);
		assertEquals("CHECK_UPDATE", log.getString("key"));
		assertEquals("{name:\"版本检测\"}", log.getString("log"));
		// A server at the app's version leads to no dialog, so no fragment exists under the ""
		// tag.
		assertNull(game.getFragmentManager().findFragmentByTag(""));

		server.latestVersion = "2.0";
		Xzjj.checkUpdate();
		idle();
		assertTrue(dialog.isInstance(game.getFragmentManager().findFragmentByTag("")));
		// Pressing the positive button starts the download for either dialog class.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		DownloadManager downloads = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = downloads.query(new DownloadManager.Query());
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		downloadId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
		return Shadow.extract(shadowOf(downloads).getRequest(downloadId));
	}

	@Test
	public void autoDownloadNoticeEnqueuesTheApkAndOpensItWhenDone() throws Exception {
		ShadowDownloadManager.ShadowRequest request = acceptUpdate(UpdateNoticeDialog.class);
		File apk = new File(request.getDestination().getPath());
		// The saved file is named after the upper-case MD5 of the URL, and Md5Util must match the
		// same digest for a non-ASCII URL.
		assertEquals(md5(APK_URL) + ".apk", apk.getName());
		String named = "http://download.vendor-log.example/新版.apk";
		assertEquals(md5(named), Md5Util.md5(named));

		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), new byte[] { 'P', 'K' });
		// A file is written and the download marked successful before the completion broadcast, as
		// the SDK will open it.
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
		idle();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The finished APK opens as a file URI with the package-archive MIME type.
		assertEquals("file://" + apk.getPath(), open.getDataString());
		assertEquals("application/vnd.android.package-archive", open.getType());
	}

	@Test
	public void promptedDownloadEnqueuesTheApk() throws Exception {
		// Without auto-download the server's answer leads to UpdateDialog, which asks first.
		server.autoDownload = false;
		assertEquals(APK_URL, acceptUpdate(UpdateDialog.class).getUri().toString());
	}

	@Test
	public void baseInfoCarriesTheDeviceChannelAndLocation() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(23.1);
		location.setLongitude(113.3);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("广东省");
		address.setLocality("广州市");
		address.setThoroughfare("天河路");
		// The geocoder is set on the LocationClient class so lookups use the shadowed one, whose
		// answer is this address.
		LocationClient.geocoder = new Geocoder(app);
		shadowOf(LocationClient.geocoder).setFromLocation(Collections.singletonList(address));
		start();

		// Clears HDLog's cached base info, so the first commit collects afresh and carries the
		// Wi-Fi network type.
		AppUtils.putConfigValue("BASEINFO", "{}");
		Xzjj.reportLog("A", "a", true);
		idle();
		JSONObject first = server.commits.get(0).getJSONObject("baseinfo");
		assertEquals("wifi", first.getString("net_type"));
		assertFalse(first.getString("channel_id").isEmpty());
		Xzjj.reportLog("B", "b", true);
		idle();
		// The location arrives only after the first collection, so the second commit is the first
		// one to carry it.
		JSONObject located = server.commits.get(server.commits.size() - 1).getJSONObject("baseinfo");
		// Latitude and longitude are joined with a comma, and the position joins admin area,
		// locality and street.
		assertEquals("23.1,113.3", located.getString("latlong"));
		assertEquals("广东省,广州市,天河路", located.getString("position"));

		SdkPrefs.putSecure("BASEINFO", "{}");
		// The freshly collected record takes channel_id from the manifest meta-data, where the
		// channel is 20001.
		assertEquals("20001", ConfigStore.getBaseInfo().getString("channel_id"));
		idle();
		// After the looper runs, the stored record has gained the position.
		assertEquals("广东省,广州市,天河路", ConfigStore.getBaseInfo().getString("position"));
	}
}
