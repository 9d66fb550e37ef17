/*
 * Copies the MaxLog setting from action parameters into encrypted config, but only the first time.
 */
package com.obdavan.action;

import com.obdavan.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置操作
 */
public final class MaxLogAction implements IAction {
	private static MaxLogAction instance = null;

	public static MaxLogAction execute(JSONObject actionParams) {
		if (instance == null) {
			instance = new MaxLogAction();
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
		// Any stored value other than "0" wins, so later calls never overwrite it. "0" is also the
		// default when nothing is stored, and putConfigValue skips an empty string, so an empty
		// MaxLog leaves the setting unset.
		String maxlog = AppUtils.getConfigValue("MaxLog", "0");
		if (maxlog.equals("0")) {
			maxlog = actionParams.getString("MaxLog");
			AppUtils.putConfigValue("MaxLog", maxlog);
		}
	}

}
