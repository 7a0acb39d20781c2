/*
 * Provides a CoroutineExceptionHandler whose handleException discards every exception it receives,
 * so coroutines launched with it report no uncaught failures.
 */
package com.pelvivel.step.common.core.net

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext

/**
 * 静默的异常处理器，什么都不做
 */
class SilentExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // 空实现，什么都不做
    }
}
