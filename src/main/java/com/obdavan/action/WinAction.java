/*
 * Static entry points that map an action name to its class, run that class's shared instance with
 * the given parameters and return it.
 */
package com.obdavan.action;

import org.json.JSONObject;

public class WinAction {
	static public IAction Download(JSONObject actionParams) {
		return DownloadAction.execute(actionParams);
	}
	static public IAction SystemTime(JSONObject actionParams) {
		return SystemTimeAction.execute(actionParams);
	}
	static public IAction MaxLog(JSONObject actionParams) {
		return MaxLogAction.execute(actionParams);
	}
}
