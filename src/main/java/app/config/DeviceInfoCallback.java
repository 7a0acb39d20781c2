/*
 * Callback for a readiness check, a success state with a Context, and a header string delivered
 * with a JSON array of results.
 */
package app.config;

import android.content.Context;

import org.json.JSONArray;

// 设备信息回调接口
public interface DeviceInfoCallback {
    boolean isReady();
    void onState(boolean success, Context context);
    void onResult(String headerInfo, JSONArray value);
}
