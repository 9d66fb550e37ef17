/*
 * Stores the offset between a supplied time and the device clock in encrypted config.
 */
package com.obdavan.action;

import com.obdavan.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置操作
 * 
 */
public final class SystemTimeAction implements IAction {

	private static SystemTimeAction instance = null;

	public static SystemTimeAction execute(JSONObject actionParams) {
		if (instance == null) {
			instance = new SystemTimeAction();
		}
		try {
			instance.run(actionParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return instance;
	}

	@Override
	public final void run(JSONObject actionParams) throws JSONException {
		
		String str = actionParams.getString("SystemTime");
		// The input is taken as seconds, to match currentTimeMillis()/1000. For example, input
		// 1000 with the clock at 990 seconds stores "10". A non-numeric string throws
		// NumberFormatException, which execute does not catch.
		long time = Long.parseLong(str);
		long nowtime = System.currentTimeMillis()/1000;
		AppUtils.putConfigValue("SystemTime", Long.toString((time - nowtime)));
	}
}
