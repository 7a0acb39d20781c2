/*
 * Process-wide singleton: isForeground reads the process lifecycle state, and onAny logs the name
 * of each lifecycle event. onAny is only called for lifecycles this instance has been added to as
 * an observer.
 */
package com.pelvivel.step.app;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.config.AppLogger;
import app.config.StringDecoder;

public class AppLifecycleManager implements LifecycleObserver {

    private static final AppLifecycleManager instance = new AppLifecycleManager();


    public static AppLifecycleManager getInstance() {
        return instance;
    }

    public boolean isForeground() {
        // True while the process state is STARTED or RESUMED, false once it has fallen back to
        // CREATED.
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    @Keep
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
        AppLogger.getInstance().log(StringDecoder.decode(""), StringDecoder.decode("") + event.name());
    }
}
