package app.config

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** 运行时权限 */
object PermissionUtils {
    /** 所给权限是否都已授予 */
    @JvmStatic
    fun hasPermissions(context: Context, vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
