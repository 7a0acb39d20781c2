/*
 * A single-method task that can be queued and run later.
 */
package app.config;

/** 等隐私同意后才执行的初始化任务 */
public interface DeferredTask {
    void run();
}
