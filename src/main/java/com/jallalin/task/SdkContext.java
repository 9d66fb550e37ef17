/*
 * Host interface that gives tasks their Android context, settings, listener registration and task
 * running. ContextHolder and TaskFactory each keep an instance of it.
 */
package com.jallalin.task;

import android.content.Context;

import com.jallalin.SDKListener;

/**
 * SDK宿主接口，为任务的执行提供上下文等依赖。
 *
 */
public interface SdkContext {

    /**
     * 获取上下文
     */
    Context getContext();

    String getSetting(String name);

    void registerListener(String type, SDKListener listener);

    void putSetting(String key, String value);

    void runTask(String name,String[] args,ResultCallback callback);

    void clearSession();

}
