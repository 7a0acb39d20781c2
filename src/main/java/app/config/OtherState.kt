/*
 * The four non-success outcomes of a request: token, network or server error, or an empty result.
 */
package app.config

/**
 * 请求的其他状态
 */
enum class OtherState {
    TOKEN_ERROR, NET_ERROR, SERVER_ERROR, EMPTY
}
