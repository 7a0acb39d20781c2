package app.config;

/** 红包飞入动画结束 */
public class RedPacketFlyAnimEndEvent {
}
