// 替身（stand-in）：短视频内容 SDK 的上报接口 IReporter，不是真正的 SDK。只有调用方实现的方法。
package com.fun.mango.video.sdk;

import java.util.Map;

public interface IReporter {
    void reportEvent(String eventName);

    void reportPlay(String videoId, String title, String playLevel, boolean success);

    void reportEventObject(String eventName, Map<String, Object> params);
}
