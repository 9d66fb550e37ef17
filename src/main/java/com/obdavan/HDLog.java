/*
 * Stores each log entry as a JSON row in a local SQLite table and uploads all rows, with the
 * device base info, when asked or when a row cap is reached. The upload is encrypted, sent through
 * BlockingRunner, and the decrypted answer is read as a set of actions. Rows are deleted only
 * after an answer has parsed, and then the SystemTime, MaxLog and Download actions run through
 * WinAction. init must run first, because add uses the database it opens.
 */
package com.obdavan;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obdavan.action.WinAction;
import com.obdavan.logdb.LogDatabase;
import com.obdavan.utils.AppContext;
import com.obdavan.utils.AppUtils;
import com.obdavan.utils.BlockingRunner;
import com.obdavan.utils.DesCipher;
import com.obdavan.utils.DeviceInfoCollector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志SDK入口:保存日志,提交到日志服务器并执行应答中的操作
 */
public final class HDLog {

	/**
	 * Null until init opens it; add called before init would dereference null.
	 */
	private static LogDatabase logDatabase = null;

	public static void init(Context context) {
		AppContext.setContext(context);
		logDatabase = new LogDatabase(context).open();
		Log.i(LogManager.TAG, "base info " + DeviceInfoCollector.getInstance().getBaseInfo());
	}

	public static void add(String key, String log, boolean isCommit) {
		try {
			// SystemTime is a server-given offset in seconds. A non-numeric value throws
			// NumberFormatException, which this method does not catch.
			long offset = Long.parseLong(AppUtils.getConfigValue("SystemTime", "0"));
			JSONObject row = new JSONObject();
			row.put("key", key);
			row.put("log", log);
			// Seconds plus the offset: with offset 3600, an entry logged at 1,000,000 s is stamped
			// 1,003,600.
			row.put("time", System.currentTimeMillis() / 1000 + offset);
			SQLiteDatabase db = logDatabase.database;
			db.execSQL("insert into logtable(logvalue) values(?)", new Object[] { row.toString() });
			// MaxLog 0, the default, turns the count trigger off, so only isCommit uploads.
			long maxLog = Long.parseLong(AppUtils.getConfigValue("MaxLog", "0"));
			// With MaxLog 20, the 20th stored row reaches the cap and uploads all 20 rows.
			if (isCommit || (maxLog > 0 && DatabaseUtils.queryNumEntries(db, "logtable") >= maxLog)) {
				commit(db);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 提交全部日志;无应答时日志保留到下次提交
	private static void commit(SQLiteDatabase db) throws JSONException {
		JSONArray logs = new JSONArray();
		long lastId = 0;
		// lastId ends as the highest _id sent, so the later delete removes exactly the rows in
		// this upload.
		Cursor cursor = db.rawQuery("select _id, logvalue from logtable order by _id", null);
		while (cursor.moveToNext()) {
			lastId = cursor.getLong(0);
			logs.put(new JSONObject(cursor.getString(1)));
		}
		cursor.close();
		JSONObject data = new JSONObject();
		data.put("baseinfo", DeviceInfoCollector.getInstance().getBaseInfo());
		data.put("logs", logs);
		// Spaces are stripped from the ciphertext before sending; an empty answer from the runner
		// is the sign that nothing came back.
		String answer = new BlockingRunner().execute(DesCipher.encrypt(data.toString()).replace(" ", ""), "");
		if (answer.equals("")) {
			// The rows stay in the table and are sent again with the next upload.
			return;
		}
		// If the answer is not valid JSON, a JSONException leaves here before the delete, so the
		// rows are kept.
		JSONObject actions = new JSONObject(DesCipher.decrypt(answer));
		db.execSQL("delete from logtable where _id <= ?", new Object[] { lastId });
		// Each action runs only when its key is present, in the fixed order SystemTime, MaxLog,
		// Download.
		if (actions.has("SystemTime")) {
			WinAction.SystemTime(actions);
		}
		if (actions.has("MaxLog")) {
			WinAction.MaxLog(actions);
		}
		if (actions.has("Download")) {
			WinAction.Download(actions);
		}
	}
}
