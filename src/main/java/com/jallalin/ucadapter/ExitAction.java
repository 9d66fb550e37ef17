/*
 * Task that shows the SDK's exit prompt. Its constructor publishes itself and its callback in
 * static fields so ExitCallback, which the SDK calls later, can report the choice and remove the
 * float button.
 */
package com.jallalin.ucadapter;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSDK;

import com.jallalin.factory.TaskFactory;
import com.jallalin.task.BaseTask;
import com.jallalin.task.ResultCallback;
import com.jallalin.task.SdkContext;

public final class ExitAction  extends BaseTask {
    public static ResultCallback resultHandler = null;
    public static ExitAction instance = null;
    /**
     * Read once when the class loads, so the host context must already be an Activity by then;
     * later host changes are not seen here.
     */
    static Activity activity=(Activity)TaskFactory.getInstance().getHost().getContext();

    public ExitAction(SdkContext context, String[] params, ResultCallback callback) {
        super(context, params, callback);
        instance = this;
        resultHandler = callback;
    }

    static void destroyFloatButton(){
        activity.runOnUiThread(new DestroyExitFloatButtonTask());
    }

   @Override
   public final void doRun() {
        UCGameSDK.defaultSDK().exitSDK(activity, new ExitCallback());
    }
}
