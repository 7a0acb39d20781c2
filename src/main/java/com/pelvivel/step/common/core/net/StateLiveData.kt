/*
 * Extends a LiveData of type T with side channels describing a request: start and completion
 * counters, a status for empty, network, server or token failures, and an error code with message.
 * Each method assigns value directly, so calls must run on the main thread.
 */
package com.pelvivel.step.common.core.net

import androidx.lifecycle.MutableLiveData
import app.config.OtherState

class StateLiveData<T> : MutableLiveData<T>() {

    val startState = MutableLiveData<Int>()
    val otherState = MutableLiveData<OtherState>()
    val completeState = MutableLiveData<Int>()
    val error = MutableLiveData<Pair<Int, String?>>()

    fun postComplete() {
        // The first completion sets 1, and each later call adds one.
        if (completeState.value != null) {
            completeState.value = completeState.value!! + 1
        } else {
            completeState.value = 1
        }
    }

    fun postEmpty() {
        otherState.value = OtherState.EMPTY

    }

    fun postError(errorCode: Int, msg: String?) {
        error.value = Pair(errorCode, msg)
    }

    fun postNetError() {
        otherState.value = OtherState.NET_ERROR
    }

    fun postServerError() {
        otherState.value = OtherState.SERVER_ERROR
    }

    fun postStart() {
        // Counts starts the same way postComplete counts completions.
        if (startState.value != null) {
            startState.value = startState.value!! + 1
        } else {
            startState.value = 1
        }
    }


    fun postTokenError() {
        otherState.value = OtherState.TOKEN_ERROR
    }
}
