/*
 * Static entry point of the SDK: each public call hands a task name and string arguments to the
 * shared SdkContext in host, wrapping the caller's SDKListener in a matching ResultCallback
 * adapter. init must run first, because every task method dereferences host. App id and channel id
 * are read from ConfigStore instead.
 */
package com.jallalin;

import android.app.Activity;

import com.jallalin.task.SdkContext;
import com.jallalin.net.ConfigStore;
import com.jallalin.ucadapter.UcSdkManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JALLALIN {

	/**
	 * Set by either init overload and replaced on every init call.
	 */
	static SdkContext host;
	
	public static String AppID() {
		
		// The key must exist in the config, since toString is called on the looked-up value.
		return ConfigStore.getConfig().get("appid").toString();
	}
	
	public static void Call(String name, String[] parameters, SDKListener listener) {
		
		host.runTask(name, parameters, new CallListener(listener));
	}
	
	public static String ChannelID() {
		
		return ConfigStore.getConfig().get("channel_id").toString();
	}
	
	public static void Exit(SDKListener listener) {
		
		host.runTask("Exit", null, new ExitListener(listener));
	}
	
	public static void Login(SDKListener listener) {
		
		host.runTask("Login", null, new LoginListener(listener));
	}
	
	public static void Order(double amount, String name, String description,
			String code, String notifyUrl, String serverInfo, String playerInfo, Map extras,
			SDKListener listener) {
		
		JSONObject preOrderInfo = new JSONObject();

		try {
			
			// Amount is sent as text, e.g. 6.0 becomes "6.0".
			preOrderInfo.put("Amount", "" + amount);
			
			preOrderInfo.put("Name", name);
			
			preOrderInfo.put("Description", description);
			
			preOrderInfo.put("Code", code);
			
			preOrderInfo.put("NotifyUrl", notifyUrl);
			
			preOrderInfo.put("Server", serverInfo);

			preOrderInfo.put("Player", playerInfo);
			
			if(extras != null) {
				
				// Extras are serialised and stored as a JSON string, not a nested object; with no
				// extras the literal text "null" is stored.
				JSONObject json = new JSONObject(extras);
				
				preOrderInfo.put("Ext", json.toString());
			}
			else {
				
				preOrderInfo.put("Ext", "null");
			}

		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		// The whole order travels as one JSON string in a single-element array; if a put threw,
		// the fields added before it are still sent.
		host.runTask("Order", new String[]{preOrderInfo.toString()}, new OrderListener(listener));
	}
	
	public static void RegisterListener(String type, SDKListener handler) {
		
		host.registerListener(type, handler);
	}
	
	public static void UserCenter(SDKListener listener) {
		
		host.runTask("UserCenter", null, new UserCenterListener(listener));
	}
	
	public static String Version() {
		
		return SdkConstants.version;
	}
	
	public static void init(Activity activity, final SDKListener listener) {
		
		// Besides creating the host, this overload creates the UC SDK manager and starts its
		// login, forwarding the result unchanged to the caller's listener.
		host = new SdkImpl(activity);
		
		UcSdkManager.create(activity);
		
		UcSdkManager.login(new ListenerForwarder(listener));
	}
	
	public static void init(Activity activity) {
		
		host = new SdkImpl(activity);
	}
}
