// 替身（stand-in）：友盟统计 MobclickAgent，不是真正的 SDK。替身不上报、不记录任何事件。
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }
}
