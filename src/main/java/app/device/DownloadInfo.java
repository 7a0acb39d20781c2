/*
 * Holds the mutable record for one download that DownloadTask reads and updates: the source URL,
 * an optional target file (null keeps the body in memory), the expected total length, the final
 * status code, and a state flag that DownloadTask sets to 2 under a lock on this object.
 */
package app.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.config.StringDecoder;

public class DownloadInfo {
    @NonNull
    public String url;
    @Nullable
    public File file;
    public int state=1;
    public long totalLength;
    public int statusCode;
    public boolean resumable=true;
    public int retryCount;
    @Nullable
    public Map<String, List<String>> headers;
    @Nullable
    public List<String> headerNames;
    @Nullable
    public Map<String,String>extras;
    @Nullable
    public String redirectUrl;
    @Nullable
    public String backupUrl;
     public DownloadInfo(@NonNull String url, @NonNull final String localFilePath){
        this.url=url;
        this.file=new File(localFilePath);
    }
    public DownloadInfo(@NonNull String url){
        this.url=url;
    }
    @NonNull
    @Override
    public String toString() {
        // Status code and URL are shown only under verbose logging; otherwise the default Object
        // form is returned.
        if(LogConfig.VERBOSE){
            return StringDecoder.decode("")+this.statusCode+StringDecoder.decode("")+this.url;
        }else {
            return super.toString();
        }
    }
}
