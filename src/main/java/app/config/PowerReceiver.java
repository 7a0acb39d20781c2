/*
 * Logs the action of every broadcast it receives; a null action is logged as the text "null".
 */
package app.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** 充电与电量广播：记日志 */
public class PowerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("PowerReceiver", String.valueOf(intent.getAction()));
    }
}
