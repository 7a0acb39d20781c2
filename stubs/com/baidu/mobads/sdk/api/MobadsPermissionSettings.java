// 替身（stand-in）：百度广告 SDK 的隐私权限开关 MobadsPermissionSettings，不是真正的 SDK。
// 替身不采集任何信息，这些开关不起作用。
package com.baidu.mobads.sdk.api;

public final class MobadsPermissionSettings {

    private MobadsPermissionSettings() {
    }

    public static void setPermissionReadDeviceID(boolean allow) {
    }

    public static void setPermissionAppList(boolean allow) {
    }

    public static void setPermissionLocation(boolean allow) {
    }

    public static void setPermissionStorage(boolean allow) {
    }
}
