/*
 * Reads one fixed-name string from the application's manifest meta-data and stores it under
 * "appkey" in the given JSON object. fill() returns true even when the package lookup fails or no
 * meta-data exists.
 */
package app.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppKeyInfo extends DeviceInfoBase {
    public Context context;
    public AppKeyInfo(Context context) {
        super(true, false);
        this.context = context;
    }
    @Override
    public boolean fill(JSONObject ret) throws JSONException {
        String pkgName = context.getPackageName();
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA).metaData;
            String appkey = "UMENG_APPKEY";
            // Meta-data is null when the manifest declares none; the "appkey" entry is then left
            // out of the JSON.
            if (metaData != null && !TextUtils.isEmpty(appkey)) {
                ret.put("appkey", metaData.getString(appkey));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
