/*
 * Mutable static flags, all false until something sets them.
 */
package app.device;

/** 日志开关，由 SwitchConfig.applyMode 切换。 */
public final class LogSwitches {
    public static boolean flagC = false;
    public static boolean flagD = false;
    public static boolean logFile = false;
}
