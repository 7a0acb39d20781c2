// 替身（stand-in）：短视频内容 SDK 入口 VideoSdk，不是真正的 SDK。只有调用方用到的成员。
// 替身没有视频内容：init 后什么都不播放，也就不会加载图片或回调上报器，所以什么都不保存。
package com.fun.mango.video.sdk;

import android.content.Context;

public final class VideoSdk {
    private static final VideoSdk INSTANCE = new VideoSdk();

    private VideoSdk() {
    }

    public static VideoSdk getInstance() {
        return INSTANCE;
    }

    public void setLoadingText(String text) {
    }

    public void setReporter(IReporter reporter) {
    }

    public void init(Context context, VideoConfig config) {
    }
}
