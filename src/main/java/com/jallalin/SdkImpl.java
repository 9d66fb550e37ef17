/*
 * Concrete SdkContext behind JALLALIN: it keeps the Android context and builds tasks through
 * TaskFactory, running them after a connectivity check for every name except "Remove". Settings
 * are a lazily loaded map read from secure preferences, changed in memory by putSetting and
 * written back only by clearSession. Constructing it registers it with ContextHolder and stores it
 * as the static instance, so the newest instance wins.
 */
package com.jallalin;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.jallalin.task.Job;
import com.jallalin.task.ResultCallback;
import com.jallalin.task.SdkContext;
import com.jallalin.factory.TaskFactory;
import com.jallalin.net.ContextHolder;
import com.jallalin.net.JsonMapper;
import com.jallalin.net.SdkPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkImpl implements SdkContext {

	private static SdkContext instance = null;

	private Context context = null;

	private TaskFactory taskFactory = null;

	/**
	 * Maps a listener type to its handler; created on first registration.
	 */
	private HashMap listeners = null;

	private Map extras = null;

	private Map params = null;

	private RequestQueue requestQueue = null;

	public SdkImpl(Context context) {

		this.context = context;

		ContextHolder.setHost(this);

		taskFactory = new TaskFactory(this);

		instance = this;
	}

	/**
	 * Loads the map once by parsing the stored "INIT_PARAMS" JSON, default "{}", into a map; a
	 * parse error or null result gives an empty HashMap, so callers never get null.
	 */
	private Map loadParams() {

		if (params == null) {

			try {

				String data = SdkPrefs.getSecurePrefixed("INIT_PARAMS", "{}",
						"SDK_");

				params = JsonMapper.toMap(new JSONObject(data));

			} catch (JSONException e) {
				// Falls back to an empty map below.
			}

			if (params == null) {

				params = new HashMap();
			}

		}

		return params;
	}

	@Override
	public final Context getContext() {

		return context;
	}

	@Override
	public final String getSetting(String key) {

		// Returns null for an absent key; a non-string value throws ClassCastException on the
		// cast.
		return (String) loadParams().get(key);
	}

	@Override
	public final void registerListener(String type, SDKListener listener) {

		if (listeners == null) {

			listeners = new HashMap();
		}

		// A second registration for the same type replaces the first.
		listeners.put(type, listener);
	}

	@Override
	public final void putSetting(String key, String value) {

		loadParams().put(key, value);
	}

	@Override
	public final void runTask(String name, String[] data,
			ResultCallback callback) {

		// "Remove" skips the connectivity check and runs even offline.
		if(name.equals("Remove")) {
			
			Job task = taskFactory.createTask(name, data, callback);

			if (task != null) {

				task.runSafely();
			}
			
			return;
		}

		ConnectivityManager connectivity = (ConnectivityManager) ContextHolder
				.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectivity.getActiveNetworkInfo();

		boolean netWorkOk = false;

		// Only the CONNECTED state counts; a connecting network or no active network both fail the
		// check.
		if (null != info && info.getState() == NetworkInfo.State.CONNECTED) {

			netWorkOk = true;
		}

		if (!netWorkOk) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					ContextHolder.getAppContext());

			builder.setMessage("网络未连接,请设置网络");
			builder.setPositiveButton("设置", new SettingsClickListener(this));
			builder.setNegativeButton("退出", new CancelClickListener(this));
			builder.show();

			// The error is reported at once with a null job while the dialog is still showing, and
			// no task is created.
			callback.onError("网络未连接,请设置网络", null);
		} else {

			Job task = taskFactory.createTask(name, data, callback);

			// When the factory returns null, nothing runs and the callback is never called.
			if (task != null) {

				task.runSafely();
			}
		}
	}

	@Override
	public final void clearSession() {

		// Writes the in-memory map back under the same key and prefix it was read from, so edits
		// made through putSetting persist.
		SdkPrefs.putSecurePrefixed("INIT_PARAMS",
				new JSONObject(loadParams()).toString(), "SDK_");
	}

}
