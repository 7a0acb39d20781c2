/*
 * Single-entry enum that pairs the ACTIVITY_RECOGNITION permission with the string resources for
 * the home card and the request dialog. The texts need ContextHolder to already hold a context.
 */
package app.config

import android.Manifest
import com.pelvivel.step.R

/**
 * 计步所需的身体活动权限（Android 10 起），及首页权限卡片与申请弹窗的文字
 */
enum class StepPermission(
    val permissions: Array<String>,
    private val titleRes: Int,
    private val tipRes: Int,
    private val rationaleRes: Int
) {
    INFO(
        arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
        R.string.permission_step_title, R.string.permission_step_tip, R.string.permission_step_rationale
    );

    /**
     * Resolved again on every read rather than cached.
     */
    val title: String get() = ContextHolder.get().getString(titleRes)
    val tip: String get() = ContextHolder.get().getString(tipRes)
    val rationale: String get() = ContextHolder.get().getString(rationaleRes)

    // 任务页（PermissionConfig.stepCounter）的叫法
    val header: String get() = title
    /**
     * header and footer return the same strings as title and tip.
     */
    val footer: String get() = tip
}
