/*
 * Returns the device id by passing the caller's Context straight to DeviceIdManager.getDeviceId.
 */
package dgb.io;

import android.content.Context;

import app.device.DeviceIdManager;

/** 设备 id，同 DeviceIdSdk.getDeviceId。 */
public final class DeviceInfo {
    public static String getDeviceId(Context context) {
        return DeviceIdManager.getDeviceId(context);
    }
}
