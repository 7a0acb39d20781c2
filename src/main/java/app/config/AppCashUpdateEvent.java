package app.config;

/** 现金余额变化（与 CashUpdateEvent 是同一事件，订阅任一个都能收到） */
public class AppCashUpdateEvent extends CashUpdateEvent {
}
