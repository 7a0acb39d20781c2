package app.config

/** 服务端下发的用户配置：模式开关、红包兑换比例、提现门槛和用户信息 */
class UserConfig(
    val cashMode: Boolean = false,
    val auditMode: Boolean = false,
    val bonusEnabled: Boolean = false,
    val withdrawDisabled: Boolean = false,
    val adDismissEvent: Boolean = false,
    val exchangeRate: Double = 0.0,
    val withdrawThreshold: Long = 0,
    val userInfo: UserInfo? = null,
)
