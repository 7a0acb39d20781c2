/*
 * Writes debug messages and warnings through Logger; e also logs at warning level, via
 * Logger.warn.
 */
package app.device;

/** 下载模块的日志入口，转给 Logger。 */
public final class LogCat {
    public static void d(String msg) {
        Logger.debug(msg);
    }

    public static void w(String msg, Throwable tr) {
        Logger.warn(msg, tr);
    }

    public static void e(String msg) {
        Logger.warn(msg);
    }
}
