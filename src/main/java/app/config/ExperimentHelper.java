/*
 * Keeps one mutable ExperimentConfig per ConfigKeys node, in a map guarded by the class lock. init
 * seeds defaults without overwriting anything, lookups create a default on a miss so they never
 * return null, and putConfig swaps in a parsed config. Callers share the returned object, so every
 * holder sees field writes.
 */
package app.config;

import app.config.AppConstants.ConfigKeys;

import java.util.EnumMap;
import java.util.Map;

/** 远程实验/风控配置：每个 ConfigKeys 节点一份 ExperimentConfig，由 ConfigManager 解析下发的配置填入 */
public final class ExperimentHelper {
    /**
     * EnumMap is not thread-safe; every access goes through a synchronized method.
     */
    private static final Map<ConfigKeys, ExperimentConfig> configs = new EnumMap<>(ConfigKeys.class);
    private static int maxRetries;
    private static int minInterval;

    private ExperimentHelper() {
    }

    /** 每个节点先放一份默认配置 */
    public static synchronized void init() {
        for (ConfigKeys key : ConfigKeys.values()) {
            // Existing entries are kept, so calling init after putConfig leaves parsed configs
            // intact.
            if (!configs.containsKey(key)) {
                configs.put(key, new ExperimentConfig());
            }
        }
    }

    public static synchronized ExperimentConfig getConfig(ConfigKeys key) {
        ExperimentConfig config = configs.get(key);
        if (config == null) {
            config = new ExperimentConfig();
            configs.put(key, config);
        }
        return config;
    }

    /**
     * findConfig, getExperiment and getVariant are plain aliases of getConfig.
     */
    public static ExperimentConfig findConfig(ConfigKeys key) {
        return getConfig(key);
    }

    public static ExperimentConfig getExperiment(ConfigKeys key) {
        return getConfig(key);
    }

    public static ExperimentConfig getVariant(ConfigKeys key) {
        return getConfig(key);
    }

    public static synchronized void putConfig(ConfigKeys key, ExperimentConfig config) {
        // Replaces the entry; references obtained earlier still point at the old object.
        configs.put(key, config);
    }

    public static void setMaxRetries(int n) {
        maxRetries = n;
    }

    public static void setMinInterval(int n) {
        minInterval = n;
    }

    /** 一个配置节点的各项取值（ConfigManager 直接写字段） */
    public static class ExperimentConfig {
        /**
         * Fields without an initializer start at 0, false or null; the others start at the values
         * given in these declarations.
         */
        public int count, retries, limit, mode, kind, priority, weight, quota, window, delay, duration;
        public int maxAttempts, minCount, batchSize, threshold, spread, offset, modeId, typeId, index;
        public int maxShows, minShows, startHour, endHour, repeatLimit, dayLimit, slot, tier;
        public int maxAdsPerDay, delayMs, gapMs, pageSize;
        public int maxCount = 4, cooldown = 2, retryDelay = 10, timeoutSec = 50, intervalMs = 2000;
        public int bucket = 3, level = 2, phase = 1, step = 1, slotCount = 1, sortOrder = 1;
        public long timeout, timeoutMs = 60, expireMs = 5, waitMs = 2, holdMs = 5, capMs = 100, minMs = 100;
        public long maxMs = 5, limitMs = 100, periodMs = 2, totalMs = 5, windowMs = 2;
        public boolean enabled, active, showOnce, skipOnFail, forceShow, allowRetry, stepHold, useCache;
        public boolean isAuto, enabledAlt = true, visible = true, hidden, autoClose = true, debug = true;
        public boolean verbose = true, sticky = true, locked, preload = true, persist = true;
        public float ratio, scale, rate, ceil;
        public double ratioValue;
        public String label, labelAlt, text, textAlt, url, tag, tagAlt, code, source;
        /**
         * These stay null until a setter or ConfigManager writes them, so readers must treat null
         * as distinct from false.
         */
        public BooleanValue primary, secondary, gate;
        // 以下由页面读取，下发配置中没有对应项
        public boolean closeDelayEnabled;
        public int closeDelaySeconds, progressSeconds, waitSeconds;
        public long maxWatchCount;

        public boolean isActive() {
            return active;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setPrimary(BooleanValue v) {
            primary = v;
        }

        public void setSecondary(BooleanValue v) {
            secondary = v;
        }

        public void setGate(BooleanValue v) {
            gate = v;
        }
    }
}
