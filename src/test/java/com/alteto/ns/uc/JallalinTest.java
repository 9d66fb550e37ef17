/*
 * Tests sign-in, payment, logout and exit through the game's Lua-facing calls and through
 * JALLALIN. It checks the request parameters sent to the server and the values handed to Lua or
 * the listener. Each answer given to the listener is kept in answers in arrival order.
 */
package com.alteto.ns.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.UCGameSDK;

import com.android.volley.NetworkDispatcher;
import com.jallalin.JALLALIN;
import com.jallalin.SDKListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JallalinTest extends GameRun {
	final List<JSONObject> answers = new ArrayList<>();
	final SDKListener listener = new SDKListener() {
		@Override
		public void onComplete(JSONObject result) {
			answers.add(result);
		}
	};

	/**
	 * Waits until Lua has been called with fid, then parses that call's value as the account JSON.
	 */
	JSONObject login(int fid) throws Exception {
		Xzjj.login(fid);
		assertTrue(await(() -> lua(fid) != null));
		return new JSONObject(lua(fid));
	}

	/**
	 * Returns the last request with the given r route, or null when none was made.
	 */
	Map<String, String> lastRequest(String route) {
		Map<String, String> found = null;
		for (Map<String, String> request : server.requests) {
			if (route.equals(request.get("r"))) {
				found = request;
			}
		}
		return found;
	}

	@Test
	public void loginGivesLuaTheAccountAndKeepsTheTokenForPay() throws Exception {
		TelephonyManager phone = (TelephonyManager) start().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");

		// A sid with +, / and = checks that the value reaches the server unchanged.
		UCGameSDK.defaultSDK().setNextSid("sid+1/2==");
		JSONObject first = login(7);
		assertEquals("sid+1/2==", lastRequest("user/getucuser").get("sid"));
		JSONObject second = login(8);
		assertNotEquals(first.getString("userName"), second.getString("userName"));
		// The user name is "uc" followed by the game user id.
		assertEquals("uc" + second.getString("gameUserId"), second.getString("userName"));
		assertEquals(lastRequest("auth/Authorize").get("disclose_value"), UCGameSDK.defaultSDK().getSid());
		assertEquals("10001", second.getString("appId"));
		assertEquals("0", second.getString("loginFlag"));
		assertEquals("uc", second.getString("ch"));
		assertEquals("860000000000001", second.getString("imei"));
		assertNotNull(second.getString("sessionid"));
		assertTrue(logs("UCGameSDK").contains("float button shown"));

		start();
		// The amount "6" arrives at the server as "6.0", and the access token is the one kept from
		// the second login.
		Xzjj.pay("ORDER-1", "6", 1, "元宝", "60元宝", "", "http://notify.vendor-game.example/pay", "hero", "s1");
		assertTrue(await(() -> lastRequest("order/create") != null && logs("UCGameSDK").toString().contains("pay ")));
		Map<String, String> order = lastRequest("order/create");
		assertEquals(second.getString("tokenInfo"), order.get("access_token"));
		assertEquals("6.0", order.get("amount"));
		assertEquals("ORDER-1", order.get("exorderno"));
		assertEquals("hero", order.get("player"));
		assertEquals("s1", order.get("server"));
		assertTrue(logs("UCGameSDK").toString().contains("pay amount=6.0 order=NO"));

		// No payment is made by default, so the listener gets the message for an unpaid order.
		JALLALIN.Order(30, "元宝", "300元宝", "ORDER-2", "", "s2", "hero", null, listener);
		assertTrue(await(() -> !answers.isEmpty()));
		assertEquals("退出支付", answers.get(0).getString("message"));
		assertEquals("30.0", lastRequest("order/create").get("amount"));

		// Makes the next payment succeed, so the listener gets success and the order amount as
		// "12.0".
		UCGameSDK.defaultSDK().setNextPaid(true);
		JALLALIN.Order(12, "元宝", "120元宝", "ORDER-3", "", "s2", "hero", null, listener);
		assertTrue(await(() -> answers.size() == 2));
		assertEquals("success", answers.get(1).getString("message"));
		assertEquals("12.0", answers.get(1).getString("orderAmount"));
		// every call goes through one request queue: Volley's four network threads, no more
		assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
	}

	@Test
	public void emptySidOrRefusedSignInEndsInFail() throws Exception {
		start();
		// An empty sid is still sent to user/getucuser, and sign-in ends with a fail log.
		UCGameSDK.defaultSDK().setNextSid("");
		Xzjj.login(7);
		assertTrue(await(() -> logs("Xzjj").contains("游戏用户  fail")));
		assertEquals("", lastRequest("user/getucuser").get("sid"));

		server.refuse = true;
		Xzjj.login(8);
		// The fail line must appear a second time, which lastIndexOf only exceeds indexOf for when
		// it does.
		assertTrue(await(() -> logs("Xzjj").lastIndexOf("游戏用户  fail") > logs("Xzjj").indexOf("游戏用户  fail")));
		// Neither failed login calls back into Lua.
		assertNull(lua(7));
		assertNull(lua(8));
	}

	@Test
	public void ucLogoutTellsLuaAndRemovesTheFloatButton() throws Exception {
		start();
		// Logout is reported to Lua through fid 9, registered before signing in.
		Xzjj.registerUcSdkLogoutListener(9);
		login(7);
		UCGameSDK.defaultSDK().logout();
		assertEquals("logout", lua(9));
		assertTrue(logs("UCGameSDK").get(logs("UCGameSDK").size() - 1).contains("float button none"));
	}

	@Test
	public void refusedOrderCannotBeMade() throws Exception {
		start();
		login(7);
		server.refuse = true;
		JALLALIN.Order(6, "元宝", "60元宝", "ORDER-3", "", "s1", "hero", null, listener);
		assertTrue(await(() -> !answers.isEmpty()));
		assertEquals("无法生成订单", answers.get(0).getString("message"));
	}

	@Test
	public void exitGivesLuaFalseAndContinueKeepsPlaying() throws Exception {
		start();
		Xzjj.exitGame(11);
		idle();
		// The negative button continues the game, which is logged, without calling Lua.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(logs("Xzjj").contains("exitGame:{\"message\":\"游戏继续\"}"));
		assertNull(lua(11));

		Xzjj.exitGame(12);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button calls Lua with "false" and hides the float button.
		assertEquals("false", lua(12));
		assertTrue(logs("UCGameSDK").contains("float button none"));
	}

	@Test
	public void jallalinCallsAnswerFromTheManifestAndRunTasksByName() throws Exception {
		start();
		// These values come from the manifest meta-data.
		assertEquals("10001", JALLALIN.AppID());
		assertEquals("20001", JALLALIN.ChannelID());
		assertEquals("1.0", JALLALIN.Version());

		JALLALIN.Call("Login", null, listener);
		assertTrue(await(() -> !answers.isEmpty()));
		assertEquals("success", answers.get(0).getString("message"));

		// With null parameters, Order shows a toast, and the listener's answer uses a capitalised
		// "Message" key.
		JALLALIN.Call("Order", null, listener);
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertTrue(answers.get(1).has("Message"));
	}
}
