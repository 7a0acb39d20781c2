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
        boolean atLeast = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        return atLeast;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    @Keep
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
        if (StepApplication.getInstance() != null && event != Lifecycle.Event.ON_STOP) {
            Lifecycle.Event startEvent = Lifecycle.Event.ON_START;
        }
        AppLogger.getInstance().log(StringDecoder.decode(""), StringDecoder.decode("") + event.name());
    }
}
