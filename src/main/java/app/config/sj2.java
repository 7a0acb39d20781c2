package app.config;

import org.greenrobot.eventbus.EventBus;

/** 事件总线（混淆名）：f() 即 getDefault()，q(event) 即 post(event)，都到 greenrobot 的默认 EventBus */
public final class sj2 {
    private static final sj2 INSTANCE = new sj2();

    private sj2() {
    }

    public static sj2 f() {
        return INSTANCE;
    }

    public void q(Object event) {
        EventBus.getDefault().post(event);
    }
}
