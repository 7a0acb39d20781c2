/*
 * Runs one HTTP download for a DownloadInfo, either into a file, resuming from bytes already on
 * disk, or into memory. execute calls runDownload in a loop, and each attempt goes through
 * prepareFile, connect, handleResponseCode, readResponseBody and copyStream. Helpers return int
 * codes (1 success, 7 retry, 10 already complete, others fatal), which runDownload turns into
 * RetryAfterException or HttpStatusException. Attempts share resumeOffset, counters in the store
 * and the request's state flag, which markFinished sets to stop the copy loop. prepareFile runs
 * first in each attempt because it resets resumeOffset.
 */
package app.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import app.config.StringDecoder;

public class DownloadTask extends BaseDownloadTask implements DownloadJob {
    /**
     * Each of the three breaks out of the loop in execute follows an onFinish call on this
     * listener.
     */
    private final DownloadListener listener;
    public DownloadTask(@NonNull Context context, @NonNull final DownloadInfo entry, @NonNull final DownloadListener listener) {
        super(context,entry);
        this.listener=listener;
    }
    /**
     * Every status that handleResponseCode has no case for becomes code 9; the response code is
     * only logged, and runDownload throws it as an HttpStatusException.
     */
    private int handleErrorCode(int responseCode) {
        int result = 9;
        if (LogConfig.DEBUG) {
            LogCat.d(StringDecoder.decode("")+responseCode);
        }
        return result;
    }
    /**
     * Used for 416 and for some 412 responses: deleting the partial file and overwriting a stored
     * entry, then returning 7, makes the next attempt find no file and start from offset 0.
     */
    private int discardFile(@NonNull final DownloadInfo request) {
        if (request.file != null) {
            boolean deleted = request.file.delete();
            if (LogConfig.VERBOSE) {
                LogCat.d(StringDecoder.decode("")+deleted);
            }
        }
        this.store.putString(StringDecoder.decode(""), "");
        return 7;
    }
    /**
     * Copies in 4096-byte chunks and advances resumeOffset (bytes in the target) and totalReadSize
     * (bytes from this response) together. It returns 492 when the offset passes a known total for
     * a file download, 7 on a read failure, 600 if the task was marked finished during the copy,
     * and after end of stream 1 or 492 as isDownloadComplete decides.
     */
    private int copyStream(@NonNull final DownloadInfo request, @NonNull final DownloadListener listener,
                           @NonNull InputStream inputStream, @NonNull OutputStream outputStream)
    {
        byte[] buffer=new byte[4096];
        long totalReadSize=0;
        while (true) {
            // Checked before each read, so with totalLength 1000 an offset of 1200 stops with 492
            // instead of growing the file further.
            if (request.totalLength > 0 && this.resumeOffset > request.totalLength && request.file != null) {
                if (LogConfig.VERBOSE) {
                    LogCat.d(StringDecoder.decode(""));
                }
                return 492;
            }
            int numRead=0;
            try
            {
                numRead=inputStream.read(buffer);
            }
            catch (IOException ex)
            {
                return 7;
            }
            if (numRead==-1) {
                break;
            }
            resumeOffset+=numRead;
            totalReadSize+=numRead;
            try
            {
                outputStream.write(buffer,0,numRead);
                outputStream.flush();
            }
            catch (IOException ex)
            {
                // A failed write is reported as 492 when the storage root holding the file has
                // fewer free bytes than the chunk, otherwise as 7 for a retry; a path outside both
                // roots makes getStorageRoot throw, which runDownload turns into 491.
                if (this.request.file!=null&& IoUtils.getAvailableBytes(
                        getStorageRoot(this.request.file.getAbsolutePath()))<numRead)
                {
                    return 492;
                }
                return 7;
            }
            // Progress is the running offset, so resumed bytes count too: resuming at 400 and
            // reading 100 reports 500.
            listener.onProgress(context,request,resumeOffset);
            // Polled after every chunk, so a markFinished call while copying ends the loop with
            // 600.
            if (isFinished()) {
                return 600;
            }
        }
        // end of stream reached
        if(!isDownloadComplete(request,totalReadSize)) {
            return 492;
        }
        else {
            listener.onProgress(context, request, this.request.totalLength);
            return 1;
        }
    }
    /**
     * Compares the tag saved by an earlier attempt with the one in this response. A missing value
     * on either side or a match returns 1. A different tag deletes the partial file and returns 7,
     * so the retry starts with nothing to resume.
     */
    private int validateEtag(@NonNull final DownloadInfo request, @Nullable String responseEtag) {
        final String previousEtag = this.store.getString(StringDecoder.decode(""));
        // Saved before the comparison, so the next attempt checks against this response even if
        // this one fails.
        this.store.putString(StringDecoder.decode(""), responseEtag);
        if (TextUtils.isEmpty(responseEtag)|| TextUtils.isEmpty(previousEtag)|| previousEtag.equals(responseEtag)) {
            return 1;
        }
        if (LogConfig.DEBUG) {
            LogCat.d(StringDecoder.decode("")+responseEtag);
        }
        if (LogConfig.VERBOSE) {
            LogCat.d(StringDecoder.decode(""));
        }
        // delete the file if ETags have changed
        if (request.file != null)
            request.file.delete();
        return 7;
    }
    /**
     * Serves HTTP 503; the wait before the retry comes from the RetryAfterException created in
     * runDownload without arguments, not from this connection.
     */
    private int handleServiceUnavailable(@NonNull final HttpURLConnection conn) {
        // status 7 makes the caller retry the download
        if (LogConfig.DEBUG) {
            LogCat.d(StringDecoder.decode(""));
        }
        return 7;
    }
    /**
     * The tag check runs first and can end the attempt. When contentLength is null, another header
     * is saved in the store. The method then returns 492 for a response treated as chunked and 1
     * otherwise.
     */
    private int checkResponseHeaders(@NonNull final HttpURLConnection conn, @NonNull final DownloadInfo request) {
        if (LogConfig.DEBUG) {
            LogCat.d(StringDecoder.decode(""));
        }
        // Each header is read twice, once for the null test; an absent header becomes an empty
        // string.
        String transferEncoding = conn.getHeaderField(StringDecoder.decode("")) == null ?
                 "" : conn.getHeaderField(StringDecoder.decode(""));
        String contentEncoding = conn.getHeaderField(StringDecoder.decode("")) == null ?
                "" : conn.getHeaderField(StringDecoder.decode(""));
        String responseEtag = conn.getHeaderField(StringDecoder.decode("")) == null ?
                "" : conn.getHeaderField(StringDecoder.decode(""));
        int header = validateEtag(request, responseEtag);
        if (header != 1) {
            return header;
        }
        String contentLength = conn.getHeaderField(StringDecoder.decode(""));
        if (contentLength == null) {
            this.store.putString(StringDecoder.decode(""), conn.getHeaderField(StringDecoder.decode(""))==null?
                    "":conn.getHeaderField(StringDecoder.decode("")));
        } else if (LogConfig.VERBOSE) {
            LogCat.d(StringDecoder.decode(""));
        }

        if (LogConfig.VERBOSE) {
            LogCat.d(StringDecoder.decode("")+transferEncoding);
            LogCat.d(StringDecoder.decode("")+this.store.getString(StringDecoder.decode("")));
            LogCat.d(StringDecoder.decode("")+contentEncoding);
            LogCat.d(StringDecoder.decode("")+request.file);
            LogCat.d(StringDecoder.decode("")+this.store.getString(StringDecoder.decode("")));
            LogCat.d(StringDecoder.decode("")+contentLength);
        }
        // A response counts as chunked when nothing non-empty is stored under that key and
        // contentLength is absent or differs, ignoring case, from a decoded constant.
        boolean chunked = TextUtils.isEmpty(this.store.getString(StringDecoder.decode(""))) &&
                (contentLength == null || !contentLength.equalsIgnoreCase(StringDecoder.decode("")));
        if (chunked) {
            return 492;
        }
        return 1;
    }
    /**
     * Saves conn.getLastModified() before dispatching on the status. 200 and 206 read the body,
     * 503 and redirects lead to retries (or to 8 or 9 from handleRedirect), 416 and some 412
     * responses discard the file, and every other status gives 9.
     */
    private int handleResponseCode(@NonNull final HttpURLConnection conn, @NonNull final DownloadInfo request, final @NonNull DownloadListener listener) throws IOException {
        final int responseCode = conn.getResponseCode();
        if (LogConfig.DEBUG) {
            int downloadTryCount = this.store.getInt(StringDecoder.decode(""), 3);
            LogCat.d(StringDecoder.decode("")+conn.getURL()+ StringDecoder.decode("")+responseCode+
                    StringDecoder.decode("")+ downloadTryCount);
        }
        this.store.putLong(StringDecoder.decode(""),conn.getLastModified());
        switch (responseCode) {
            case 200:
                this.resumeOffset = 0; // the full body, not the requested range
            // 200 has no return of its own and runs into this case, so both statuses share
            // readResponseBody; with the offset at 0 the file is opened without append.
            case 206:
                return readResponseBody(conn, request, listener);
            case 503:
                return handleServiceUnavailable(conn);
            case 301:
            case 302:
            case 303:
            case 307:
                return handleRedirect(conn, request);
            case 416:
                return discardFile(request);
            case 412:
                // 412 discards the file only when a non-empty value is stored under that key;
                // otherwise it is handled like any unlisted status.
                return !TextUtils.isEmpty(this.store.getString(StringDecoder.decode("")))? discardFile(request):handleErrorCode(responseCode);
            default:
                return handleErrorCode(responseCode);
        }
    }
    /**
     * True only when Environment.getExternalStorageState() equals one decoded state string.
     */
    private boolean isExternalStorageReady(){
        String state = Environment.getExternalStorageState();
        if (!state.equals(StringDecoder.decode("")))
        {
            if (LogConfig.VERBOSE) {
                LogCat.d(StringDecoder.decode(""));
            }
            return false;
        }
        return true;
    }
    /**
     * Makes one attempt. A finished task throws 600 and a missing network throws 195. A file
     * already at full length is reported as 200 without connecting; otherwise it connects and
     * handles the response. An IOException while connecting or reading the status leads to a
     * retry, and any other Throwable becomes 491.
     */
    private void runDownload(@NonNull final DownloadInfo request,@NonNull final DownloadListener listener) throws HttpStatusException, RetryAfterException {
        if (isFinished()) {
            this.request.statusCode = 600;
            throw new HttpStatusException(this.request.statusCode,StringDecoder.decode(""));
        }
        // otherwise connect and download
        if (LogConfig.DEBUG) {
            LogCat.d(StringDecoder.decode("")+request.toString());
        }
        if (!NetworkMonitor.isConnected())
        {
            throw new HttpStatusException(195, StringDecoder.decode(""));
        }

        int statusCode =prepareFile(request);
        // 10 means the file on disk already holds totalLength bytes, so the download counts as a
        // success without any request.
        if(statusCode==10)
        {
            throw new HttpStatusException(200,StringDecoder.decode(""));
        }
        if (statusCode==1) {
            HttpURLConnection conn = null;
            try {
                conn = connect(context,request, false);
                conn.connect();
                statusCode = handleResponseCode(conn, request, listener);
            } catch (IOException ex) {
                if (LogConfig.DEBUG) {
                    LogCat.w(StringDecoder.decode(""), ex);
                }
                throw new RetryAfterException();
            } catch (Throwable th) {
                if (LogConfig.DEBUG) {
                    LogCat.w(StringDecoder.decode(""), th);
                }
                statusCode = 491;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        // Turns the final code into an exception: 7 becomes RetryAfterException, and every other
        // code except 1 becomes an HttpStatusException with that status.
        if (statusCode != 1) {
            if (statusCode == 7)
                throw new RetryAfterException();
            else
                throw new HttpStatusException(statusCode, StringDecoder.decode(""));
        }
    }
    /**
     * Compares the bytes read in this response with a number parsed from a stored string, if one
     * is stored, and for a known total compares resumeOffset with totalLength. For example, total
     * 1000, resumed at 400, 600 read and a stored 600 both match, so the result is true. A stored
     * value that is not a number makes Integer.parseInt throw, and runDownload turns that into
     * 491.
     */
    private boolean isDownloadComplete(@NonNull final DownloadInfo request,long updatedTotalLength){
        final String etag = this.store.getString(StringDecoder.decode(""));
        boolean incomplete  = false;
        if (!TextUtils.isEmpty(etag)) {
            incomplete = (updatedTotalLength != Integer.parseInt(etag));
        }
        if (request.totalLength > 0) {
            incomplete = incomplete || (request.totalLength != this.resumeOffset);
        }
        if (LogConfig.VERBOSE) {
            LogCat.d(StringDecoder.decode("")+ etag +StringDecoder.decode("")+ updatedTotalLength +StringDecoder.decode("")+ request.totalLength +StringDecoder.decode("")+ this.resumeOffset+StringDecoder.decode("")+!incomplete);
        }
        // a download kept in memory is never treated as incomplete
        return !incomplete || request.file == null;
    }
    /**
     * Sets resumeOffset for this attempt. A memory download starts at 0. A file download needs a
     * positive totalLength and a path that isInStorageDirectory accepts (else 492). An empty
     * leftover file is deleted, and a file holding totalLength bytes returns 10. Any other
     * existing file is resumed from its length, for example 400 of 1000 bytes gives offset 400.
     * For a new file the parent directory is created.
     */
    private int prepareFile(@NonNull final DownloadInfo request)
    {
        this.resumeOffset = 0;
        if (request.file == null) {
            return 1;
        }
        if(request.totalLength<=0) {
            return 492;
        }
        if(!isInStorageDirectory(request.file.getAbsolutePath())){
            return 492;
        }
        if (request.file.exists()) {
            long totalReadSize = request.file.length();
            if (totalReadSize == 0) {
                if (LogConfig.VERBOSE) {
                    LogCat.d(StringDecoder.decode(""));
                }
                request.file.delete();
            } else {
                if (LogConfig.VERBOSE) {
                    LogCat.d(StringDecoder.decode("")+totalReadSize);
                }
                if(totalReadSize==this.request.totalLength){
                    return 10;
                }else{
                    this.resumeOffset =totalReadSize;
                }
            }
        } else {
            File dir = request.file.getParentFile();
            if (dir != null && !IoUtils.ensureDirectory(dir)) {
                return 492;
            }
        }
        return 1;
    }
    /**
     * Allows a redirect only while the stored counter is below 5, otherwise it returns 8. It saves
     * the resolved target in redirectUrl, raises the counter and returns 7, so each redirect also
     * uses up one of the retries counted in execute.
     */
    private int handleRedirect(@NonNull final HttpURLConnection conn, @NonNull final DownloadInfo request) {
        int redirectTryCount=this.store.getInt(StringDecoder.decode(""),
                5);
        if(redirectTryCount>=5){
            return 8;
        }
        String locationUrl = conn.getHeaderField(StringDecoder.decode(""));
        if (locationUrl == null) {
            return 7;
        }
        if (LogConfig.VERBOSE) {
            LogCat.d(StringDecoder.decode("")+locationUrl);
        }
        try {
            // Resolves Location against the original url, not against an earlier redirect, so a
            // relative path keeps the scheme and host of url; a URI that fails to parse clears
            // redirectUrl and gives 9.
            request.redirectUrl = new URI(this.request.url).resolve(new URI(locationUrl)).toString();
        } catch (URISyntaxException ex) {
            if (LogConfig.VERBOSE) {
                LogCat.e(StringDecoder.decode("")+locationUrl+StringDecoder.decode("")+this.request.url);
            }
            request.redirectUrl = null;
            return 9;
        }
        this.store.putInt(StringDecoder.decode(""),redirectTryCount+1);
        return 7;
    }
    /**
     * After the header checks it copies any requested headers and calls onStart once with the
     * resume offset. It opens the sink and unwraps compressed bodies before copying. On success it
     * sets status 200 and marks the task finished, then calls onFinish (with the bytes only for
     * memory downloads) and saves a hash of the url.
     */
    private int readResponseBody(@NonNull HttpURLConnection conn, @NonNull final DownloadInfo request, final @NonNull DownloadListener listener) {
        InputStream input = null;
        OutputStream output = null;

        int statusCode = checkResponseHeaders(conn, request);
        if (statusCode != 1) {
            return statusCode;
        }
        final List<String> headerNameList = request.headerNames;
        if (headerNameList != null && request.headers != null) {
            copyHeaders(conn, headerNameList, request.headers);
        }
        if (isFinished()) {
            return 600;
        }
        // call once
        listener.onStart(context,request, this.resumeOffset);
        try {
            if (request.file != null) {
                // Appends when resuming, so 400 bytes on disk plus a 206 body of 600 make the full
                // 1000; at offset 0 the file is truncated.
                output = new FileOutputStream(request.file, this.resumeOffset > 0);
            }
            else
            {
                // no target file: keep the data in memory
                output=new  ByteArrayOutputStream();
            }

        } catch (FileNotFoundException fx) {
            if (LogConfig.VERBOSE) {
                fx.printStackTrace();
            }
            return 492;
        }
        String encoding = conn.getContentEncoding();
        try {
            input = conn.getInputStream();
        } catch (IOException ex) {
            IoUtils.closeStream(output);
            IoUtils.closeStream(input);
            return 7;
        } catch (Throwable th) {
            IoUtils.closeStream(output);
            IoUtils.closeStream(input);
            throw th;
        }
        if (input == null) {
            IoUtils.closeStream(output);
            IoUtils.closeStream(input);
            return 7;
        }
        try {
            // Wraps the body in GZIPInputStream or InflaterInputStream according to the encoding
            // string read before the stream was opened.
            if (encoding != null && encoding.contains(StringDecoder.decode(""))) {
                input = new GZIPInputStream(input);
            } else if (encoding != null && encoding.contains(StringDecoder.decode(""))) {
                input = new InflaterInputStream(input);
            }
            statusCode = copyStream(request, listener, input, output);
        } catch (IOException ex) {
            // copyStream handles its own IO errors, so only an IOException from building the
            // decompressing wrapper arrives here, and it becomes 7.
            if (statusCode == 1) {
                statusCode = 7;
            }
        } finally {
            IoUtils.closeStream(output);
            IoUtils.closeStream(input);
        }
        if (statusCode == 1) {
            request.statusCode = 200;
            // After this, isFinished is true, so any later runDownload call on this task stops at
            // once with 600.
            markFinished();
            if(request.file!=null) {
                listener.onFinish(context, request, null);
            }else{
                listener.onFinish(context, request, ((ByteArrayOutputStream)output).toByteArray());
            }
            // The hash is of url, not of redirectUrl.
            this.store.putUrlHash(DigestUtils.hashString(request.url));
        }
        return statusCode;
    }
    /**
     * Checks the download-cache root before external storage and returns whichever one prefixes
     * the path; any other path throws IllegalArgumentException.
     */
    private File getStorageRoot(@NonNull String path)
    {
        File downloadCache = Environment.getDownloadCacheDirectory();
        if (path.startsWith(downloadCache.getPath()))
        {
            return downloadCache;
        }
        File external = Environment.getExternalStorageDirectory();
        if (path.startsWith(external.getPath()))
        {
            return external;
        }
        throw new IllegalArgumentException(StringDecoder.decode("")+path);
    }

    /**
     * Reads state under the request's monitor, the same lock markFinished uses, so a change made
     * on another thread is seen by the copy loop.
     */
    private boolean  isFinished(){
        boolean _isFinished;
        synchronized(request)
        {
            _isFinished=request.state== 2;
        }
        return _isFinished;
    }
    /**
     * State 2 is terminal; nothing in this class sets it back.
     */
    @Override
    public void markFinished()
    {
        synchronized (request) {
            request.state = 2;
        }
    }
    /**
     * Resets the try counter and repeats runDownload. A retry sleeps and tries again while the
     * counter is below 3, so counts 0, 1 and 2 allow four attempts in all before status 497. An
     * HttpStatusException ends the loop with its status, and 492 also deletes the file.
     */
    @Override
    public void execute(){
        this.store.putInt(StringDecoder.decode(""), 0);
        while (true) {
            try {
                runDownload(request,listener);
                break;
            } catch (RetryAfterException dlx) {
                int downloadTryCount = this.store.getInt(StringDecoder.decode(""), 3);
                if (downloadTryCount < 3) {
                    int timeToWait = dlx.getRetryDelay();
                    this.store.putInt(StringDecoder.decode(""),downloadTryCount + 1);
                    if (LogConfig.DEBUG) {
                        LogCat.w(StringDecoder.decode("") + downloadTryCount + StringDecoder.decode(""), dlx);
                    }
                    try {
                        // An interrupt only cuts the wait short; the next attempt still runs.
                        Thread.sleep(timeToWait);
                    } catch (InterruptedException ix) {
                        // do nothing
                    }
                } else {
                    // retries used up: mark this as failed and report it
                    request.statusCode = 497;
                    this.markFinished();
                    listener.onFinish(context, request,null);
                    break;
                }
            } catch (HttpStatusException hs) {
                if (LogConfig.DEBUG) {
                    LogCat.w(StringDecoder.decode("") +hs.getErrorBody(), hs);
                }
                request.statusCode = hs.getStatusCode();
                // A 492 failure deletes the partial file, so a later download starts over instead
                // of resuming from bad data.
                if (hs.getStatusCode() == 492){
                    if(request.file!=null) {
                        request.file.delete();
                    }
                }
                this.markFinished();
                listener.onFinish(context,request, null);
                break;
            }
        }
    }
}
