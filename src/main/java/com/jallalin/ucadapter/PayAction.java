/*
 * Task that creates a server order and then starts SDK payment. doRun parses the order JSON in
 * params[0] and builds a signed order/create request with the access token saved at login. It
 * hands the reply to PayOrderListener. The constructor stores itself, its callback and params in
 * static fields that PayOrderListener and PayCallback use, so only the latest PayAction is
 * reached.
 */
package com.jallalin.ucadapter;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.jallalin.factory.TaskFactory;
import com.jallalin.crypto.DesCipher;
import com.jallalin.task.BaseTask;
import com.jallalin.task.ResultCallback;
import com.jallalin.task.SdkContext;
import com.jallalin.net.ConfigStore;
import com.jallalin.net.RequestSender;

public final class PayAction extends BaseTask {
	public static ResultCallback resultHandler = null;
	public static String[] params = null;
	public static PayAction instance = null;
	/**
	 * Filled by doRun from the order JSON; orderNo and gameUserId are set later by
	 * PayOrderListener from the server reply.
	 */
	String amount, notifyUrl, exOrderNo, gameUserId, orderNo, player, server, description, productName;
	String extInfo="没携带参数";
	static Activity activity = (Activity) TaskFactory.getInstance().getHost().getContext();
	private String requestUrl;

	public PayAction(SdkContext context, String[] params, ResultCallback callback) {
		super(context, params, callback);
		instance = this;
		resultHandler = callback;
		PayAction.params = params;

	}

	@Override
	public final void doRun() {
		JSONObject orderInfo;
		try {
			// All eight keys, Ext included, are required; a missing one sends its message to
			// onError and stops before any request.
			orderInfo = new JSONObject(params[0]);
			amount = orderInfo.getString("Amount");
			notifyUrl = orderInfo.getString("NotifyUrl");
			exOrderNo = orderInfo.getString("Code");
			player = orderInfo.getString("Player");
			server = orderInfo.getString("Server");
			description = orderInfo.getString("Description");
			productName = orderInfo.getString("Name");
			extInfo = orderInfo.getString("Ext");
		} catch (JSONException e) {
			e.printStackTrace();
			getCallback().onError(e.getMessage(), this);
			return;
		}
		// Read from the setting AuthResponseListener stores after login, so payment expects a
		// completed login.
		String accessToken = getHost().getSetting("userAccess_token");
		String sign = DesCipher.encrypt(ConfigStore.getSignData());
		try {
			requestUrl = "http://api.vendor-sdk.example/index.php?r=order/create&s=" + URLEncoder.encode(sign, "utf-8") + "&access_token=" + URLEncoder.encode(accessToken, "utf-8") + "&amount=" + URLEncoder.encode(amount, "utf-8") + "&notifyurl=" + URLEncoder.encode(notifyUrl, "utf-8") + "&exorderno=" + URLEncoder.encode(exOrderNo, "utf-8") + "&player=" + URLEncoder.encode(player, "utf-8") + "&server=" + URLEncoder.encode(server, "utf-8") + "&remark=" + URLEncoder.encode(productName, "utf-8") + "&desc=" + URLEncoder.encode(description, "utf-8") + "&extend_info=" + URLEncoder.encode(extInfo, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestSender.postJson(requestUrl, new PayOrderListener(this));
	}

	@Override
	public final void runSafely() {
		try {
			doRun();
		} catch (Exception e) {
			e.printStackTrace();
			getCallback().onError(e.getMessage(), this);
		}
	}

}
