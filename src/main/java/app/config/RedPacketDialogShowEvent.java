package app.config;

/** 红包弹窗显示 */
public class RedPacketDialogShowEvent {
}
