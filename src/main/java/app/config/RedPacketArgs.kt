package app.config

/** 看视频红包弹窗参数：count 即红包类型 redPkgType，amount 即金额 cashNumber */
object RedPacketArgs {
    fun count(value: Int): Int = value

    fun amount(value: Int): Long = value.toLong()
}
