package app.config;

/** 提现成功（与 UserRedPkgReduceEvent 是同一事件：红包被提走后首页重新拉取余额） */
public class WithdrawSuccessEvent extends UserRedPkgReduceEvent {
}
