/*
 * Counts app and ad events in persisted integer counters and forwards selected milestones to one
 * static StatsListener, which does the actual reporting. Counter methods read a value from
 * Preferences, add one, write it back, and call onEvent only when the new count equals one of a
 * fixed set of numbers, appending that number to the event name. reportValue routes a key through
 * name lists into tiered thresholds, building event keys from decoded prefix and suffix strings.
 * With no listener set, counts still advance but nothing is emitted; several methods also emit
 * only while GoalCalculator.isEnabled() is true.
 */
package app.config;

import com.pelvivel.step.app.StepApplication;

import java.util.Arrays;
import java.util.List;

/**
 * 事件 / 埋点 上报器。
 *
 * <p>该类统一管理 App 内各种事件计数、阶段性指标埋点，并通过 {@link StatsListener} 回调给外部统计实现。
 *
 * <p>本类仅做"计数 + 回调"，真正上报由外部监听器完成。
 *
 * <p>所有事件名、key 前缀等通过 {@link StringDecoder} 解码得到。
 */
public class EventReporter {

  /** 单例实例 */
  private static EventReporter instance;
  /** 外部提供的统计监听回调 */
  private static StatsListener listener;

  // region 计数用事件 key
  private static final String keyEvent1 = app.config.StringDecoder.decode("");
  /**
   * Each counter key names its own persisted Preferences integer: keyEvent1 for reportCount,
   * keyEvent2 for reportTimed (further split by mode), keyEvent3 for reportSeries, keyDaily for
   * reportDaily and keyTotal for reportEvent.
   */
  private static final String keyEvent2 = app.config.StringDecoder.decode("");
  private static final String keyEvent3 = app.config.StringDecoder.decode("");
  private static final String keyDaily = app.config.StringDecoder.decode("");
  private static final String keyTotal = app.config.StringDecoder.decode("");
  // endregion

  // region 事件名前缀/后缀：用于组合成最终埋点 key
  private static final String keyPrefix = app.config.StringDecoder.decode("");
  private static final String keySuffix = app.config.StringDecoder.decode("");
  /**
   * keyFlag and keyVersion are the env dimensions reportByPrefix passes for keys starting with
   * prefixPrimary and prefixSecondary respectively.
   */
  private static final String keyFlag = app.config.StringDecoder.decode("");
  private static final String keyVersion = app.config.StringDecoder.decode("");
  // endregion

  // region 阈值等级
  public static final String EVENT_START = app.config.StringDecoder.decode("");
  public static final String EVENT_END = app.config.StringDecoder.decode("");
  /**
   * Threshold pairs: low-tier names count at 50 and 100, mid-tier names at 100 and 150, high-tier
   * names at 100 and 200.
   */
  private static final int TIER_LOW = 50;
  private static final int TIER_MID = 100;
  private static final int TIER_HIGH = 150;
  private static final int TIER_MAX = 200;
  /**
   * Each tier key is appended as the last part of every key buildKey produces for that tier.
   */
  private static final String keyTierHigh = app.config.StringDecoder.decode("");
  private static final String keyTierMid = app.config.StringDecoder.decode("");
  private static final String keyTierLow = app.config.StringDecoder.decode("");
  // endregion

  // region 步数相关事件 key
  private static final String keyStep = app.config.StringDecoder.decode("");
  /**
   * Passed as the second argument with every reportStep event.
   */
  private static final String stepSuffix = app.config.StringDecoder.decode("");
  // endregion

  // region 字段前缀：决定进一步分层上报的维度
  private static final String prefixPrimary = app.config.StringDecoder.decode("");
  /**
   * reportByPrefix tests prefixPrimary first, so a key that starts with both prefixes is counted
   * only under keyFlag.
   */
  private static final String prefixSecondary = app.config.StringDecoder.decode("");
  // endregion

  private EventReporter() {}

  /**
   * 按不同等级（全量 / 第一梯度 / 第二梯度）分别进行计数与事件上报
   *
   * @param value 当前数值
   * @param suffix 维度后缀（可能为空字符串）
   * @param prefix 固定基础后缀
   * @param lowThreshold 第一梯度阈值
   * @param highThreshold 第二梯度阈值
   * @param env 具体子维度
   */
  private void reportThresholds(
      double value,
      String suffix,
      String prefix,
      int lowThreshold,
      int highThreshold,
      String env) {
    // Each satisfied condition bumps a separate counter, so one value can count up to three keys;
    // e.g. value 120 with thresholds 100 and 150 counts the -1 key and the 100 key but not the 150
    // key.
    if (value > 0) {
      // 全量节点：任意有效值都上报一次
      countAndReport(buildKey(env, -1, suffix, prefix));
    }
    if (value >= lowThreshold) {
      // 达到第一梯度阈值
      countAndReport(buildKey(env, lowThreshold, suffix, prefix));
    }
    if (value >= highThreshold) {
      // 达到第二梯度阈值
      countAndReport(buildKey(env, highThreshold, suffix, prefix));
    }
  }

  /**
   * 在具体业务字段上，按前缀不同再进一步分层上报。
   *
   * @param key 业务字段 key（决定是否命中多级分类）
   * @param value 当前值
   * @param suffix 固定后缀
   * @param prefix 公共基础后缀
   * @param lowThreshold 第一梯度
   * @param highThreshold 第二梯度
   */
  private void reportByPrefix(
      String key, double value, String suffix, String prefix, int lowThreshold, int highThreshold) {
    // Zero and negative values are ignored, so no counter changes at all.
    if (value <= 0) {
      return;
    }

    // 首先记为"全量事件"
    reportThresholds(value, suffix, prefix, lowThreshold, highThreshold, "");

    // 再根据字段前缀分支到不同维度
    if (key.startsWith(prefixPrimary)) {
      if (value <= 0) {
        return;
      }
      // A matching key is counted twice: once above with no env dimension and once here with
      // keyFlag, each with its own threshold counters.
      reportThresholds(value, suffix, prefix, lowThreshold, highThreshold, keyFlag);
    } else if (key.startsWith(prefixSecondary)) {
      if (value <= 0) {
        return;
      }
      reportThresholds(value, suffix, prefix, lowThreshold, highThreshold, keyVersion);
    }
  }

  /** 根据不同业务维度 key 组装真正的埋点事件 key。 */
  private String buildKey(String env, int value, String suffix, String prefix) {
    // Order is keyPrefix, env, keySuffix, threshold, suffix, then the parameter named prefix,
    // which callers fill with the tier key. A value of -1 marks the all-values key and adds no
    // number; e.g. env keyFlag and value 50 give keyPrefix + keyFlag + keySuffix + "50" + suffix +
    // tier key.
    return keyPrefix
        + env
        + keySuffix // 拼接基础前缀 + 维度 + 固定后缀
        + (value == -1 ? "" : value) // 全量节点不带数字，梯度节点带数字
        + suffix
        + prefix;
  }

  // region 单例 & 监听器
  public static EventReporter getInstance() {
    // Lazily creates the instance; the second null check inside the lock on StepApplication.class
    // stops a thread that waited on the lock from constructing another one.
    if (instance == null) {
      synchronized (StepApplication.class) {
        if (instance == null) {
          instance = new EventReporter();
        }
      }
    }

    return instance;
  }

  public static void setListener(StatsListener statsListener) {
    // The listener is static and shared by every caller; setting null silences all events while
    // the counters keep advancing.
    listener = statsListener;
  }
  // endregion

  /**
   * 通用计数器：对某个 event 计数 +1，并在满足特定次数时回调监听器。
   *
   * <p>特定次数（3 / 5）会额外上报一条数据。
   */
  private void countAndReport(String event) {
    // The event name gets the new count appended, so the third hit on key K emits K + "3".
    int i = Preferences.getInstance().getInt(event, 0);
    i++;
    Preferences.getInstance().putInt(event, i);

    // Only the 3rd and 5th hits emit; later counts keep growing in Preferences but never trigger
    // again.
    if (i == 3 || i == 5) {
      if (listener != null) {
        listener.onEvent(event + i, app.config.StringDecoder.decode(""));
      }
    }
  }

  /** 数值为 1 / 3 / 5 / 10 时通知外部 */
  public void reportStep(int value) {
    // No counter here: the caller's value is matched directly, so an event fires only when exactly
    // 1, 3, 5 or 10 is passed.
    if (value == 1 || value == 3 || value == 5 || value == 10) {
      if (listener != null) {
        listener.onEvent(keyStep + value, stepSuffix);
      }
    }
  }

  public void reportLaunch() {
    // Emits only while GoalCalculator.isEnabled() is true and a listener is set; otherwise the
    // call does nothing.
    if (GoalCalculator.isEnabled()) {
      if (listener != null) {
        listener.onEvent(
            app.config.StringDecoder.decode(""), app.config.StringDecoder.decode(""));
      }
    }
  }

  public void reportResume() {
    if (GoalCalculator.isEnabled()) {
      if (listener != null) {
        listener.onEvent(
            app.config.StringDecoder.decode(""), app.config.StringDecoder.decode(""));
      }
    }
  }

  /** 按 key 所属的名单，将其归入 TIER_LOW/TIER_MID/TIER_HIGH 不同等级组 */
  public void reportValue(String key, double value, String env) {
    // Lists are checked low, mid, then high, so a key in several lists uses the first match, and a
    // key in none is ignored. env becomes buildKey's suffix argument.
    if (lowTierNames.contains(key)) {
      reportByPrefix(key, value, env, keyTierLow, TIER_LOW, TIER_MID);
    } else if (midTierNames.contains(key)) {
      reportByPrefix(key, value, env, keyTierMid, TIER_MID, TIER_HIGH);
    } else if (highTierNames.contains(key)) {
      reportByPrefix(key, value, env, keyTierHigh, TIER_MID, TIER_MAX);
    }
  }

  public void reportInstall() {
    if (GoalCalculator.isEnabled()) {
      if (listener != null) {
        listener.onEvent(
            app.config.StringDecoder.decode(""), app.config.StringDecoder.decode(""));
      }
    }
  }

  public void reportActive() {
    if (GoalCalculator.isEnabled()) {
      if (listener != null) {
        listener.onEvent(
            app.config.StringDecoder.decode(""), app.config.StringDecoder.decode(""));
      }
    }
  }

  /**
   * Unlike launch, resume, install, active and network, open and close emit regardless of
   * GoalCalculator.
   */
  public void reportOpen() {
    if (listener != null) {
      listener.onEvent(
          app.config.StringDecoder.decode(""), app.config.StringDecoder.decode(""));
    }
  }

  public void reportClose() {
    if (listener != null) {
      listener.onEvent(
          app.config.StringDecoder.decode(""), app.config.StringDecoder.decode(""));
    }
  }

  public void reportCount() {
    // The emitted name is keyEvent1 followed by the count, e.g. keyEvent1 + "8" on the eighth
    // call.
    int i = Preferences.getInstance().getInt(keyEvent1, 0);
    i++;
    Preferences.getInstance().putInt(keyEvent1, i);

    // 当达到 3、5、8 次时上报对应节点事件
    if (i == 3 || i == 5 || i == 8) {
      if (listener != null) {
        listener.onEvent(keyEvent1 + i, app.config.StringDecoder.decode(""));
      }
    }
  }

  /** 对特定 statsKey 的有效值按模式分别计数，第 1 / 3 / 5 次时上报 */
  public void reportTimed(String statsKey, double minute) {
    // 仅在特定几类 statsKey 下生效
    if (dailyNames.contains(statsKey) && minute > 0) {
      // Zero or negative minutes are skipped. The mode string is appended to the counter key, so
      // the enabled and disabled modes keep separate counts, while the emitted name places the
      // count before the mode, e.g. keyEvent2 + "3" + mode.
      String appMode = "";
      if (GoalCalculator.isEnabled()) {
        appMode = appMode + app.config.StringDecoder.decode("");
      } else {
        appMode = appMode + app.config.StringDecoder.decode("");
      }

      // 按 appMode 维度单独计数
      int i = Preferences.getInstance().getInt(keyEvent2 + appMode, 0);
      i++;
      Preferences.getInstance().putInt(keyEvent2 + appMode, i);

      if (i == 1 || i == 3 || i == 5) {
        if (listener != null) {
          listener.onEvent(keyEvent2 + i + appMode, app.config.StringDecoder.decode(""));
        }
      }
    }
  }

  /** 统计某些特定 statsKey 的出现次数，达到 1/2/3/5/... 次时触发一次埋点。 */
  public void reportSeries(String statsKey) {
    if (dailyNames.contains(statsKey)) {
      // keyEvent3 is one counter shared by every name in dailyNames, so hits on different names
      // add to a single total.
      int i = Preferences.getInstance().getInt(keyEvent3, 0);
      i++;
      Preferences.getInstance().putInt(keyEvent3, i);

      // e.g. the 6th call emits nothing and the 8th emits keyEvent3 + "8"; past 35 the counter
      // keeps rising with no further events.
      if (i == 1
          || i == 2
          || i == 3
          || i == 4
          || i == 5
          || i == 8
          || i == 10
          || i == 15
          || i == 20
          || i == 25
          || i == 30
          || i == 35) {
        if (listener != null) {
          listener.onEvent(keyEvent3 + i, app.config.StringDecoder.decode(""));
        }
      }
    }
  }

  public void reportNetwork() {
    if (GoalCalculator.isEnabled()) {
      if (listener != null) {
        listener.onEvent(
            app.config.StringDecoder.decode(""), app.config.StringDecoder.decode(""));
      }
    }
  }

  public void reportDaily() {
    // Counts 1 to 4, 6, 7 and anything above 8 pass without an event.
    int i = Preferences.getInstance().getInt(keyDaily, 0);
    i++;
    Preferences.getInstance().putInt(keyDaily, i);

    // 第 5 / 8 次时上报
    if (i == 5 || i == 8) {
      if (listener != null) {
        listener.onEvent(keyDaily + i, app.config.StringDecoder.decode(""));
      }
    }
  }

  // 累计触发次数达到 3/5/8 次时上报
  public void reportEvent() {
    // Same 3/5/8 pattern as reportCount, but on its own keyTotal counter, so the two never share
    // counts.
    int i = Preferences.getInstance().getInt(keyTotal, 0);
    i++;
    Preferences.getInstance().putInt(keyTotal, i);

    if (i == 3 || i == 5 || i == 8) {
      if (listener != null) {
        listener.onEvent(keyTotal + i, app.config.StringDecoder.decode(""));
      }
    }
  }

  /** 数值达到 30 / 50 / 100 / 200 / 500 / 1000 节点时上报。 */
  public void reportMilestone(int minute) {
    // Matched directly on the argument, not counted; a value between milestones, e.g. 75, emits
    // nothing, and a matching number sits between two decoded strings in the event name.
    if (minute == 30
        || minute == 50
        || minute == 100
        || minute == 200
        || minute == 500
        || minute == 1000) {
      if (listener != null) {
        listener.onEvent(
            app.config.StringDecoder.decode("")
                + minute
                + app.config.StringDecoder.decode(""),
            app.config.StringDecoder.decode(""));
      }
    }
  }

  // region 调用方所用的名字：交给上面已有的计数 / 回调
  /** 广告加载次数（前 10 次），同 {@link #reportStep}。 */
  public void reportAdLoaded(int count) {
    reportStep(count);
  }

  /** 广告展示的价格，同 {@link #reportTimed}。 */
  public void reportAdRevenue(String adId, double cpm) {
    // Counted only when adId is in dailyNames and cpm is positive.
    reportTimed(adId, cpm);
  }

  /** 广告展示次数，同 {@link #reportSeries}。 */
  public void reportAdShow(String adId) {
    // Only ad ids in dailyNames are counted.
    reportSeries(adId);
  }

  /** 激活，同 {@link #reportActive}。 */
  public void reportActivation() {
    reportActive();
  }

  /** 摇一摇入口点击次数，计数同 {@link #reportCount}。 */
  public void reportShake() {
    reportCount();
  }

  /** 红包雨入口点击次数，计数同 {@link #reportEvent}。 */
  public void reportRedPkgRain() {
    reportEvent();
  }

  /** 页面曝光，同 {@link Logger#logPage}。 */
  public static void reportPageShow(String page) {
    Logger.logPage(page);
  }

  /** 点击，同 {@link Logger#logClick}。 */
  public static void reportClick(String name) {
    Logger.logClick(name);
  }

  /** 某档提现的累计次数。 */
  public static void reportWithdrawCount(String key, int count) {
    // Static and without a counter: every call emits key + count with an empty suffix whenever a
    // listener is set, with no filtering on count.
    if (listener != null) {
      listener.onEvent(key + count, "");
    }
  }

  // endregion

  /** 统计监听接口，由外部埋点实现此接口，用于在特定事件发生时上报数据。 */
  public interface StatsListener {
    /**
     * event is the composed name, often ending in a count; the second argument is passed alongside
     * it as given.
     */
    void onEvent(String event, String suffix);
  }

  // 第一梯度 50 / 第二梯度 100
  private static final List<String> lowTierNames = Arrays.asList(
          app.config.StringDecoder.decode(""),
          app.config.StringDecoder.decode(""),
          app.config.StringDecoder.decode("")
  );

  // 第一梯度 100 / 第二梯度 150
  private static final List<String> midTierNames = Arrays.asList(
          app.config.StringDecoder.decode(""),
          app.config.StringDecoder.decode(""),
          app.config.StringDecoder.decode(""),
          app.config.StringDecoder.decode(""),
          app.config.StringDecoder.decode("")
  );

  // 第一梯度 100 / 第二梯度 200
  private static final List<String> highTierNames = Arrays.asList(
          app.config.StringDecoder.decode(""),
          app.config.StringDecoder.decode(""),
          app.config.StringDecoder.decode("")
  );

  /**
   * Membership gate shared by reportTimed and reportSeries; names outside it are counted by
   * neither.
   */
  private static final List<String> dailyNames = Arrays.asList(
          app.config.StringDecoder.decode(""),
          app.config.StringDecoder.decode(""),
          app.config.StringDecoder.decode("")
  );

}
