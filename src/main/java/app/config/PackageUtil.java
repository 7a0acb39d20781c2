/*
 * Looks up a package through PackageManager and serializes its version name, version code, and
 * first-install and last-update times into one JSON object string.
 */
package app.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/** 包信息：版本与安装/更新时间，JSON 文本；查不到时返回 "" */
public final class PackageUtil {
    private PackageUtil() {
    }

    public static String getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 ask for the basic PackageInfo fields only, which covers everything read
            // below.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            JSONObject json = new JSONObject();
            json.put("versionName", info.versionName);
            json.put("versionCode", info.versionCode);
            // Both install and update times are millisecond epoch values, as PackageInfo reports
            // them.
            json.put("firstInstallTime", info.firstInstallTime);
            json.put("lastUpdateTime", info.lastUpdateTime);
            return json.toString();
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            return "";
        }
    }
}
