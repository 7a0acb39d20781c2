/*
 * The getter always returns StepPermission.INFO, and JvmStatic exposes it to Java as a static
 * method.
 */
package app.config

/** 任务页的计步权限，即首页的 StepPermission.INFO */
object PermissionConfig {
    @JvmStatic
    val stepCounter: StepPermission get() = StepPermission.INFO
}
