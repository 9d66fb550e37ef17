/*
 * Runs the game's Cocos2d-x activity and exposes static entry points that Lua code calls through
 * the Lua-Java bridge for SDK login, payment, logging, exit, asset copying, APK install and an
 * overlaid WebView. The static methods all reach the activity through instance, so they require
 * onCreate to have run. SDK requests are posted as Message codes to dealHandler, which makes the
 * JALLALIN calls on the handler's looper thread. Results go back to Lua on the GL thread via
 * runOnGLThread. A Lua callback id waits in luaFunctionId until it is used once, then it is
 * released and reset to -1; login and exitGame share that field, so a later call overwrites a
 * pending id.
 */
package com.alteto.ns.uc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obdavan.HDLog;
import com.obdavan.utils.UtilsFragmentManager;
import com.jallalin.JALLALIN;
import com.jallalin.SDKListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;
import org.json.JSONException;
import org.json.JSONObject;

public class Xzjj extends Cocos2dxActivity {

	/**
	 * Set in onCreate; every static method dereferences it, so calling one earlier throws a
	 * NullPointerException.
	 */
	private static Xzjj instance = null;
	private static final String TAG = "Xzjj";
	/**
	 * Pending one-shot Lua callback for login or exitGame; a value of 0 or less means none is
	 * pending, so results that arrive then are dropped.
	 */
	private static int luaFunctionId = -1;
	/**
	 * Retained Lua callback for SDK logout; it is never released here, so it can fire on every
	 * logout event.
	 */
	public static int sdkLogoutFunctionId = -1;
	
	/**
	 * Full-screen container added on top of the GL view; it holds the WebView that displayWebView
	 * creates.
	 */
	private LinearLayout _webLayout;
	private WebView _webView;

	//初始化动态库
	static {
		// Runs when the class is first used, so the native library is loaded before onCreate.
		System.loadLibrary("game");
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first; instance.addContentView below and all static entry points rely on it.
		instance = this;
		UtilsFragmentManager.init(getFragmentManager());
		JALLALIN.init(this,new SDKListener() {
			@Override
			public void onComplete(JSONObject status) {

			}
		});

		HDLog.init(this.getApplicationContext());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//create webview layout
		_webLayout = new LinearLayout(this);

		//add webview layout to uc activity
		instance.addContentView(_webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView(){
		PSNative.init(this);
		PSNetwork.init(this);
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB 5-6-5 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onDestroy(){
		// Tells the SDK the game is closing before the activity is torn down; the result is
		// ignored.
		JALLALIN.Exit(new SDKListener() {
			@Override
			public void onComplete(JSONObject obj) {
			}
		});
		super.onDestroy();
	}

	/**
	 * Reads the game_branch meta-data string from the manifest; the empty string is returned only
	 * when the package lookup throws.
	 */
	public static String getChannelId() {
		String channel = "";
		try {
			ApplicationInfo appInfo = instance.getPackageManager()
					.getApplicationInfo(instance.getPackageName(),
							PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("game_branch");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}

	public static void reportLog(String key,String log,boolean isCommit){
	
		// Code 3 is read back by dealHandler, which prints the entry and passes key, log and
		// isCommit to HDLog.add.
		Message m = new Message();
		m.what = 3;
		Bundle md = new Bundle();
		md.putString("key", key);
		md.putString("log", log);
		md.putBoolean("isCommit", isCommit);
		m.setData(md);
		
		instance.dealHandler.sendMessage(m);
	}
	
	/**
	 * Stores fid as the one-shot callback that loginSuccessListener calls with the login JSON,
	 * then posts code 0 to start SDK login.
	 */
	public static void login(final int fid) {
		
		luaFunctionId = fid;
		Message m = new Message();
		m.what=0;
		instance.dealHandler.sendMessage(m);
	}

	public static void pay(String code, String amount, int count, String pName,
			String desc, String ext, String notifyUrl, String player,
			String server) {
		
		// Packs the order fields into a code-1 message; dealHandler builds the SDK order from this
		// bundle.
		Message m = new Message();
		m.what=1;
		Bundle md = new Bundle();
		md.putString("code", code);
		md.putString("amount", amount);
		md.putInt("count", count);
		md.putString("pName", pName);
		md.putString("desc", desc);
		md.putString("ext", ext);
		md.putString("notifyUrl", notifyUrl);
		md.putString("player", player);
		md.putString("server", server);
		m.setData(md);
		
		instance.dealHandler.sendMessage(m);
	}
	
	public static void registerUcSdkLogoutListener(int fid){
		Log.i(TAG, "register uc sdk logout ! fid is "+ fid);
		sdkLogoutFunctionId = fid;
		// Retains the Lua function so the id stays valid for later logout events.
		Cocos2dxLuaJavaBridge.retainLuaFunction(sdkLogoutFunctionId);
	}

	/**
	 * Posts the same code 0 as login without setting a callback id, so whatever id is left in
	 * luaFunctionId receives the result.
	 */
	public static void center() {
		Message m = new Message();
		m.what=0;
		instance.dealHandler.sendMessage(m);
	}

	/**
	 * Code 4 only records a CHECK_UPDATE entry through HDLog; nothing is sent back to Lua.
	 */
	public static void checkUpdate() {
		Message m = new Message();
		m.what=4;
		instance.dealHandler.sendMessage(m);
	}
	
	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs the activity.
	 */
	Handler dealHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// Codes: 0 login, 1 order, 3 log, 4 update check; any other code, including 2, is
			// ignored.
			switch (msg.what) {
			case 0:
				JALLALIN.Login(loginSuccessListener);
				break;
			case 1:
				Bundle m1 = msg.getData();
				
				String code = m1.getString("code");
				String amount = m1.getString("amount");
				int count  = m1.getInt("count");
				String desc = m1.getString("desc");
				String ext = m1.getString("ext");
				String notifyUrl = m1.getString("notifyUrl");
				String player = m1.getString("player");
				String server = m1.getString("server");
				String pName = m1.getString("pName");
				
				// The amount string is parsed as a double, so "6.00" becomes 6.0; a null or
				// non-numeric amount throws on the handler thread.
				JALLALIN.Order(Double.parseDouble(amount), pName, desc,code,
						notifyUrl,server,player,null, new SDKListener() {
					@Override
					public void onComplete(JSONObject info) {
					}
				});
				break;
			case 3:
				Bundle m3 = msg.getData();
				
				String key = m3.getString("key");
				String logText = m3.getString("log");
				boolean isCommit = m3.getBoolean("isCommit");
				
				System.out.println("@@@@@@@@@@@@@ report log [key:"+key+", log:"+logText+" isCommit:"+isCommit+"]");
				HDLog.add(key, logText, isCommit);
				
				break;
			case 4:
				String log = "{name:\"版本检测\"}";
				HDLog.add("CHECK_UPDATE", log, true);
				Log.i(TAG, "CHECK_UPDATE---------");
			}
			
		}
	};

	/**
	 * Handles every login-state event from the SDK by its message field: success, logout or fail;
	 * any other value is ignored.
	 */
	private SDKListener loginSuccessListener = new SDKListener() {
		@Override
		public void onComplete(JSONObject info) {
			try {
				String message = info.getString("message");
				if (message.equals("success")) {
					Log.i("TAG", "游戏用户登录了");
					Log.e(TAG, "sdk listener " + info.toString());
					if (info != null) {
						try {
							// loginFlag is stored as an int and later read back with getString,
							// which turns 0 into "0".
							if (info.getString("access_token") != null) {
								info.put("loginFlag", 0);
							} else {
								info.put("loginFlag", 1);
							}
							
							// Renames the SDK fields to the keys the Lua side receives; a missing
							// field makes getString throw, which the catch below logs, and then no
							// callback is sent.
							final JSONObject json = new JSONObject();
							json.put("tokenInfo", info.getString("access_token"));
							json.put("sessionid", info.getString("sessionid"));
							json.put("expireTime",info.getString("expire_time"));
							json.put("appId", info.getString("appid"));
							json.put("gameUserId", info.getString("gameuserid"));
							json.put("userName", info.getString("username"));
							json.put("loginFlag", info.getString("loginFlag"));

							// getDeviceId needs phone-state permission; without it the
							// SecurityException leaves imei empty.
							TelephonyManager tm = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);   
							try {
								json.put("imei", tm.getDeviceId());//设备IMEI
							} catch (SecurityException e) {
								json.put("imei", "");//无读取手机状态的权限
							}
							
							// Adds the same game_branch value that getChannelId returns.
							json.put("ch", instance.getPackageManager().
									getApplicationInfo(Xzjj.this.getPackageName(), 
											PackageManager.GET_META_DATA).metaData.getString("game_branch"));//设置渠道ID
							
							// Lua functions are called on the GL thread; after one call the id is
							// released and reset, so a repeated success event does not call it
							// again.
							instance.runOnGLThread(new Runnable() {

								@Override
								public void run() {
									try {
										if (luaFunctionId > 0) {
											Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
													luaFunctionId, json.toString());

											Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);

											luaFunctionId = -1;
										}

									} catch (Exception e) {
										Log.e(TAG,e.toString());
									}

								}
							});
						} catch (Exception e) {
							Log.e(TAG, e.toString());
						}
					}

				}
				
				//注销
				if(message.equals("logout")){
					
					Log.i(TAG, "游戏用户  logout");
					// Logout is forwarded only if Lua registered a listener through
					// registerUcSdkLogoutListener.
					if(sdkLogoutFunctionId > 0){
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sdkLogoutFunctionId, "logout");
							}
						});
					}
				}
				
				if (message.equals("fail")) {		
					Log.i(TAG, "游戏用户  fail");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

    public static void installAPK(String apkPath){
    	
    	Log.i("download", apkPath);
    	
    	//chmod
        File apkFile = new File(apkPath);
        // setReadable(true, false) grants read access to every user, so the package installer can
        // open the file. The ACTION_VIEW intent with the APK MIME type then opens the installer,
        // and the game activity finishes.
        if (apkFile.setReadable(true, false)) Log.w("xzjj", "chmod success!");
        else Log.w("xzjj", "chmod error!");
        
        Intent intent = new Intent(Intent.ACTION_VIEW); 
        intent.setDataAndType(Uri.fromFile(apkFile),
        "application/vnd.android.package-archive"); 
        instance.startActivity(intent);  
        instance.finish(); 
	}
	
	/**
	 * Runs the command and waits for it to exit; returns false only if exec or waitFor throws. The
	 * process is destroyed in the finally block; when exec itself failed, process is null and that
	 * exception is caught and logged.
	 */
	private static boolean runCommand(String command)
    {
        Process process = null;
        try 
        {
                process = Runtime.getRuntime().exec(command);
                
                Log.i("command", "The Command is : " + command);

                process.waitFor();

        }
        catch( Exception e )
        {
            Log.w("Exception ", "Unexpected error - " + e.getMessage());
            return false;
        }
        finally
        {
                try
                {
                        process.destroy();
                }
                catch( Exception e )
                {
                        Log.w("Exception ", "Unexpected error - " + e.getMessage());
                }
        }
        return true;
    }

	/**
	 * Extracts assets res/cocosgui.zip into withoutMd5Path and keeps each entry's relative path.
	 * Files that already exist are skipped, so earlier extracted files are never overwritten. An
	 * IO error stops the extraction and is only printed.
	 */
	public static void copyRes(String withoutMd5Path) {

		// 打开文件
		try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
				instance.getAssets().open("res/cocosgui.zip")))) {
			ZipEntry ze = null;
			while ((ze = zis.getNextEntry()) != null) {
				// 解压到一个文件
				File fout = new File(withoutMd5Path, ze.getName());
				if (ze.isDirectory()) {
					fout.mkdirs();
				} else {

					if (!fout.exists()) {
						// 这里守护一下创建父目录。因为考虑到万一写子文件时间早于父文件夹时间。
						File tmpParent = fout.getParentFile();
						if (!tmpParent.exists()) // 判断是否已存在父目录
							tmpParent.mkdirs();
						// 打开这个文件的输出流
						try (FileOutputStream out = new FileOutputStream(fout)) {
							byte[] buf = new byte[1024 * 1024];
							int len;
							// 把流放到这
							while ((len = zis.read(buf)) > 0) {
								out.write(buf, 0, len);
							}
							out.flush();
						}
					}
				}
				// 关闭这个ZipEntry
				zis.closeEntry();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies each asset in res/ccs whose name contains "ziti_" to upd/ccs under the writable path,
	 * skipping files already present; for example, res/ccs/ziti_1.png becomes
	 * <writable>/upd/ccs/ziti_1.png. Any IOException ends the whole loop.
	 */
	public static void copyZiTiPng() {
		String destPath = Cocos2dxHelper.getCocos2dxWritablePath()
				+ "/upd/ccs/";
		try {
			String fileList[] = instance.getAssets().list("res/ccs");
			for (String str : fileList) {
				if (str.contains("ziti_")) {
					File file = new File(destPath + str);
					if (!file.exists()) {
						try (InputStream is = instance.getAssets().open(
								"res/ccs/" + str);
								FileOutputStream fos = new FileOutputStream(file)) {
							byte[] buffer = new byte[1024 * 1024];
							int byteCount = 0;
							while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取
																			// buffer字节
								fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
							}

							fos.flush();// 刷新缓冲区
						}
					} else {
						System.out
								.println("file is exists " + file.getAbsolutePath());
					}
				}
			}
		} catch (IOException e) {
			System.out.println("@@@@@@@@@ " + e.toString());
		}
	}

	/**
	 * The parameter is the minimum usable bytes required. For example, with 500 MB free and 1 GB
	 * requested, the thrown IOException sends control to the catch, and the Cocos2d-x writable
	 * path is returned instead of the external storage root.
	 */
	public static String getApkDownLoadPath(long maxAvailableSpace) {
		String apkDownLoadPath = null;

		try {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					|| Environment.getExternalStorageDirectory().getUsableSpace() < maxAvailableSpace) {
				throw new IOException("外部存储不可用或空间不足");
			}
			apkDownLoadPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();

		} catch (Exception e) {
			// 外部存储不可用时使用可写目录
			apkDownLoadPath = Cocos2dxHelper.getCocos2dxWritablePath();
		}
		return apkDownLoadPath;
	}

	/**
	 * Recursively copies an asset file or directory tree to newPath. AssetManager.list returns an
	 * empty array for a file, so a non-empty listing is treated as a directory, and each child is
	 * copied with "/"-joined paths. Existing destination files are kept.
	 */
	public static void copyFilesFassets(String oldPath, String newPath) {

		try {
			String fileNames[] = instance.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
			if (fileNames.length > 0) {//如果是目录
				File file = new File(newPath);
				file.mkdirs();//如果文件夹不存在，则递归
				for (String fileName : fileNames) {
					copyFilesFassets(oldPath + "/" + fileName, newPath + "/" + fileName);
				}
			} else {//如果是文件
				File mFile = new File(newPath);
				if (!mFile.exists()) {
					try (InputStream is = instance.getAssets().open(oldPath);
							FileOutputStream fos = new FileOutputStream(mFile)) {
						byte[] buffer = new byte[1024 * 1024];
						int byteCount = 0;
						while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取
							// buffer字节
							fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
						}

						fos.flush();// 刷新缓冲区
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the current activity, or null before onCreate.
	 */
	public static Object getJavaActivity() {
		return instance;
	}
	

	/**
	 * Builds a new WebView at the given margins and size inside _webLayout on the UI thread. Each
	 * call adds another view and replaces the _webView reference, so removeWebView only removes
	 * the latest one.
	 */
	public void displayWebView(final int x, final int y, final int w, final int h) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_webView = new WebView(instance);
	
				// add webview to layout
				_webLayout.addView(_webView);
	
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) _webView
						.getLayoutParams();
				linearParams.leftMargin = x;
				linearParams.topMargin = y;
				linearParams.width = w;
				linearParams.height = h;
				_webView.setLayoutParams(linearParams);
				// A transparent background lets the game show through where the page draws
				// nothing.
				_webView.setBackgroundColor(Color.TRANSPARENT);
	
				//don't use cache, but need to modify settings
				_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				_webView.getSettings().setAppCacheEnabled(false);
				/** In order to support javascript. */
				_webView.getSettings().setJavaScriptEnabled(true);
				/** In order to support cookie. */
				CookieManager.getInstance().setAcceptCookie(true);
				_webView.setWebViewClient(new WebViewClient() {
					/** Avoid to use native browser to open link. */
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Returning false lets the WebView load links itself instead of handing
						// them to another app.
						return false;
					}
				});
	
			}
		});
	}

	/**
	 * Needs displayWebView first. Both methods post to the UI thread in call order, so calling
	 * updateURL right after displayWebView finds _webView set.
	 */
	public void updateURL(final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_webView.loadUrl(url);
			}
		});
	}

	/**
	 * Detaches and destroys the view; the null check makes repeated calls harmless.
	 */
	public void removeWebView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(_webView != null) {
					_webLayout.removeView(_webView);
					_webView.destroy();
					_webView = null;
				}
			}
		});
	}
	
	/**
	 * Overwrites luaFunctionId, which replaces any pending login callback. On the UI thread it
	 * asks the SDK to exit; when the reply message is "exit" and a callback is set, Lua receives
	 * the reply's bounced string on the GL thread and the id is released.
	 */
	public static void exitGame(int fid){
		Log.i(TAG, "call exitGame---------------");
		luaFunctionId = fid;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JALLALIN.Exit(new SDKListener() {
					@Override
					public void onComplete(final JSONObject json) {
						Log.i(TAG, "exitGame:" + json.toString());
						try {
							if(json.getString("message").equals("exit")){
								if(luaFunctionId > 0){
									instance.runOnGLThread(new Runnable() {
										@Override
										public void run() {
											try {
												Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, json.getString("bounced"));
												Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
												luaFunctionId = -1;
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});										
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}
}
