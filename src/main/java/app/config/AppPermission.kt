/*
 * Single-entry permission enum for writing external storage, whose title, tip and rationale
 * strings are looked up on each read.
 */
package app.config

import android.Manifest
import com.pelvivel.step.R

/**
 * 应用所需的存储权限，及首页权限卡片与申请弹窗的文字
 */
enum class AppPermission(
    val permissions: Array<String>,
    private val titleRes: Int,
    private val tipRes: Int,
    private val rationaleRes: Int
) {
    INFO(
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        R.string.permission_app_title, R.string.permission_app_tip, R.string.permission_app_rationale
    );

    /**
     * Resolved on every access through ContextHolder, so ContextHolder.init must run first, and a
     * locale change is picked up.
     */
    val title: String get() = ContextHolder.get().getString(titleRes)
    val tip: String get() = ContextHolder.get().getString(tipRes)
    val rationale: String get() = ContextHolder.get().getString(rationaleRes)
}
