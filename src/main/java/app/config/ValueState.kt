package app.config

/**
 * 接口统一返回结构 {code, message, data}，code 为 0 时成功
 */
class ValueState<T>(val code: Int = 0, val message: String? = null, val data: T? = null)
