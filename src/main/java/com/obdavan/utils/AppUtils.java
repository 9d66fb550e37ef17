/*
 * Keeps app settings in the private "config" preferences, encrypted by DesCipher, and works out
 * app identity: version, name, app id, channel id and a device UUID. Looked-up values are cached
 * in static fields. Resolving the channel id can call a server through BlockingRunner with an
 * encrypted request built from the UUID, app id and SDK version, so the first getCachedChannelId
 * call may block.
 */
package com.obdavan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obdavan.LogManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类,管理加密保存的配置和应用信息
 */
public final class AppUtils {
	private static String uuid = null;
	private static String channelId;
	private static String appId;
	private static String versionName;
	public static String sharedText = "";
	public static String sharedLabel = "";

	/**
	 * Read once when the class loads, so AppContext must be ready before any AppUtils member is
	 * used.
	 */
	static Context appContext = AppContext.getContext();

	/**
	 * 获得应用的版本号
	 * 
	 */
	public final static String getVersionName() {
		// On failure the previously cached versionName is returned, which is null on the first
		// call.
		try {
			PackageInfo packageInfo = AppContext.getContext()
					.getPackageManager()
					.getPackageInfo(AppContext.getContext().getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	//channelId获取
	private static String getChannelId(Context context) {
		// Chooses between the manifest channel and the one saved per app id in "UUID" preferences,
		// and treats server code "10000" as acceptance. With nothing saved and no manifest value,
		// it asks the server and saves the server's cid. With nothing saved and a manifest value,
		// it saves that value once the server accepts it. With a saved value and an empty manifest
		// value, it uses the saved one. With a saved value that differs, it asks the server and
		// switches on acceptance.
		String appId = getAppId();
		String channel = getMetaData(context, "HDChannelId");
		SharedPreferences channelPrefs = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
		String savedChannel = channelPrefs.getString(appId, "");
		if (savedChannel.equals("")) {
			if (channel.equals("")) {
				// 从服务端获取cid
				String cid = requestCid("", appId, channel);
				if ((cid != null) && (!(cid.equals("")))) {
					try {
						JSONObject json = new JSONObject(cid);
						String code = json.getString("code");
						cid = json.getString("cid");
						if (code.equalsIgnoreCase("10000")) {
							Editor editor = channelPrefs.edit();
							editor.putString(appId, cid).commit();
						} else {
							// For any other code the channel falls back to the manifest value,
							// which is empty in this branch.
							cid = channel;
						}
						channel = cid;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				// 从服务端获取cid
				String cid = requestCid("", appId, channel);
				if ((cid != null) && (!(cid.equals("")))) {
					try {
						JSONObject json = new JSONObject(cid);
						String code = json.getString("code");
						if (code.equalsIgnoreCase("10000")) {
							Editor editor = channelPrefs.edit();
							// The manifest channel itself is saved here, not a server cid. channel
							// is returned unchanged either way.
							editor.putString(appId, channel).commit();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// The comparison ignores case, so a saved value that differs only in case keeps the
			// manifest spelling.
			if (!(channel.equalsIgnoreCase(savedChannel))) {
				if (channel.equals("")) {
					channel = savedChannel;
				} else {
					String cid = requestCid("", appId, channel);
					if ((cid != null) && (!(cid.equals("")))) {
						try {
							JSONObject json = new JSONObject(cid);
							String code = json.getString("code");
							cid = json.getString("cid");
							if (code.equalsIgnoreCase("10000")) {
								Editor editor = channelPrefs.edit();
								editor.putString(appId, cid).commit();
								// If the server refuses, the manifest channel is returned and the
								// saved one is kept, so the next resolution asks the server again.
								channel = cid;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Caches the result for getCachedChannelId.
		channelId = channel;
		return channel;
	}

	// 获取其他要获取内容标签的值
	private static String getMetaData(Context context, String key) {
		// A failed lookup, a missing metaData bundle or an absent key all give "", so callers test
		// for "" rather than null.
		Object value = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != ai) {
				value = ai.metaData.get(key);
			}
		} catch (Exception e) {
		}
		if (null == value) {
			value = "";
		}
		// Non-string meta-data, such as a number, is returned in its toString() form.
		return value.toString();
	}

	/**
	 * 获取加密保存的value并解密
	 * 
	 */
	public final static String getConfigValue(String key, String defaultValue) {

		// The default is encrypted before the lookup, so the single decrypt below handles both
		// stored and default values.
		defaultValue = DesCipher.encrypt(defaultValue);
		SharedPreferences prefs = appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
		String savedValue = prefs.getString(key, defaultValue);

		return DesCipher.decrypt(savedValue);
	}

	public final static void putConfigValue(String key, String value) {
		// The write is skipped when StringUtils.isEmpty reports the key or value empty.
		if (!(StringUtils.isEmpty(key)) && !(StringUtils.isEmpty(value))) {
			
			value = DesCipher.encrypt(value);
			SharedPreferences prefs = appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putString(key, value).commit();
		}
	}

	//响应服务器与解析
	private static String requestCid(String params, String appId, String cid) {
		// Sends the encrypted request through BlockingRunner and decrypts the reply. An empty or
		// null reply is returned as is, and any exception is printed and gives null.
		BlockingRunner blockingRunner = new BlockingRunner();
		String answer = null;
		try {
			JSONObject requestJson = buildRequestJson(appId, cid, LogManager.getVersion());
			String data = DesCipher.encrypt(requestJson.toString());
			// Base64Coder.encode inserts a space after every 60 characters, and these are removed
			// before sending.
			data = data.replace(" ", "");
			answer = blockingRunner.execute(data, params);
			if (answer != null && !answer.equals("")) {
				answer = DesCipher.decrypt(answer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return answer;
	}
	
	//uuid获取
	public final static String getUuid() {
		// The UUID is looked up first in memory, then in encrypted config. It is generated only
		// when Android ID, IMEI and MAC address are all non-empty; otherwise null is returned and
		// the next call tries again.
		if (!TextUtils.isEmpty(AppUtils.uuid)) {
			return AppUtils.uuid;
		}

		// 读取已保存的UUID,没有时根据设备信息生成
		String local = getConfigValue("UUID", "");
		if(TextUtils.isEmpty(local)){
	        String androidId = DeviceInfo.getAndroidId(appContext);
	        String macAddress = DeviceInfo.getMacAddress(appContext);
	        String imei = DeviceInfo.getImei(appContext);
	        
	        if (!TextUtils.isEmpty(androidId) && !TextUtils.isEmpty(imei) && !TextUtils.isEmpty(macAddress)) {
	        	// The high 64 bits are androidId's hash. The low 64 bits hold macAddress's hash
	        	// shifted into the upper half, OR-ed with imei's hash.
	        	AppUtils.uuid = new UUID(androidId.hashCode(), ((long)macAddress.hashCode() << 32) | imei.hashCode()).toString();
	            putConfigValue("UUID", AppUtils.uuid);
	        }
		}else {
			AppUtils.uuid = local;
		}
		
		return AppUtils.uuid;
	}
	
	/**
	 * Request body for requestCid. If getUuid returns null, JSONObject.put removes the uuid key
	 * instead of storing null.
	 */
	private static JSONObject buildRequestJson(String appId, String cid, String version) {
		JSONObject json = new JSONObject();
		try {
			json.put("uuid", getUuid());
			json.put("appid", appId);
			json.put("cid", cid);
			json.put("version", version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public final static String getAppId() {
		// Read from the HDAppId meta-data once. "" is cached too, because only null triggers a
		// lookup.
		if (appId == null) {
			appId = getMetaData(appContext, "HDAppId");
		}
		return appId;
	}

	public final static String getCachedChannelId() {
		// The first call resolves the channel and may contact the server.
		if (channelId == null) {
			channelId = getChannelId(appContext);
		}
		return channelId;
	}
	
	/**
	 * 获取软件名称
	 * 
	 * @return <em>String</em> 软件名称
	 */
	public final static String getAppName() {
		// Returns "" when the lookup fails, including when the label is not a String and the cast
		// throws.
		String appName = "";
		try {
			PackageManager packageManager = null;
			ApplicationInfo applicationInfo = null;
			packageManager = appContext.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					appContext.getPackageName(), 0);
			appName = (String) packageManager
					.getApplicationLabel(applicationInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}
}
