/*
 * Callbacks for a download's start offset, its progress in bytes and its completion, each given
 * the Context and DownloadInfo.
 */
package app.device;

import android.content.Context;

/** 下载回调；onFinish 在下载到内存时带上数据，否则为 null。 */
public interface DownloadListener {
    void onStart(Context context, DownloadInfo info, long offset);

    void onProgress(Context context, DownloadInfo info, long bytes);

    void onFinish(Context context, DownloadInfo info, byte[] data);
}
