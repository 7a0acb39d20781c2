package app.config

/** 带确认回调的红包流程回调 */
interface RedPkgCallback : CommonRedPkgListener {
    fun onConfirm() {}
}
