package app.config;

/** 广告关闭 */
public class AdDismissEvent {
}
