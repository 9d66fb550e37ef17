/*
 * Contract for one action that reads its settings from a JSON parameter object.
 */
package com.obdavan.action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为接口
 */
public interface IAction {
	void run(JSONObject actionParams) throws JSONException;
}
