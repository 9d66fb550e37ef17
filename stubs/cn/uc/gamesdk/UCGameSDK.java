/*
 * Stand-in for the UC game SDK (a sign-in and billing service that cannot be had here).
 * init answers 0; login signs in with a new sid; logout tells the logout listener 0; the
 * float button's state is kept; exitSDK shows a dialog whose buttons answer -702 (exit) and
 * -703 (continue); pay answers unpaid (-500). Each call is logged under the tag UCGameSDK.
 * Only a test's own call sets another answer: setNextInitCode, setNextSid, setNextPaid.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

public final class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	private static final UCGameSDK sdk = new UCGameSDK();

	private UCCallbackListener logoutListener;
	private String sid = "";
	private String nextSid;
	private String floatButton = "none";
	private int nextInitCode = 0;
	private boolean nextPaid;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	/* The sid that the next login signs in with, in place of a new one: a test's own call. */
	public void setNextSid(String sid) {
		nextSid = sid;
	}

	/* The code that the next init answers with, in place of 0: a test's own call. */
	public void setNextInitCode(int code) {
		nextInitCode = code;
	}

	/* The next pay is paid (0, with the order), in place of unpaid: a test's own call. */
	public void setNextPaid(boolean paid) {
		nextPaid = paid;
	}

	public void setLogoutNotifyListener(UCCallbackListener listener) throws UCCallbackListenerNullException {
		logoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
		Log.i(TAG, "orientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
		Log.i(TAG, "login ui " + type);
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener listener) throws UCCallbackListenerNullException {
		int code = nextInitCode;
		nextInitCode = 0;
		Log.i(TAG, "initSDK debug=" + debug + ": " + code);
		listener.callback(code, "init");
	}

	public void login(Activity activity, UCCallbackListener listener) throws UCCallbackListenerNullException {
		sid = nextSid != null ? nextSid : UUID.randomUUID().toString();
		nextSid = null;
		Log.i(TAG, "login sid " + sid + ": 0");
		listener.callback(0, "login");
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		sid = "";
		Log.i(TAG, "logout: 0");
		logoutListener.callback(0, "logout");
	}

	public void createFloatButton(Activity activity, UCCallbackListener listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		setFloatButton("created");
		listener.callback(0, null);
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		setFloatButton(visible ? "shown" : "hidden");
	}

	public void destoryFloatButton(Activity activity) {
		setFloatButton("none");
	}

	private void setFloatButton(String state) {
		floatButton = state;
		Log.i(TAG, "float button " + floatButton);
	}

	public void exitSDK(Activity activity, final UCCallbackListener listener) {
		Log.i(TAG, "exitSDK");
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗?")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-702, null);
					}
				}).setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-703, null);
					}
				}).show();
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener listener)
			throws UCCallbackListenerNullException {
		boolean paid = nextPaid;
		nextPaid = false;
		Log.i(TAG, "pay " + info + ": " + (paid ? 0 : -500));
		listener.callback(paid ? 0 : -500, paid ? new OrderInfo(info) : null);
	}
}
