/*
 * Holds the remote-config node enum and the red-packet placement lookup; through getRiskValue,
 * ConfigKeys names also serve as StepPrefs key prefixes.
 */
package app.config;

/** 常量：远程配置节点名（ConfigKeys）和红包类型对应的激励广告位 */
public class AppConstants {

    /** 远程配置节点名；NotifyEvents.ConfigKeys 即此枚举（NotifyEvents 继承本类） */
    public enum ConfigKeys {
        HIGH_RISK, SEVEN_RISK, PACK_ADD_NATIVE, PACK_DEL_NATIVE, WIFI_NATIVE, LOW_BATTERY, AB_NATIVE,
        MEMORY_TOO_MUCH, LOW_BATTERY_FAST, STORAGE_GROWTH_FAST, UNLOCK_BOOT_APP, APP_EXIT,
        CONNECT_MOBILE_NETWORK, HIGHPRICE_UNLOCK_CLEAN, EMPTY_SCENE, MINI_RENDERED_LEVEL, RECHARGE_PROTECT,
        SZLM_SDK_CONTROLL, INSTALL_APP, AD_TOUCH_LEVEL, HOME_BACK, IBU_IMMEDIATE_SHOW_AD, UNLOCK_NEWS,
        LOCK_SAVER_RISK, RED_PKG_RISK,
        NOTIFY_CHECK_IN, NOTIFY_NEW_USER, NOTIFY_PKG_RAIN, NOTIFY_PKG_SHARK, NOTIFY_WECHAT_PKG, NOTIFY_WITHDRAW;

        /** 按节点名取枚举，没有时返回 null */
        public static ConfigKeys getValueOf(String name) {
            // A linear, case-sensitive scan that returns null instead of throwing like valueOf:
            // "LOW_BATTERY" matches, while "low_battery" and null give null.
            for (ConfigKeys key : values()) {
                if (key.name().equals(name)) {
                    return key;
                }
            }
            return null;
        }

        /** 该节点在 StepPrefs 中的记录键前缀 */
        public String getRiskValue() {
            // Renaming a constant changes the stored key, orphaning values saved under the old
            // name.
            return name();
        }
    }

    /** 红包类型对应的激励视频广告位 id（广告位 id 为隐藏字符串） */
    public static String getPlacementId(int redPkgType) {
        return StringDecoder.decode("");
    }
}
