/*
 * Builds task objects by name for the host given to the constructor. Each construction stores the
 * new factory in a static field, so getInstance returns the most recently built factory, or null
 * before any has been built.
 */
package com.jallalin.factory;

import com.jallalin.task.Job;
import com.jallalin.task.ResultCallback;
import com.jallalin.task.SdkContext;
import com.jallalin.ucadapter.ExitAction;
import com.jallalin.ucadapter.LoginAction;
import com.jallalin.ucadapter.PayAction;

/*
 * 任务类工厂
 */
public final class TaskFactory {

    private static TaskFactory instance = null;
    private SdkContext sdkHost = null;
    /*
     * 保存宿主的引用，并记录为当前实例
     */
    public TaskFactory(SdkContext host) {
        sdkHost = host;
        instance = this;
    }
    public static TaskFactory getInstance(){
        return instance;
    }
    /*
     * 工厂根据名称创建具体的任务
     */
    public final Job createTask(String name,String[] args,ResultCallback callback) {
        // Names are matched case-sensitively against "Login", "Order" and "Exit". Any other name
        // returns null, and a null name throws NullPointerException.
        if (name.equals("Login")) {

            return new LoginAction(sdkHost,args,callback);
        }else if (name.equals("Order")){

            return new PayAction(sdkHost,args,callback);
        }else if (name.equals("Exit")){

            return new ExitAction(sdkHost,args,callback);
        }

        return null;
    }

    public final SdkContext getHost(){
        return sdkHost;
    }
}
