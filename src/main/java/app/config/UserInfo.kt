/*
 * Mutable user record. id, redPacketCount, current and balance are read-only views, so changing
 * userId or redPackets changes them too.
 */
package app.config

/** 当前用户：id 与红包余额（id/userId、redPackets/redPacketCount/current/balance 各是同一个值） */
class UserInfo(var userId: String = "", var redPackets: Long = 0, var level: Int = 0, var stepCount: Long = 0) {
    val id: String get() = userId
    val redPacketCount: Long get() = redPackets
    val current: Long get() = redPackets
    val balance: Long get() = redPackets
}
