/*
 * Task contract: doRun performs the work, and runSafely runs it with error reporting, as BaseTask
 * implements it.
 */
package com.jallalin.task;

/*
 * Job任务接口的定义。
 */
public interface Job {

    void doRun();
    void runSafely();
}
