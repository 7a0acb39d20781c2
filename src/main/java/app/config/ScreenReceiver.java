/*
 * Receiver that only logs the action of each broadcast it gets. The actions it sees depend on how
 * it is registered.
 */
package app.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** 亮屏、灭屏与解锁广播：记日志 */
public class ScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // String.valueOf logs a null action as the text "null" rather than throwing.
        Log.d("ScreenReceiver", String.valueOf(intent.getAction()));
    }
}
