/*
 * Example: "Home".loge("failed") calls Log.e("Home", "failed").
 */
package com.pelvivel.step.common.core.base

import android.util.Log

/** 以此字符串为 tag 写一条错误级日志。 */
fun String.loge(message: String) {
    Log.e(this, message)
}
