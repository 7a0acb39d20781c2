package app.config

/** 红包流程回调（MainActivity 的升级弹窗用） */
interface RedPkgCallback : CommonRedPkgListener
