// 替身（stand-in）：风控插件入口 RC，不是真正的 SDK。
// 替身像连不上的风控服务：登记回调后从不启用（不回调 onEnable），也不下发管控（onForbiddenCtr/onWarnCtr）。
package com.med.plugin.rc;

public final class RC {

    private RC() {
    }

    /** 登记风控回调 */
    public static void b(RCCallback callback) {
    }
}
