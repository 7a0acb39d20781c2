/*
 * Static wrappers over android.util.Log at debug and info level, with a tag given by the caller.
 */
package app.config;

import android.util.Log;

/** 带 tag 的日志。 */
public final class LogUtil {

  private LogUtil() {}

  public static void debug(String tag, String message) {
    Log.d(tag, message);
  }

  public static void info(String tag, String message) {
    Log.i(tag, message);
  }

  /** 同 {@link #info}，把值接在消息后。 */
  public static void i(String tag, String message, String value) {
    // A null value is joined as the text "null".
    info(tag, message + value);
  }
}
