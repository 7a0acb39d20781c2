/*
 * Routes each received broadcast to the listeners registered for its action. One static
 * action-to-listeners map is shared by every receiver instance and guarded by the class lock.
 * Registering the same listener twice for an action keeps a single entry.
 */
package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** 按 action 把收到的广播分发给监听者。 */
public class BroadcastHub extends BroadcastReceiver {
    public interface IntentListener {
        void onIntent(Intent intent);
    }

    private static final Map<String, Set<IntentListener>> listeners = new HashMap<>();

    public static synchronized void registerAction(IntentListener listener, String action) {
        Set<IntentListener> set = listeners.get(action);
        if (set == null) {
            set = new HashSet<>();
            listeners.put(action, set);
        }
        set.add(listener);
    }

    public static synchronized void removeListener(IntentListener listener) {
        for (Set<IntentListener> set : listeners.values()) {
            set.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Set<IntentListener> set;
        synchronized (BroadcastHub.class) {
            set = listeners.get(intent.getAction());
            // Copying the set under the lock lets listeners run outside it, so a callback may
            // register or remove listeners without deadlock or concurrent modification of the set
            // being iterated.
            set = set == null ? null : new HashSet<>(set);
        }
        if (set != null) {
            for (IntentListener listener : set) {
                listener.onIntent(intent);
            }
        }
    }
}
