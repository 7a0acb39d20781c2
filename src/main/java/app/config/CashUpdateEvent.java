package app.config;

/** 现金余额变化 */
public class CashUpdateEvent {
}
