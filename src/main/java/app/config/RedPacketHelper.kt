package app.config

/** 红包金额（分）：看视频红包弹窗的 cashNumber */
object RedPacketHelper {
    fun getAmount(amount: Int): Long = amount.toLong()
}
