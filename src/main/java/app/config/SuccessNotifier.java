/*
 * Runnable that, when run, calls onSuccess on the callback held by the TaskController it was
 * given.
 */
package app.config;

public class SuccessNotifier implements Runnable {

    public final TaskController owner;

    public SuccessNotifier(TaskController taskController) {
        this.owner = taskController;
    }

    @Override
    public void run() {
        this.owner.callback.onSuccess();
    }
}
