// 替身（stand-in）：风控插件的回调 RCCallback，不是真正的 SDK。只有调用方实现的方法。
package com.med.plugin.rc;

public interface RCCallback {
    void onEnable();

    void onForbiddenCtr(String callMsg, String errorMsg);

    void onWarnCtr(String callMsg, String errorMsg);
}
