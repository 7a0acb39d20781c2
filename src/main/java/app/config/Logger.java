/*
 * The static log and report methods each send a kind, the current state number and a value through
 * write(), so all of them end up in one Logcat line format. of() lazily creates one shared Session
 * that writes its own events through the same write(). Session.activate sets a flag that
 * reportResume later writes out.
 */
package app.config;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * 埋点 / 日志。
 *
 * <p>静态方法记页面、点击、曝光等事件；{@link #of(Context)}（同 {@link #getInstance(Context)}）
 * 取得上报会话，记键值与 JSON 事件。没有接第三方统计，只写入 Logcat。
 */
public final class Logger {

  private static final String TAG = "Logger";
  /**
   * volatile is what makes the double-checked locking in of() hand other threads a fully
   * constructed Session.
   */
  private static volatile Session session;
  private static int state;

  private Logger() {}

  /** 记下当前状态（如广告初始化完成置 1），随每条日志写出。 */
  public static void setState(int value) {
    state = value;
  }

  public static void logShow(String name) {
    write("show", name);
  }

  public static void logClick(String name) {
    write("click", name);
  }

  public static void logEvent(String name) {
    write("event", name);
  }

  public static void logPage(String name) {
    write("page", name);
  }

  public static void report(String event) {
    write("report", event);
  }

  public static void reportStartup(int type) {
    write("startup", String.valueOf(type));
  }

  public static void reportStats(boolean daily, int first, int second, int third) {
    // Example: reportStats(true, 1, 2, 3) with state 0 writes "stats_daily [0] 1,2,3".
    write(daily ? "stats_daily" : "stats", first + "," + second + "," + third);
  }

  public static void debug(String message) {
    Log.d(TAG, message);
  }

  public static void info(String message) {
    Log.i(TAG, message);
  }

  public static void log(String message) {
    Log.d(TAG, message);
  }

  /**
   * Only the first caller's application context is kept. Contexts passed on later calls are
   * ignored.
   */
  public static Session of(Context context) {
    if (session == null) {
      synchronized (Logger.class) {
        if (session == null) {
          session = new Session(context.getApplicationContext());
        }
      }
    }
    return session;
  }

  public static Session getInstance(Context context) {
    return of(context);
  }

  private static void write(String kind, String value) {
    // Example: with state 1, logClick("ok") writes "click [1] ok" under the Logger tag.
    Log.i(TAG, kind + " [" + state + "] " + value);
  }

  /** 上报会话。 */
  public static final class Session {
    private final Context context;
    /**
     * Only ever set to true, by activate(). reportResume writes whatever value it has at that
     * moment.
     */
    private boolean active;

    private Session(Context context) {
      this.context = context;
    }

    /** 开始上报（应用初始化完成时）。 */
    public void activate() {
      active = true;
      write("activate", context.getPackageName());
    }

    public void report(String event) {
      write("report", event);
    }

    public void reportValue(String key, String value) {
      write("value", key + "=" + value);
    }

    public void reportJson(String key, JSONObject json) {
      write("json", key + "=" + json);
    }

    public void reportResume() {
      write("resume", String.valueOf(active));
    }

    /** 日志即时写出，这里没有缓存要清。 */
    public void flush() {}
  }
}
