package app.config

/** 激励视频奖励上报结果：奖励的红包数 */
class RewardResult(val amount: Long = 0)
