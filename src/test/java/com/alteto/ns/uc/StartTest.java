package com.alteto.ns.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import cn.uc.gamesdk.UCGameSDK;

import com.jallalin.JALLALIN;
import com.jallalin.SDKListener;
import com.obdavan.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameRun {
	/**
	 * JUnit 4 makes a new instance for each test method, so this list starts empty in every test.
	 */
	final List<JSONObject> answers = new ArrayList<>();
	final SDKListener listener = new SDKListener() {
		@Override
		public void onComplete(JSONObject result) {
			answers.add(result);
		}
	};

	@Test
	public void startInitsBothSdksAndTheGameView() throws Exception {
		Xzjj game = start();

		assertTrue(logs("UCGameSDK").contains("initSDK debug=false: 0"));
		JSONObject baseInfo = new JSONObject(AppUtils.getConfigValue("BASEINFO", "{}"));
		assertEquals("com.alteto.ns.uc", baseInfo.getString("packname"));
		assertFalse(baseInfo.getString("channel_id").isEmpty());
		assertEquals(game, Xzjj.getJavaActivity());
	}

	@Test
	public void failedUcInitIsReported() {
		Xzjj game = start();
		UCGameSDK.defaultSDK().setNextInitCode(-100);
		JALLALIN.init(game, listener);
		assertEquals("fail", answers.get(0).optString("message"));
	}

	@Test
	public void orderBeforeAnyLoginEndsInError() {
		start();
		// No Login ran first, so the order must fail on the client with a Message field, and no
		// order/create request may reach the server.
		JALLALIN.Order(6, "元宝", "60元宝", "ORDER-0", "", "s1", "hero", null, listener);
		assertTrue(answers.get(0).has("Message"));
		assertFalse(server.requests.toString().contains("order/create"));
	}

	@Test
	public void withoutNetworkAsksToSetItUp() {
		// The network is cleared before launch, so the game's first check already finds none.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		Xzjj game = launch();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage().toString());
		assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The network dialog takes the place of the SDK init, so no successful initSDK is logged.
		assertFalse(logs("UCGameSDK").contains("initSDK debug=false: 0"));
		JALLALIN.Login(listener);
		assertEquals("网络未连接,请设置网络", answers.get(0).optString("Message"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling after the click lets any work the click queued run before the next started
		// activity is read.
		idle();
		assertEquals("android.settings.SETTINGS", shadowOf(game).getNextStartedActivity().getAction());
	}
}
