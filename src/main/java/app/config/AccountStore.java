/*
 * Exposes the device id as the token, read through ContextHolder's context, and keeps account
 * listeners in a copy-on-write list.
 */
package app.config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.device.io.DeviceInfo;

/** 设备 id（token）与其监听者 */
public final class AccountStore {
    private static final List<AccountListener> listeners = new CopyOnWriteArrayList<>();

    private AccountStore() {
    }

    /**
     * Requires ContextHolder.init to have run first.
     */
    public static String getToken() {
        return DeviceInfo.getDeviceId(ContextHolder.get());
    }

    public static void addListener(AccountListener listener) {
        listeners.add(listener);
    }
}
