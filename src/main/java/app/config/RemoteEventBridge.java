/*
 * Registers a receiver for the package name plus ".REMOTE_EVENT" and passes the event and value
 * extras of each broadcast to the listener.
 */
package app.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/** 把其他进程（SDK 进程）以广播发来的事件转给本进程的监听者 */
public final class RemoteEventBridge {
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_VALUE = "value";

    public interface Listener {
        void onEvent(String event, String value);
    }

    private RemoteEventBridge() {
    }

    public static void register(Context context, Listener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Extras missing from the intent reach the listener as null.
                listener.onEvent(intent.getStringExtra(EXTRA_EVENT), intent.getStringExtra(EXTRA_VALUE));
            }
        };
        // For package a.b, the action is "a.b.REMOTE_EVENT".
        IntentFilter filter = new IntentFilter(context.getPackageName() + ".REMOTE_EVENT");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from the same app, which includes
        // its other processes. The receiver is never unregistered.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
