package app.config;

/** 签到变化 */
public class CheckInEvent {
}
