package app.config

/** 弹窗参数：按 CommonRedPacketLoadingDialog.newInstance(redPkgType: Int, cashNumber: Long, pageType) 的类型给值 */
object Args {
    fun asInt(value: Int): Int = value

    fun asLong(value: Int): Long = value.toLong()
}
