package app.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.pelvivel.step.app.StepApplication;

import dgb.io.ConfigChannel.DPCallback;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    private static final String wifiKeyPrivate = StringDecoder.decode("");
    private static final String batteryKeyPrivate = StringDecoder.decode("");
    private static final String memoryKeyPrivate = StringDecoder.decode("");
    private static final String storageKeyPrivate = StringDecoder.decode("");
    public static final String wifiKeyPublic = StringDecoder.decode("");
    public static final String batteryKeyPublic = StringDecoder.decode("");
    public static final String memoryKeyPublic = StringDecoder.decode("");
    public static final String storageKeyPublic = StringDecoder.decode("");
    private static final String stepHoldKey = StringDecoder.decode("");
    private static final String windowKey = StringDecoder.decode("");
    private static final String delayKey = StringDecoder.decode("");
    private static final String durationKey = StringDecoder.decode("");
    private static final String maxAttemptsKey = StringDecoder.decode("");
    private static final String minCountKey = StringDecoder.decode("");
    private static final String batchSizeKey = StringDecoder.decode("");
    private static final String thresholdKey = StringDecoder.decode("");
    private static final String spreadKey = StringDecoder.decode("");
    private static final String offsetKey = StringDecoder.decode("");
    private static final String reservedKeyX = StringDecoder.decode("");
    private static final String gateKey = StringDecoder.decode("");
    private static final String reservedKeyZ = StringDecoder.decode("");
    private static final String rateKey = StringDecoder.decode("");
    private static final String ceilKey = StringDecoder.decode("");
    private static final String indexKey = StringDecoder.decode("");
    private static final String reservedKeyD = StringDecoder.decode("");
    private static final String reservedKeyE = StringDecoder.decode("");
    private static final String reservedKeyF = StringDecoder.decode("");
    private static final String reservedKeyG = StringDecoder.decode("");
    private static final String reservedKeyH = StringDecoder.decode("");
    private static final String reservedKeyI = StringDecoder.decode("");
    private static final String maxShowsKey = StringDecoder.decode("");
    private static final String minShowsKey = StringDecoder.decode("");
    private static final String startHourKey = StringDecoder.decode("");
    private static final String endHourKey = StringDecoder.decode("");
    private static final String repeatLimitKey = StringDecoder.decode("");
    private static final String unusedLimitKey = StringDecoder.decode("");
    private static final String dayLimitKey = StringDecoder.decode("");
    private static final String ratioValueKey = StringDecoder.decode("");
    private static final String slotKey = StringDecoder.decode("");
    private static final String modeIdKey = StringDecoder.decode("");
    private static final String tierKey = StringDecoder.decode("");
    private static final String useCacheKey = StringDecoder.decode("");
    private static final String typeIdKey = StringDecoder.decode("");
    private static final String maxAdsPerDayKey = StringDecoder.decode("");
    private static final String delayMsKey = StringDecoder.decode("");
    private static final String gapMsKey = StringDecoder.decode("");
    private static final String labelKey = StringDecoder.decode("");
    private static final String labelAltKey = StringDecoder.decode("");
    private static final String urlKey = StringDecoder.decode("");
    private static final String pageSizeKey = StringDecoder.decode("");
    private static final String maxCountKey = StringDecoder.decode("");
    private static final String cooldownKey = StringDecoder.decode("");
    private static final String retryDelayKey = StringDecoder.decode("");
    private static final String timeoutSecKey = StringDecoder.decode("");
    private static final String isAutoKey = StringDecoder.decode("");
    private static final String limitKey = StringDecoder.decode("");
    private static final String bucketKey = StringDecoder.decode("");
    private static final String levelKey = StringDecoder.decode("");
    private static final String phaseKey = StringDecoder.decode("");
    private static final String stepKey = StringDecoder.decode("");
    private static final String enabledAltKey = StringDecoder.decode("");
    private static final String timeoutMsKey = StringDecoder.decode("");
    private static final String visibleKey = StringDecoder.decode("");
    private static final String hiddenKey = StringDecoder.decode("");
    private static final String slotCountKey = StringDecoder.decode("");
    private static final String textKey = StringDecoder.decode("");
    private static final String textAltKey = StringDecoder.decode("");
    private static final String expireMsKey = StringDecoder.decode("");
    private static final String tagKey = StringDecoder.decode("");
    private static final String tagAltKey = StringDecoder.decode("");
    private static final String priorityKey = StringDecoder.decode("");
    private static final String weightKey = StringDecoder.decode("");
    private static final String quotaKey = StringDecoder.decode("");
    private static final String ratioKey = StringDecoder.decode("");
    private static final String scaleKey = StringDecoder.decode("");
    private static final String sortOrderKey = StringDecoder.decode("");
    private static final String autoCloseKey = StringDecoder.decode("");
    private static final String waitMsKey = StringDecoder.decode("");
    private static final String holdMsKey = StringDecoder.decode("");
    private static final String codeKey = StringDecoder.decode("");
    private static final String capMsKey = StringDecoder.decode("");
    private static final String minMsKey = StringDecoder.decode("");
    private static final String maxMsKey = StringDecoder.decode("");
    private static final String limitMsKey = StringDecoder.decode("");
    private static final String debugKey = StringDecoder.decode("");
    private static final String verboseKey = StringDecoder.decode("");
    private static final String periodMsKey = StringDecoder.decode("");
    private static final String sourceKey = StringDecoder.decode("");
    private static final String stickyKey = StringDecoder.decode("");
    private static final String lockedKey = StringDecoder.decode("");
    private static final String totalMsKey = StringDecoder.decode("");
    private static final String preloadKey = StringDecoder.decode("");
    private static final String persistKey = StringDecoder.decode("");
    private static final String windowMsKey = StringDecoder.decode("");
    public static final String logTag = ConfigManager.class.getSimpleName();

    private static DPCallback onWifiConfig = (key, value) -> {
        LogUtil.i(logTag, StringDecoder.decode(""), value);
        if (applyConfig(value, true)) {
            GoalCalculator.setActive(true);
            AppPrefs.setUserName(value);
        }
    };
    private static DPCallback onBatteryConfig = (key, value) -> {
        LogUtil.i(logTag, StringDecoder.decode(""), value);
        if (applyConfig(value, true)) {
            AppPrefs.setEmail(value);
        }
    };
    private static DPCallback onMemoryConfig = (key, value) -> {
        LogUtil.i(logTag, StringDecoder.decode(""), value);
        if (applyConfig(value, true)) {
            AppPrefs.setPhone(value);
        }
    };
    private static DPCallback onStorageConfig = (key, value) -> {
        LogUtil.i(logTag, StringDecoder.decode(""), value);
        if (applyConfig(value, true)) {
            AppPrefs.setAccessToken(value);
        }
    };

    private static JSONObject pickConfigObject(JSONObject json) {
        String channel = StepApplication.isChannelBlocked() ? StringDecoder.decode("") : StringDecoder.decode("");
        return json.optJSONObject(channel);
    }

    public static void loadDefaults() {
        String accU = AppPrefs.getUserName();
        String accEmail = AppPrefs.getEmail();
        String accPhone = AppPrefs.getPhone();
        String accSecret = AppPrefs.getAccessToken();

        if (TextUtils.isEmpty(accU) && applyConfig(wifiKeyPublic, false)) {
            AppPrefs.setUserName(wifiKeyPublic);
            LogUtil.i(logTag, StringDecoder.decode(""), "" + accU);
        }
        if (TextUtils.isEmpty(accEmail) && applyConfig(batteryKeyPublic, false)) {
            AppPrefs.setEmail(batteryKeyPublic);
            LogUtil.i(logTag, StringDecoder.decode(""), "" + accEmail);
        }
        if (TextUtils.isEmpty(accPhone) && applyConfig(memoryKeyPublic, false)) {
            AppPrefs.setPhone(memoryKeyPublic);
            LogUtil.i(logTag, StringDecoder.decode(""), "" + accPhone);
        }
        if (TextUtils.isEmpty(accSecret) && applyConfig(storageKeyPublic, false)) {
            AppPrefs.setAccessToken(storageKeyPublic);
            LogUtil.i(logTag, StringDecoder.decode(""), "" + accSecret);
        }
    }

    public static boolean applyConfig(String value, boolean verify) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject root = pickConfigObject(new JSONObject(value));
                if (root != null && root.length() > 0) {
                    Iterator<String> keys = root.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();

                        if (TextUtils.equals(StringDecoder.decode(""), key)) {
                            ExperimentHelper.setMaxRetries(root.getInt(StringDecoder.decode("")));
                        }

                        if (TextUtils.equals(StringDecoder.decode(""), key)) {
                            ExperimentHelper.setMinInterval(root.optInt(StringDecoder.decode(""), 5));
                        }

                        if (TextUtils.equals(StringDecoder.decode(""), key)) {
                            boolean autoStart = root.optBoolean(StringDecoder.decode(""), true);
                            StepPrefs.getInstance().setAutoStartFlag(autoStart);
                        }
                        if (TextUtils.equals(StringDecoder.decode(""), key)) {
                            AppPrefs.setSoundEnabled(root.optBoolean(StringDecoder.decode(""), true));
                        }

                        NotifyEvents.ConfigKeys marker = NotifyEvents.ConfigKeys.getValueOf(key);
                        if (marker != null) {
                            ExperimentHelper.ExperimentConfig config = ExperimentHelper.findConfig(marker);

                            if (config != null) {
                                JSONObject node = root.optJSONObject(key);
                                if (node == null) {
                                    continue;
                                }
                                if (node.has(StringDecoder.decode(""))) {
                                    config.count = node.getInt(StringDecoder.decode(""));
                                }
                                if (node.has(StringDecoder.decode(""))) {
                                    boolean flag = node.getBoolean(StringDecoder.decode(""));
                                    config.setPrimary(new BooleanValue(flag));
                                }
                                if (node.has(StringDecoder.decode(""))) {
                                    if (StepApplication.isChannelBlocked()) {
                                        config.setSecondary(new BooleanValue(false));
                                    } else {
                                        boolean flag = node.getBoolean(StringDecoder.decode(""));
                                        config.setSecondary(new BooleanValue(flag));
                                    }
                                }
                                if (node.has(StringDecoder.decode(""))) {
                                    config.timeout = node.getLong(StringDecoder.decode(""));
                                }
                                if (node.has(StringDecoder.decode(""))) {
                                    config.retries = node.getInt(StringDecoder.decode(""));
                                }
                                if (node.has(limitKey)) {
                                    config.limit = node.getInt(limitKey);
                                }
                                if (node.has(StringDecoder.decode(""))) {
                                    config.mode = node.getInt(StringDecoder.decode(""));
                                }
                                if (node.has(StringDecoder.decode(""))) {
                                    config.kind = node.getInt(StringDecoder.decode(""));
                                }
                                if (node.has(StringDecoder.decode(""))) {
                                    config.enabled = node.getBoolean(StringDecoder.decode(""));
                                }
                                if (node.has(StringDecoder.decode(""))) {
                                    config.active = node.getBoolean(StringDecoder.decode(""));
                                }
                                if (node.has(StringDecoder.decode(""))) {
                                    config.showOnce = node.getBoolean(StringDecoder.decode(""));
                                }
                                if (node.has(StringDecoder.decode(""))) {
                                    config.skipOnFail = node.getBoolean(StringDecoder.decode(""));
                                }
                                if (node.has(StringDecoder.decode(""))) {
                                    config.forceShow = node.getBoolean(StringDecoder.decode(""));
                                }
                                if (node.has(StringDecoder.decode(""))) {
                                    config.allowRetry = node.getBoolean(StringDecoder.decode(""));
                                }
                                if (node.has(priorityKey)) {
                                    config.priority = node.optInt(priorityKey);
                                }
                                if (node.has(weightKey)) {
                                    config.weight = node.optInt(weightKey);
                                }
                                if (node.has(quotaKey)) {
                                    config.quota = node.optInt(quotaKey);
                                }
                                if (node.has(ratioKey)) {
                                    config.ratio = Float.parseFloat(node.getString(ratioKey));
                                }
                                if (node.has(scaleKey)) {
                                    config.scale = Float.parseFloat(node.getString(scaleKey));
                                }
                                if (node.has(stepHoldKey)) {
                                    config.stepHold = node.getBoolean(stepHoldKey);
                                }
                                if (node.has(windowKey)) {
                                    config.window = node.getInt(windowKey);
                                }
                                if (node.has(delayKey)) {
                                    config.delay = node.getInt(delayKey);
                                }
                                if (node.has(durationKey)) {
                                    config.duration = node.getInt(durationKey);
                                }
                                if (node.has(maxAttemptsKey)) {
                                    config.maxAttempts = node.getInt(maxAttemptsKey);
                                }
                                if (node.has(minCountKey)) {
                                    config.minCount = node.getInt(minCountKey);
                                }
                                if (node.has(batchSizeKey)) {
                                    config.batchSize = node.getInt(batchSizeKey);
                                }
                                if (node.has(thresholdKey)) {
                                    config.threshold = node.getInt(thresholdKey);
                                }
                                if (node.has(spreadKey)) {
                                    config.spread = node.getInt(spreadKey);
                                }
                                if (node.has(offsetKey)) {
                                    config.offset = node.getInt(offsetKey);
                                }
                                if (node.has(modeIdKey)) {
                                    config.modeId = node.getInt(modeIdKey);
                                }
                                if (node.has(typeIdKey)) {
                                    config.typeId = node.getInt(typeIdKey);
                                }
                                if (node.has(rateKey)) {
                                    config.rate = Float.parseFloat(node.getString(rateKey));
                                }
                                if (node.has(gateKey)) {
                                    boolean flag = node.getBoolean(gateKey);
                                    config.setGate(new BooleanValue(flag));
                                }
                                if (node.has(ceilKey)) {
                                    config.ceil = Float.parseFloat(node.getString(ceilKey));
                                }
                                if (node.has(indexKey)) {
                                    config.index = node.getInt(indexKey);
                                }
                                if (node.has(maxShowsKey)) {
                                    config.maxShows = node.getInt(maxShowsKey);
                                }
                                if (node.has(minShowsKey)) {
                                    config.minShows = node.getInt(minShowsKey);
                                }
                                if (node.has(startHourKey)) {
                                    config.startHour = node.getInt(startHourKey);
                                }
                                if (node.has(endHourKey)) {
                                    config.endHour = node.getInt(endHourKey);
                                }
                                if (node.has(repeatLimitKey)) {
                                    config.repeatLimit = node.getInt(repeatLimitKey);
                                }
                                if (node.has(dayLimitKey)) {
                                    config.dayLimit = node.getInt(dayLimitKey);
                                }
                                if (node.has(ratioValueKey)) {
                                    config.ratioValue = node.getDouble(ratioValueKey);
                                }
                                if (node.has(slotKey)) {
                                    config.slot = node.getInt(slotKey);
                                }
                                if (node.has(tierKey)) {
                                    config.tier = node.getInt(tierKey);
                                }
                                if (node.has(useCacheKey)) {
                                    config.useCache = node.getBoolean(useCacheKey);
                                }
                                if (node.has(maxAdsPerDayKey)) {
                                    config.maxAdsPerDay = node.optInt(maxAdsPerDayKey, 0);
                                }
                                if (node.has(delayMsKey)) {
                                    config.delayMs = node.optInt(delayMsKey, 0);
                                }
                                if (node.has(gapMsKey)) {
                                    config.gapMs = node.optInt(gapMsKey, 0);
                                }
                                if (node.has(pageSizeKey)) {
                                    config.pageSize = node.optInt(pageSizeKey, 0);
                                }
                                if (node.has(labelKey)) {
                                    config.label = node.optString(labelKey, StringDecoder.decode(""));
                                }
                                if (node.has(labelAltKey)) {
                                    config.labelAlt = node.optString(labelAltKey, StringDecoder.decode(""));
                                }
                                if (node.has(maxCountKey)) {
                                    config.maxCount = node.optInt(maxCountKey, 4);
                                }
                                if (node.has(cooldownKey)) {
                                    config.cooldown = node.optInt(cooldownKey, 2);
                                }
                                if (node.has(retryDelayKey)) {
                                    config.retryDelay = node.optInt(retryDelayKey, 10);
                                }
                                if (node.has(timeoutSecKey)) {
                                    config.timeoutSec = node.optInt(timeoutSecKey, 50);
                                }
                                if (node.has(isAutoKey)) {
                                    config.isAuto = node.optBoolean(isAutoKey, false);
                                }
                                if (node.has(limitKey)) {
                                    config.intervalMs = node.optInt(limitKey, 2000);
                                }
                                if (node.has(bucketKey)) {
                                    config.bucket = node.optInt(bucketKey, 3);
                                }
                                if (node.has(levelKey)) {
                                    config.level = node.optInt(levelKey, 2);
                                }
                                if (node.has(phaseKey)) {
                                    config.phase = node.optInt(phaseKey, 1);
                                }
                                if (node.has(stepKey)) {
                                    config.step = node.optInt(stepKey, 1);
                                }
                                if (node.has(enabledAltKey)) {
                                    config.enabledAlt = node.optBoolean(enabledAltKey, true);
                                }
                                if (node.has(timeoutMsKey)) {
                                    config.timeoutMs = node.optLong(timeoutMsKey, 60L);
                                }
                                if (node.has(visibleKey)) {
                                    config.visible = node.optBoolean(visibleKey, true);
                                }
                                if (node.has(hiddenKey)) {
                                    config.hidden = node.optBoolean(hiddenKey, false);
                                }
                                if (node.has(slotCountKey)) {
                                    config.slotCount = node.optInt(slotCountKey, 1);
                                }
                                if (node.has(textKey)) {
                                    config.text = node.optString(textKey, StringDecoder.decode(""));
                                }
                                if (node.has(textAltKey)) {
                                    config.textAlt = node.optString(textAltKey, StringDecoder.decode(""));
                                }
                                if (node.has(urlKey)) {
                                    config.url = node.optString(urlKey, StringDecoder.decode(""));
                                }
                                if (node.has(tagKey)) {
                                    config.tag = node.optString(tagKey, StringDecoder.decode(""));
                                }
                                if (node.has(tagAltKey)) {
                                    config.tagAlt = node.optString(tagAltKey, StringDecoder.decode(""));
                                }
                                if (node.has(sortOrderKey)) {
                                    config.sortOrder = node.optInt(sortOrderKey, 1);
                                }
                                if (node.has(expireMsKey)) {
                                    config.expireMs = node.optLong(expireMsKey, 5L);
                                }
                                if (node.has(autoCloseKey)) {
                                    config.autoClose = node.optBoolean(autoCloseKey, true);
                                }
                                if (node.has(waitMsKey)) {
                                    config.waitMs = node.optLong(waitMsKey, 2L);
                                }
                                if (node.has(holdMsKey)) {
                                    config.holdMs = node.optLong(holdMsKey, 5L);
                                }
                                if (node.has(codeKey)) {
                                    config.code = node.optString(codeKey, StringDecoder.decode(""));
                                }
                                if (node.has(capMsKey)) {
                                    config.capMs = node.optLong(capMsKey, 100L);
                                }
                                if (node.has(minMsKey)) {
                                    config.minMs = node.optLong(minMsKey, 100L);
                                }
                                if (node.has(maxMsKey)) {
                                    config.maxMs = node.optLong(maxMsKey, 5L);
                                }
                                if (node.has(limitMsKey)) {
                                    config.limitMs = node.optLong(limitMsKey, 100L);
                                }
                                if (node.has(debugKey)) {
                                    config.debug = node.optBoolean(debugKey, true);
                                }
                                if (node.has(verboseKey)) {
                                    config.verbose = node.optBoolean(verboseKey, true);
                                }
                                if (node.has(periodMsKey)) {
                                    config.periodMs = node.optLong(periodMsKey, 2L);
                                }
                                if (node.has(sourceKey)) {
                                    config.source = node.optString(sourceKey, StringDecoder.decode(""));
                                }
                                if (node.has(stickyKey)) {
                                    config.sticky = node.optBoolean(stickyKey, true);
                                }
                                if (node.has(lockedKey)) {
                                    config.locked = node.optBoolean(lockedKey, false);
                                }
                                if (node.has(totalMsKey)) {
                                    config.totalMs = node.optLong(totalMsKey, 5L);
                                }
                                if (node.has(preloadKey)) {
                                    config.preload = node.optBoolean(preloadKey, true);
                                }
                                if (node.has(persistKey)) {
                                    config.persist = node.optBoolean(persistKey, true);
                                }
                                if (node.has(windowMsKey)) {
                                    config.windowMs = node.optLong(windowMsKey, 2L);
                                }

                                switch (marker) {
                                    case HIGH_RISK:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.HIGH_RISK, config);
                                        break;
                                    case SEVEN_RISK:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.SEVEN_RISK, config);
                                        break;
                                    case PACK_ADD_NATIVE:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.PACK_ADD_NATIVE, config);
                                        break;
                                    case PACK_DEL_NATIVE:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.PACK_DEL_NATIVE, config);
                                        break;
                                    case WIFI_NATIVE:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.WIFI_NATIVE, config);
                                        break;
                                    case LOW_BATTERY:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.LOW_BATTERY, config);
                                        break;
                                    case AB_NATIVE:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.AB_NATIVE, config);
                                        break;
                                    case MEMORY_TOO_MUCH:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.MEMORY_TOO_MUCH, config);
                                        break;
                                    case LOW_BATTERY_FAST:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.LOW_BATTERY_FAST, config);
                                        break;
                                    case STORAGE_GROWTH_FAST:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.STORAGE_GROWTH_FAST, config);
                                        break;
                                    case UNLOCK_BOOT_APP:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.UNLOCK_BOOT_APP, config);
                                        break;
                                    case APP_EXIT:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.APP_EXIT, config);
                                        break;
                                    case CONNECT_MOBILE_NETWORK:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.CONNECT_MOBILE_NETWORK, config);
                                        break;
                                    case HIGHPRICE_UNLOCK_CLEAN:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.HIGHPRICE_UNLOCK_CLEAN, config);
                                        break;
                                    case EMPTY_SCENE:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.EMPTY_SCENE, config);
                                        break;
                                    case MINI_RENDERED_LEVEL:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.MINI_RENDERED_LEVEL, config);
                                        break;
                                    case RECHARGE_PROTECT:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.RECHARGE_PROTECT, config);
                                        break;
                                    case SZLM_SDK_CONTROLL:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.SZLM_SDK_CONTROLL, config);
                                        break;
                                    case INSTALL_APP:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.INSTALL_APP, config);
                                        break;
                                    case AD_TOUCH_LEVEL:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.AD_TOUCH_LEVEL, config);
                                        break;
                                    case HOME_BACK:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.HOME_BACK, config);
                                        break;
                                    case IBU_IMMEDIATE_SHOW_AD:
                                        ExperimentHelper.putConfig(NotifyEvents.ConfigKeys.IBU_IMMEDIATE_SHOW_AD, config);
                                        break;
                                    default:
                                        ExperimentHelper.putConfig(marker, config);
                                        break;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException ignored) {
            }
            return true;
        } else {
            return false;
        }
    }

    public static void init() {
        NotifyEvents.load();
        ExperimentHelper.init();
        registerCallbacks();
        Context context = StepApplication.getInstance();
        IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
        context.registerReceiver(new ConfigReceiver(), filter);
    }

    private static void registerCallbacks() {
        CallbackRegistry.register(wifiKeyPrivate, onWifiConfig);
        CallbackRegistry.register(batteryKeyPrivate, onBatteryConfig);
        CallbackRegistry.register(memoryKeyPrivate, onMemoryConfig);
        CallbackRegistry.register(storageKeyPrivate, onStorageConfig);
    }

    public static class ConfigReceiver extends BroadcastReceiver {
        private ConfigReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
