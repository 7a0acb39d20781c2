/*
 * Runs network-bound work in viewModelScope and reports its progress through a StateLiveData as
 * start, then a value or an error, then complete. The public launch checks the network first. When
 * the network is unavailable, it posts start, complete and net-error at once and runs nothing.
 * Otherwise the private launch starts a coroutine with a handler that ignores uncaught exceptions,
 * and tryCatch wraps the block so that each run ends with complete.
 */
package com.pelvivel.step.common.core.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import lib.ApiException
import app.config.StringDecoder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    val TAG = this.javaClass.simpleName

    /**
     * DESC : 协程异常处理
     */
    private val coroutineExceptionHandler: CoroutineExceptionHandler =
        SilentExceptionHandler(CoroutineExceptionHandler)

    private fun launch(block: suspend CoroutineScope.() -> Unit) {
        // 检查网络是否可用
        if (!isNetworkAvailable()) {
            return
        }

        // 使用协程异常处理器启动协程
        viewModelScope.launch(coroutineExceptionHandler) {
            block()
        }
    }
    /**
     * DESC : 启动协程
     */
    fun <T> launch(data: StateLiveData<T>, block: suspend CoroutineScope.() -> T) {
        // 检查网络是否可用
        if (!isNetworkAvailable()) {
            // 先发送开始事件
            data.postStart()
            // 发送完成事件
            data.postComplete()
            // 发送网络错误事件
            data.postNetError()
            return
        }

        // 网络可用，使用try-catch包装协程执行
        launch {
            tryCatch(data, block)
        }
    }

    /**
     * DESC : 在协程作用域内执行并分发开始、结果、错误和完成状态
     */
    private suspend fun <T> tryCatch(data: StateLiveData<T>, block: suspend CoroutineScope.() -> T) {
        coroutineScope {
            try {
                data.postStart()
                data.value = block.invoke(this)
            } catch (e: ApiException) {
                e.printStackTrace()
                // An ApiException supplies its own code and message, while any other Exception is
                // reported with code 1.
                data.postError(e.errorCode, e.errorMessage)
            } catch (e: Exception) {
                data.postError(1, StringDecoder.a(""))
                e.printStackTrace()
            } finally {
                // The finally block makes sure complete follows start whether the block returned a
                // value or threw.
                data.postComplete()
            }
        }
    }
}
