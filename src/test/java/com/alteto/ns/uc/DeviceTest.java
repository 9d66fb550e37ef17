/*
 * Runs the game on a device with a blank Wi-Fi MAC, no phone-state permission and mobile data as
 * the active network. It checks that both SDKs' base info falls back to empty strings for
 * net_type, imei and macaddress, and that Wi-Fi is still enabled afterwards. Each step clears one
 * SDK's cached BASEINFO, by storing "{}", so that the next read collects again.
 */
package com.alteto.ns.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.jallalin.net.ConfigStore;
import com.jallalin.net.SdkPrefs;
import com.obdavan.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The base info and the login on a device whose state the SDKs must leave as it is; the only test of its JVM, as both SDKs keep the first context they see. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest extends GameRun {

	/**
	 * Gives the context's WifiManager a connection whose MAC is "" and turns Wi-Fi on. The manager
	 * is returned so the test can check afterwards that the SDKs left it enabled.
	 */
	WifiManager wifiOnWithBlankMac(Context context) {
		WifiInfo blank = ShadowWifiInfo.newInstance();
		shadowOf(blank).setMacAddress("");
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(blank);
		wifi.setWifiEnabled(true);
		return wifi;
	}

	@Test
	public void onMobileDataWithoutApnPhoneStateOrWifiTheGameStartsAndSignsIn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wifi = wifiOnWithBlankMac(app);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
		Xzjj game = launch();
		// On mobile data without an APN the expected net_type is "", not a network name.
		assertEquals("", new JSONObject(AppUtils.getConfigValue("BASEINFO", "{}")).getString("net_type"));
		assertTrue(wifi.isWifiEnabled());

		// The activity has its own system services, so its WifiManager is set up separately from
		// the application's.
		WifiManager gameWifi = wifiOnWithBlankMac(game);
		SdkPrefs.putSecure("BASEINFO", "{}");
		Xzjj.login(7);
		assertTrue(await(() -> lua(7) != null));
		// The login result passed to Lua carries imei "", because READ_PHONE_STATE was revoked
		// above.
		assertEquals("", new JSONObject(lua(7)).getString("imei"));
		assertEquals("", ConfigStore.getBaseInfo().getString("net_type"));
		assertTrue(gameWifi.isWifiEnabled());

		// Removing the Wi-Fi service from both contexts makes the MAC lookups run with no
		// WifiManager at all.
		for (Context context : new Context[] { app, game }) {
			((ShadowContextImpl) Shadow.extract(((ContextWrapper) context).getBaseContext())).removeSystemService(Context.WIFI_SERVICE);
		}
		// Clears HDLog's cached base info so the next commit collects without Wi-Fi; SdkPrefs
		// below does the same for the other SDK.
		AppUtils.putConfigValue("BASEINFO", "{}");
		Xzjj.reportLog("A", "a", true);
		idle();
		assertEquals("", server.commits.get(0).getJSONObject("baseinfo").getString("macaddress"));
		SdkPrefs.putSecure("BASEINFO", "{}");
		assertEquals("", ConfigStore.getBaseInfo().getString("macaddress"));
	}
}
