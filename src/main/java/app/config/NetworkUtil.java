/*
 * Static alias that returns AndroidUtils.isNetworkConnected for the given context.
 */
package app.config;

import android.content.Context;

/** 网络是否可用（即 AndroidUtils.isNetworkConnected） */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isAvailable(Context context) {
        return AndroidUtils.isNetworkConnected(context);
    }
}
