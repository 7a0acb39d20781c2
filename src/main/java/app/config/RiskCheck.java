/*
 * Stub switch for risk checks. isEnabled and useSdkId always return false, and both start methods
 * only write a debug log without using the Context.
 */
package app.config;

import android.content.Context;
import android.util.Log;

/** 风控检测开关；没有可连的风控服务，默认关闭 */
public final class RiskCheck {
    private static final String TAG = "RiskCheck";

    private RiskCheck() {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean useSdkId() {
        return false;
    }

    public static void startWithId(Context context, String id) {
        Log.d(TAG, "start with id " + id);
    }

    public static void start(Context context) {
        Log.d(TAG, "start");
    }
}
