package app.config;

/** 连续签到天数完成 */
public class FinishDaysEvent {
}
