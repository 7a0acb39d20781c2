/*
 * Whether ads are on or off once AdSdk initialization completes.
 */
package app.config;

/** AdSdk 初始化后的广告状态 */
public enum AdInitStatus {
    ENABLED,
    DISABLED
}
