// 替身（stand-in）：风控引擎入口 RiskControlEngine，不是真正的 SDK。
// 替身像连不上的风控服务：init 不连接任何地方，也没有回调可报。
package com.sdk.engine;

import android.content.Context;

public final class RiskControlEngine {

    private RiskControlEngine() {
    }

    public static void setLogEnable(boolean enable) {
    }

    public static void init(Context context, AIDParams params) {
    }
}
