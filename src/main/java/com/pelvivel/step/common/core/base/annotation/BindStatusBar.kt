/*
 * Runtime, inherited class marker that BaseFragment checks before calling StatusBarHelper destroy
 * in onDestroy.
 */
package com.pelvivel.step.common.core.base.annotation

import java.lang.annotation.Inherited

/**
 * @description StatusBar 注解类
 */
@Inherited
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FILE
)
@Retention(
    AnnotationRetention.RUNTIME
)
annotation class BindStatusBar
