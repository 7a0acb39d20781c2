/*
 * Static wrappers around PackageManager that turn any lookup failure into a default: 0 for the
 * version code and null for the version name, for example when the package is not installed.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;

/** PackageManager 查询。 */
public final class PackageUtil {
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** 读取 PackageInfo 中以 field 命名的时间字段（如首次安装时间）。 */
    public static long getPackageTimestamp(PackageInfo info, String field) throws Exception {
        // Reflective read of a public long field; an unknown name or a field that is not a long
        // throws.
        return PackageInfo.class.getField(field).getLong(info);
    }
}
