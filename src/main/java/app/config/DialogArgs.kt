package app.config

/** 看视频红包弹窗参数：redPkgType 即红包类型，callSource 即金额 cashNumber */
object DialogArgs {
    fun redPkgType(type: Int): Int = type

    fun callSource(source: Int): Long = source.toLong()
}
