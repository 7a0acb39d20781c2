/*
 * Holds one public, nullable Callback; assigning a new one replaces the old.
 */
package app.config;

/** 持有成功回调的任务控制器：SuccessNotifier 在任务完成时调用它的 callback。 */
public class TaskController {

    public interface Callback {
        void onSuccess();
    }

    public Callback callback;
}
