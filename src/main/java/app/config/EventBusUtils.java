package app.config;

import org.greenrobot.eventbus.EventBus;

/** 事件总线：即 greenrobot 的默认 EventBus */
public final class EventBusUtils {
    private EventBusUtils() {
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
