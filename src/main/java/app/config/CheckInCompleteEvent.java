package app.config;

/** 签到完成（与 CheckInEvent 是同一事件） */
public class CheckInCompleteEvent extends CheckInEvent {
}
