/*
 * Sets up each test: it starts the server the SDKs talk to, grants the permissions, and launches
 * the game activity through its full lifecycle. Helpers drive the main looper and read back what
 * the game passed to Lua from log output. Tests read server.commits and server.requests for what
 * the SDKs sent, and set the server's fields to shape its answers.
 */
package com.alteto.ns.uc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import example.vendor.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the stand-in servers, then Xzjj as Android launches it, its user having granted the manifest's permissions. */
abstract class GameRun {
	/**
	 * A fresh server per test, so recorded commits and requests never carry over.
	 */
	StandInServer server;

	@Before
	public void startServers() throws Exception {
		server = new StandInServer().start();
		// Granting happens before launch, so the SDKs see the permissions when they first collect
		// device info.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_WIFI_STATE",
				"android.permission.CHANGE_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE",
				"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
				"android.permission.INTERNET", "android.permission.WRITE_EXTERNAL_STORAGE");
	}

	@After
	public void stopServers() {
		server.stop();
	}

	/** Starts Xzjj on a device on Wi-Fi. */
	Xzjj start() {
		// Wi-Fi is made the active network before launch, so collected net_type reflects Wi-Fi.
		shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		return launch();
	}

	Xzjj launch() {
		// setup() runs create, start and resume, and idle then runs what those steps posted.
		Xzjj game = Robolectric.buildActivity(Xzjj.class).setup().get();
		idle();
		return game;
	}

	/** Runs the main looper until done holds (Volley answers arrive there), for 10 seconds at most. */
	static boolean await(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 20 ms sleep plus a looper pass give the 10-second limit. The condition is
		// checked once more after the loop, so a last-moment success still counts.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		return done.getAsBoolean();
	}

	static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The value that Lua function fid was last called with, or null. */
	static String lua(int fid) {
		String value = null;
		for (String message : logs("Lua")) {
			if (message.startsWith("call " + fid + " ")) {
				value = message.substring(("call " + fid + " ").length());
			}
		}
		return value;
	}

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
