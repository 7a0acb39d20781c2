/*
 * Immutable holder built from a package name, a Context and a source tag; only the package name
 * has a getter.
 */
package app.device;

import android.content.Context;

/** 一个已安装应用的记录。 */
public class PackageRecord {
    private final String packageName;
    private final Context context;
    private final String sourceTag;

    public PackageRecord(String packageName, Context context, String sourceTag) {
        this.packageName = packageName;
        this.context = context;
        this.sourceTag = sourceTag;
    }

    public String getPackageName() {
        return packageName;
    }
}
