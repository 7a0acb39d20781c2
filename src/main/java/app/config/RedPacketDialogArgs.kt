package app.config

/** 看视频红包弹窗参数：dialogType 即红包类型 redPkgType，styleType 即金额 cashNumber */
object RedPacketDialogArgs {
    fun dialogType(type: Int): Int = type

    fun styleType(style: Int): Long = style.toLong()

    /** 普通红包 */
    fun defaultType(): Int = 0
}
