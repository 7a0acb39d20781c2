/*
 * Each method has an empty default body, so an implementation overrides only the red-packet events
 * it handles and the others do nothing.
 */
package app.config

/**
 * 红包流程回调（打开、看视频、领取弹窗共用），方法都有空的默认实现，调用方只覆写关心的
 */
interface CommonRedPkgListener {
    /** 重新弹出 */
    fun onRetry() {}

    /** 奖励到账（结果弹窗创建时） */
    fun onComplete() {}

    fun onCancel() {}

    fun onSkip() {}

    /** 激励视频开始展示 */
    fun onAdShow() {}

    fun onError() {}

    /** 没拿到奖励 */
    fun onRewardFailed() {}

    /** 插屏广告结束（关闭、出错或没有广告） */
    fun onAdFinished() {}

    fun onDismiss() {}
}
