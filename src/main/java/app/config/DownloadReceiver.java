/*
 * Broadcast receiver that only logs the action; a null action is logged as the text null.
 */
package app.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** 下载完成广播：记日志 */
public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("DownloadReceiver", String.valueOf(intent.getAction()));
    }
}
