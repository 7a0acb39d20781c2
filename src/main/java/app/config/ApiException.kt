/*
 * errorCode is only an alias of code; errorMessage becomes the Exception message.
 */
package app.config

/**
 * 接口错误：错误码和错误信息
 */
open class ApiException(val code: Int, val errorMessage: String) : Exception(errorMessage) {
    val errorCode: Int get() = code
}
