package lib

/** 网络层抛出的错误，与 app.config.ApiException 为同一类型 */
typealias ApiException = app.config.ApiException
