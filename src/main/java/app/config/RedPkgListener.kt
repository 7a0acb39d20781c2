package app.config

/** CommonRedPkgListener 的类写法：`object : RedPkgListener() {}` */
open class RedPkgListener : CommonRedPkgListener
