/*
 * Maps the SDK payment result onto PayAction's stored callback. Status 0 with an OrderInfo sends
 * success with the order id, amount, pay way and its name. -500 sends a 退出支付 message, and any
 * other status sends nothing.
 */
package com.jallalin.ucadapter;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.info.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class PayCallback implements UCCallbackListener {
	final PayOrderListener owner;
	PayCallback(PayOrderListener orderListener) {
		this.owner = orderListener;

	}

	@Override
	public final void callback(int statusCode, Object data) {
		// The cast comes before the status check, so data must be an OrderInfo or null for every
		// status.
		OrderInfo orderInfo = (OrderInfo) data;
		if (statusCode == 0&&orderInfo != null) {
			String orderId = orderInfo.getOrderId();
			float orderAmount = orderInfo.getOrderAmount();
			int payWay = orderInfo.getPayWay();
			String payWayName = orderInfo.getPayWayName();

			System.out.print(orderId + "," + orderAmount + "," + payWay + "," + payWayName);
			JSONObject json=new JSONObject();
			try {
				json.put("message","success");
				json.put("ordereId",orderId);
				// Amount and pay way are stored as strings, so an amount of 6.0f appears as 6.0.
				json.put("orderAmount",String.valueOf(orderAmount));
				json.put("payWay",String.valueOf(payWay));
				json.put("payWayName",payWayName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			PayAction.resultHandler.onSuccess(json,PayAction.instance);
		}
		if(statusCode == -500){
			JSONObject json=new JSONObject();
			try {
				json.put("message","退出支付");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			PayAction.resultHandler.onSuccess(json,PayAction.instance);
		}

	}
}
