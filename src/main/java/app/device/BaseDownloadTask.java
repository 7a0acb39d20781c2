/*
 * Base for download tasks. Each task keeps its Context and DownloadInfo, a resumeOffset that
 * subclasses set, and a Store over a preferences file named after the URL's hashCode, so tasks for
 * the same URL share saved state. Subclasses open connections with connect, check target paths
 * with isInStorageDirectory and collect chosen response headers with copyHeaders.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** 下载任务基类：每个下载地址的状态存储、建立连接、复制响应头。 */
public abstract class BaseDownloadTask {
    /**
     * Used as both the connect and read timeout: 20 seconds each.
     */
    private static final int TIMEOUT_MS = 20000;
    protected final Context context;
    protected final DownloadInfo request;
    protected long resumeOffset;
    protected final Store store;

    public BaseDownloadTask(Context context, DownloadInfo request) {
        this.context = context;
        this.request = request;
        this.store = new Store(context.getSharedPreferences(
                "download_" + Integer.toHexString(request.url.hashCode()), Context.MODE_PRIVATE));
    }

    /** 按下载地址保存的状态（ETag、长度、重试次数等）。 */
    public static class Store {
        private final SharedPreferences prefs;

        Store(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /**
         * Returns null for an unset key.
         */
        public String getString(String key) { return prefs.getString(key, null); }
        public void putString(String key, String value) { prefs.edit().putString(key, value).apply(); }
        public int getInt(String key, int def) { return prefs.getInt(key, def); }
        public void putInt(String key, int value) { prefs.edit().putInt(key, value).apply(); }
        /**
         * Every put uses apply, so the value is visible right away but written to disk in the
         * background.
         */
        public void putLong(String key, long value) { prefs.edit().putLong(key, value).apply(); }
        public void putUrlHash(String hash) { prefs.edit().putString("url_hash", hash).apply(); }
    }

    /** 打开到（重定向后的）地址的连接，从 resumeOffset 处续传。 */
    protected HttpURLConnection connect(Context context, DownloadInfo request, boolean followRedirects)
            throws IOException {
        // A stored redirect target takes precedence over the original URL.
        String url = request.redirectUrl != null ? request.redirectUrl : request.url;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // With false, 3xx responses come back to the caller rather than being followed.
        conn.setInstanceFollowRedirects(followRedirects);
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        // Example: resumeOffset 1024 sends "Range: bytes=1024-", asking for everything from byte
        // 1024 on. At 0 no Range header is sent and the full body is requested.
        if (resumeOffset > 0) {
            conn.setRequestProperty("Range", "bytes=" + resumeOffset + "-");
        }
        return conn;
    }

    /** 路径是否在本应用的内部或外部存储目录下。 */
    protected boolean isInStorageDirectory(String path) {
        File external = context.getExternalFilesDir(null);
        // Compares against the parent of each files directory, so any path under the app's
        // internal or external app directory matches, including its cache.
        return path.startsWith(context.getFilesDir().getParent())
                || (external != null && path.startsWith(external.getParent()));
    }

    protected void copyHeaders(HttpURLConnection conn, List<String> names, Map<String, List<String>> headers) {
        for (String name : names) {
            // Names absent from the response are skipped. Present ones overwrite any earlier entry
            // under that name in headers.
            List<String> values = conn.getHeaderFields().get(name);
            if (values != null) {
                headers.put(name, values);
            }
        }
    }
}
