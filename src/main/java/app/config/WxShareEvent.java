package app.config;

/** 微信分享 */
public class WxShareEvent {
}
