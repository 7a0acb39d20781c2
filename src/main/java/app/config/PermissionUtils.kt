/*
 * Wraps PermissionX. hasPermissions checks grants synchronously. request runs the PermissionX flow
 * with custom dialogs and ends in exactly one of the two callbacks. requestPermissions runs the
 * same flow with both callbacks empty.
 */
package app.config

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.pelvivel.step.common.core.ext.CustomRationaleDialogFragment
import com.pelvivel.step.common.core.ext.ForwardToSettingDialogFragment
import com.permissionx.guolindev.PermissionX

/** 运行时权限 */
object PermissionUtils {
    /** 所给权限是否都已授予 */
    @JvmStatic
    fun hasPermissions(context: Context, vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /**
     * 申请权限：被拒时用 message 说明原因，被永久拒绝时用 rationale 引导去设置页；
     * 全部授予回调 ready，否则 notGranted
     */
    @JvmStatic
    fun request(
        fragment: Fragment, message: String, rationale: String, vararg permissions: String,
        ready: () -> Unit, notGranted: () -> Unit
    ) {
        PermissionX.init(fragment).permissions(*permissions)
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(CustomRationaleDialogFragment(deniedList, message))
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(ForwardToSettingDialogFragment(deniedList, rationale))
            }
            .request { allGranted, _, _ -> if (allGranted) ready() else notGranted() }
    }

    @JvmStatic
    fun requestPermissions(fragment: Fragment, message: String, rationale: String, vararg permissions: String) =
        request(fragment, message, rationale, *permissions, ready = {}, notGranted = {})
}
