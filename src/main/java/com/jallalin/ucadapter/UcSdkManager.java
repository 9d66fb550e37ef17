/*
 * Initialises the UC game SDK for one Activity held in static fields. login stores the listener,
 * derives the debug flag from GameConfig and runs initSdk when the network is up; otherwise it
 * shows a settings-or-exit dialog. initSdk registers LogoutCallback, builds GameParamInfo from
 * GameConfig and starts init, whose result InitCallback forwards. create must be called first so
 * activity is set.
 */
package com.jallalin.ucadapter;

import android.app.Activity;
import android.app.AlertDialog;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;

import com.jallalin.SDKListener;
import com.jallalin.net.NetworkUtil;
import com.jallalin.task.BaseTask;

public final class UcSdkManager {

    private static UcSdkManager instance=null;
    static Activity activity;
    static BaseTask action;
    /**
     * Receives the init result through InitCallback; it is replaced on every login call.
     */
    static SDKListener listener;
    private static boolean debugEnabled;
    private static String debugModeValue;

    private UcSdkManager(Activity activity){
        this.activity = activity;
    }

    public static UcSdkManager create(Activity activity){
        instance=new UcSdkManager(activity);
        return instance;
    }

    public static void initSdk(){
        try{
            // The logout listener is registered before init, and a rejection of it is ignored so
            // init still runs.
            UCGameSDK.defaultSDK().setLogoutNotifyListener(new LogoutCallback());
        } catch(UCCallbackListenerNullException e){}

        try{
            GameParamInfo gameParamInfo = new GameParamInfo();
            gameParamInfo.setCpId(GameConfig.cpId);
            gameParamInfo.setGameId(GameConfig.gameId);
            gameParamInfo.setServerId(GameConfig.serverId);

            FeatureSwitch featureSwitch = new FeatureSwitch(true, true);
            gameParamInfo.setFeatureSwitch(featureSwitch);
            // 设置登录屏幕方向：
            UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
            // 设置登录界面类型
            UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
            // debugEnabled is only set by login, so initSdk called directly, as LogoutCallback
            // does for -10, reuses the flag from the last login.
            UCGameSDK.defaultSDK().initSDK(activity,UCLogLevel.DEBUG, debugEnabled, gameParamInfo, new InitCallback());
        } catch(UCCallbackListenerNullException e){
            e.printStackTrace();
        } catch(Exception e){
            e.printStackTrace();
        }

    }

    public static void login(SDKListener callback){
        listener=callback;
        debugModeValue = GameConfig.debugMode;
        // Only the exact text false turns debug off; any other value, such as False or true, turns
        // it on.
        if(debugModeValue.equals("false")){
            debugEnabled = false;
        }else{
            debugEnabled = true;
        }
        if (NetworkUtil.isNetworkAvailable(activity)) {
            initSdk();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("网络未连接,请设置网络");
            builder.setPositiveButton("设置", new SettingsDialogListener());
            builder
                    .setNegativeButton("退出", new ExitDialogListener());
            builder.show();
        }

    }
}
