/*
 * Holds in-memory user and reward state refreshed from server config, plus guide flags persisted
 * in SharedPreferences. updateConfig replaces the config and overwrites rate and threshold.
 * setPower and setMinWithdrawAmount override those values until the next updateConfig. Apart from
 * the prefs flags, nothing here survives a process restart.
 */
package app.config

import android.content.Context
import android.content.SharedPreferences

/**
 * 用户与奖励状态：当前用户、现金/审核模式、红包兑换比例、提现门槛、引导标记和计数。
 * 同一个值的几个名字（getRate/getExchangeRate/getRedPacketRate、isCashMode/isCashOnly/isCashEnabled/isFixedGoal、
 * getGoalAmount/getWithdrawThreshold、getProgress/getRewardVideoCount、isGuideShown/isGuideDone）读写同一处。
 */
object GoalCalculator {
    private const val KEY_GUIDE = "guide_done"
    private const val KEY_LEVEL_TIP = "level_tip_shown"

    /**
     * Null until init; reads then return false and writes are silently dropped.
     */
    private var prefs: SharedPreferences? = null
    private var config = UserConfig()
    private var userInfo = UserInfo()
    private var rate = 0.0
    private var withdrawThreshold = 0L
    private var riskFlag = false
    private var rewardVideoCount = 0

    @JvmStatic
    var isActive = false

    @JvmStatic
    var isEnabled = false

    var rewardDialogCount = 0

    fun init(context: Context) {
        prefs = context.getSharedPreferences("goal_calculator", Context.MODE_PRIVATE)
    }

    /** 服务端配置到达：更新模式、比例、门槛和用户信息 */
    fun updateConfig(config: UserConfig) {
        this.config = config
        rate = config.exchangeRate
        withdrawThreshold = config.withdrawThreshold
        // A config without userInfo keeps the current object, so data from an earlier saveUserInfo
        // survives.
        config.userInfo?.let { userInfo = it }
    }

    fun saveUserInfo(response: UserInfoResponse) {
        // Mutates the shared UserInfo in place, so every holder of getUserInfo's result sees the
        // change.
        userInfo.userId = response.id
        userInfo.redPackets = response.redPackets
    }

    fun updateRedPkg(result: RedPkgInfoResult) {
        userInfo.redPackets = result.balance
    }

    fun getUserInfo(): UserInfo = userInfo
    fun currentUser(): UserInfo = userInfo
    fun getGoalState(): UserInfo = userInfo
    fun getRedPkgWallet(): UserInfo = userInfo
    fun currentLevel(): Int = userInfo.level
    fun getStepCount(): Long = userInfo.stepCount

    fun isCashMode(): Boolean = config.cashMode
    fun isCashOnly(): Boolean = isCashMode()
    fun isCashEnabled(): Boolean = isCashMode()
    fun isFixedGoal(): Boolean = isCashMode()
    fun isAuditMode(): Boolean = config.auditMode
    fun isBonusEnabled(): Boolean = config.bonusEnabled
    fun isWithdrawDisabled(): Boolean = config.withdrawDisabled
    fun needAdDismissEvent(): Boolean = config.adDismissEvent

    /** 红包兑换比例：红包数 / (比例 * 100) = 元 */
    fun getRate(): Double = rate
    fun getExchangeRate(): Double = rate
    fun getRedPacketRate(): Double = rate

    /** 奖励档位的 金额/单位，即兑换比例 */
    fun setPower(power: Long) {
        // The Long is widened to a Double; 100 becomes 100.0.
        rate = power.toDouble()
    }

    /** 提现门槛：可提现档位中的最小红包数 */
    fun setMinWithdrawAmount(amount: Long) {
        withdrawThreshold = amount
    }

    fun getWithdrawThreshold(): Long = withdrawThreshold
    fun getGoalAmount(): Long = withdrawThreshold

    fun setRiskFlag(flag: Boolean) {
        // Kept in memory only and not saved to prefs.
        riskFlag = flag
    }

    fun isRiskEnabled(): Boolean = riskFlag

    /** 已看激励视频数（满 5 个可多领） */
    fun getRewardVideoCount(): Int = rewardVideoCount
    fun getProgress(): Int = rewardVideoCount

    fun isGuideDone(): Boolean = prefs?.getBoolean(KEY_GUIDE, false) ?: false
    fun isGuideShown(): Boolean = isGuideDone()

    fun setGuideDone(done: Boolean) {
        // apply writes to disk asynchronously, but the in-memory prefs value changes at once, so
        // isGuideDone sees it immediately.
        prefs?.edit()?.putBoolean(KEY_GUIDE, done)?.apply()
    }

    fun setGuideShown(shown: Boolean) = setGuideDone(shown)

    fun setLevelTipShown(shown: Boolean) {
        prefs?.edit()?.putBoolean(KEY_LEVEL_TIP, shown)?.apply()
    }
}
