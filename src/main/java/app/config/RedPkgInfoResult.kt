package app.config

/** 红包钱包信息：红包余额 */
class RedPkgInfoResult(val balance: Long = 0)
