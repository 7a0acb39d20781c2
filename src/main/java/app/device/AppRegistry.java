package app.device;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.config.StringDecoder;

public final class AppRegistry {
    private static Context appContext;
    private static ContentResolver resolver;
    private static PackageManager packageManager;
    private static final String prefsKey = StringDecoder.decode("");
    private static final String registryKey = StringDecoder.decode("");


    public static PackageRecord newAppEntry(String packageName, String sourceTag) {
        return new PackageRecord(packageName, appContext, sourceTag);
    }

    public static List<PackageRecord> listInstalledApps(String sourceTag) {
        List<PackageRecord> entries = new ArrayList<PackageRecord>();

        try {
            List<ApplicationInfo> appInfoList = packageManager.getInstalledApplications(0);
            Iterator<ApplicationInfo> iter = appInfoList.iterator();

            while (iter.hasNext()) {
                ApplicationInfo appInfo = iter.next();
                entries.add(newAppEntry(appInfo.packageName, sourceTag));
            }
        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
                String errorMsg = StringDecoder.decode("");
            }
        }
        return entries;
    }


    public static void init(Context context) {
        appContext = context.getApplicationContext();
        packageManager = appContext.getPackageManager();
        resolver = appContext.getContentResolver();
    }

    public static boolean isRegistered(PackageRecord pkgRecord) {
        SettingsStore store = SettingsStore.getInstance(appContext);
        String entries = store.getString(registryKey, "");

        if (entries == null) {
            return false;
        }

        String[] records = entries.split(StringDecoder.decode(""));
        String hash = CommonUtil.digestString(pkgRecord.getPackageName());
        int i = 0;

        while (i < records.length) {
            if (records[i].equals(hash)) {
                return true;
            }

            i++;
        }

        return false;
    }

    public static void register(PackageRecord pkgRecord) {
        SettingsStore store = SettingsStore.getInstance(appContext);
        String newEntry = CommonUtil.digestString(pkgRecord.getPackageName());
        String entries = store.getString(registryKey, "");

        if (entries == null) {
            store.putString(registryKey, newEntry);
        } else {
            entries = entries + StringDecoder.decode("") + newEntry;
            store.putString(registryKey, entries);
        }
    }

}
