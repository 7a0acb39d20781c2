/*
 * A unit of download work, run by execute and marked done by markFinished.
 */
package app.device;

/** 下载任务。 */
public interface DownloadJob {
    void markFinished();

    void execute();
}
