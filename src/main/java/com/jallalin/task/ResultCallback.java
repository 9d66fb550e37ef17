/*
 * Receives a task's outcome; both methods also receive the Job, which BaseTask passes as itself.
 */
package com.jallalin.task;

import org.json.JSONObject;

/**
 * 任务执行结果的回调接口。
 */
public interface ResultCallback {

    void onError(String message,Job task);
    void onSuccess(JSONObject responseContent,Job task);
}
