package app.config

/** 地区查询的返回状态，code 为 200 时成功 */
class ResponseMeta(val code: Int = 0, val message: String = "")
