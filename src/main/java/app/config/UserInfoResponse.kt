package app.config

/** 用户信息：用户 id 和红包余额 */
class UserInfoResponse(val id: String = "", val redPackets: Long = 0)
