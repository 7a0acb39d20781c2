/*
 * Compile-time false constants, so code guarded by them never runs.
 */
package app.device;

/** 日志开关（发布版均关闭）。 */
public final class LogConfig {
    public static final boolean DEBUG = false;
    public static final boolean VERBOSE = false;
    public static final boolean ENABLED = false;
}
