/*
 * Holds a task's host, arguments and callback, and subclasses supply doRun. runSafely calls doRun;
 * if an Exception is thrown, it is printed and passed to callback.onError together with this task.
 * Throwables that are not Exceptions are not caught.
 */
package com.jallalin.task;

import java.util.Map;

/**
 * 任务的抽象父类，保存宿主、参数与回调对象；
 * 子类实现doRun方法，由runSafely调用，出现异常时通过回调通知错误。
 *
 */
public abstract class BaseTask implements Job {

    protected String[] arguments = null;
    protected Map extras = null;

    /**
     * 构造函数，保存宿主、参数与回调对象。
     *
     */
    public BaseTask(SdkContext host,String[] arguments, ResultCallback callback) {

        this.arguments = arguments;
        this.host = host;
        this.callback = callback;
        this.result = null;
    }
    /*
     * 执行doRun，出现异常时回调onError。
     */
    @Override
    public void runSafely() {
        try {
            doRun();
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onError(e.getMessage(), this);
        }
    }
    protected Object result;
    protected SdkContext host;
    protected ResultCallback callback;

    public final SdkContext getHost(){
        return host;
    }
    public final ResultCallback getCallback(){
        return callback;
    }
}
