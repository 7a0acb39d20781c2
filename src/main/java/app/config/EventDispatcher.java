package app.config;

import org.greenrobot.eventbus.EventBus;

/** 事件总线：即 greenrobot 的默认 EventBus */
public final class EventDispatcher {
    private EventDispatcher() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
