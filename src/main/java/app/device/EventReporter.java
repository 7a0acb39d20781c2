/*
 * Keeps one process-wide reporter bound to the application context and turns each value into a
 * queued event row in the fixed "device_events" store.
 */
package app.device;

import android.content.Context;

import org.json.JSONObject;

/** 把统计事件放入本模块的事件库（EventStore）排队上报。 */
public final class EventReporter {
    private static final String STORE_NAME = "device_events";
    private static EventReporter instance;
    private final EventStore store;

    private EventReporter(Context context) {
        store = new EventStore(context, STORE_NAME);
    }

    public static synchronized EventReporter getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the singleton from holding onto an Activity or
            // Service context.
            instance = new EventReporter(context.getApplicationContext());
        }
        return instance;
    }

    public boolean sendValue(String key, int flags, JSONObject value) {
        // The record's columns come from the event's getters, and the insert's boolean result is
        // returned as it is.
        QueuedEvent event = new QueuedEvent(0, 0, flags, key, 0, value, null);
        return store.insertRecord(event.getTag(), event.getKind(), event.getSubType(), String.valueOf(event.getValue()),
                event.getTimestamp(), event.getExtra(), event.getFlags(), event.getState());
    }
}
