/*
 * Appends text to the named file in the internal cache directory, creating the file when it is
 * absent. I/O failures are swallowed and printed only when LogConfig.VERBOSE is set, and that flag
 * is false.
 */
package app.device;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** 把崩溃文本追加到内部缓存目录下的日志文件（需先 IoUtils.init）。 */
public final class FileLogger {
    public static void appendLog(String fileName, String text) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(IoUtils.getCacheDir(true, null), fileName), true);
            writer.write(text);
        } catch (IOException e) {
            if (LogConfig.VERBOSE) {
                e.printStackTrace();
            }
        } finally {
            IoUtils.closeStream(writer);
        }
    }
}
