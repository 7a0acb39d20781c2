/*
 * Eagerly created singleton that writes diagnostics at Android info level under the caller's tag.
 */
package app.config;

import android.util.Log;

/** 诊断日志（启动耗时、生命周期等）。{@link #get()} 与 {@link #getInstance()} 是同一个实例。 */
public final class AppLogger {

  private static final AppLogger INSTANCE = new AppLogger();

  private AppLogger() {}

  public static AppLogger getInstance() {
    return INSTANCE;
  }

  public static AppLogger get() {
    return INSTANCE;
  }

  public void log(String tag, String message) {
    Log.i(tag, message);
  }
}
