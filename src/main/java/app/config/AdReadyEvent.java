package app.config;

/** 广告 SDK 初始化完成 */
public class AdReadyEvent {
}
