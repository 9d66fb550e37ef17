/*
 * Handles the order/create reply for PayAction. When result has order_no, it copies order_no and
 * game_user_id into the action, fills a PaymentInfo and starts SDK payment with PayCallback.
 * Otherwise, or when a field is missing, it reports 无法生成订单 with the raw response through
 * PayAction's static callback.
 */
package com.jallalin.ucadapter;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.PaymentInfo;

import com.jallalin.SDKListener;
import com.jallalin.net.ContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

final class PayOrderListener implements SDKListener {
	final PayAction owner;
	private UCCallbackListener ucPayCallback;
	PayOrderListener(PayAction action) {
		this.owner = action;
		this.ucPayCallback = new PayCallback(this);
	}

	@Override
	public final void onComplete(JSONObject response) {
		boolean callSuccess;
		try {
			// A missing result object counts as failure here rather than throwing.
			callSuccess = response.getJSONObject("result").has("order_no");
		}catch (JSONException e) {
			callSuccess=false;
		}
		if (callSuccess) {
			try {
				owner.orderNo = response.getJSONObject("result").getString("order_no");
				owner.gameUserId = response.getJSONObject("result").getString("game_user_id");
				PaymentInfo payInfo = new PaymentInfo();
				// The whole server reply is passed as custom info, and the role name is the
				// order's Player value.
				payInfo.setCustomInfo(response.toString());
				payInfo.setRoleId(owner.gameUserId);
				payInfo.setRoleName(owner.player);
				payInfo.setGrade("50");
				payInfo.setTransactionNumCP(owner.orderNo);
				// Amount is parsed from the order's Amount string, so 6.00 becomes 6.0f.
				payInfo.setAmount(Float.parseFloat(owner.amount));
				try {
					// Payment is started with the application context, and its result arrives in
					// PayCallback.
					UCGameSDK.defaultSDK().pay(ContextHolder.getAppContext().getApplicationContext(), payInfo, ucPayCallback);
				} catch(UCCallbackListenerNullException e) {
					JSONObject json = new JSONObject();
					json.put("message", "无法生成订单");
					PayAction.resultHandler.onSuccess(json,PayAction.instance);
				}
			} catch (JSONException e) {
				JSONObject json = new JSONObject();
				try {
					json.put("message", "无法生成订单");
					json.put("error", response);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				PayAction.resultHandler.onSuccess(json,PayAction.instance);
			}
		}else{
			JSONObject json = new JSONObject();
			try {
				json.put("message", "无法生成订单");
				json.put("error", response);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			PayAction.resultHandler.onSuccess(json,PayAction.instance);
		}
	}

}
