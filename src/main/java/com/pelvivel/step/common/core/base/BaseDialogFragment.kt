/*
 * Provides a base dialog fragment that subclasses shape through overridable hooks instead of
 * touching the window directly. onStart reads whichPosition, getWidthCompat and getHeightCompat to
 * place and size the window, and onViewCreated reads cancelabled to set the cancel flags. Classes
 * carrying BindEventBus, directly or by inheritance, are registered with ResourceResolver in
 * onCreate and unregistered in onDestroy, so the two calls pair up.
 */
package com.pelvivel.step.common.core.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import android.content.DialogInterface
import app.config.ResourceResolver
import com.pelvivel.step.common.core.base.annotation.BindEventBus

/**
 * Description: 基础 BaseDialogFragment
 */
open class BaseDialogFragment : DialogFragment() {
    val TAG = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (javaClass.isAnnotationPresent(BindEventBus::class.java)){
            ResourceResolver.register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (javaClass.isAnnotationPresent(BindEventBus::class.java)){
            ResourceResolver.unregister(this)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // This runs after super.onStart, which shows the dialog, so the window exists here; these
        // settings are reapplied on every start.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(whichPosition())
            setLayout(getWidthCompat(), getHeightCompat())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val canCancel = cancelabled()
        // One flag drives the fragment, the dialog and touches outside the window, so a single
        // override controls all three.
        this.isCancelable = canCancel

        dialog?.setCancelable(canCancel)
        //点击外部是否关闭弹窗
        dialog?.setCanceledOnTouchOutside(canCancel)
    }

    open fun setBackGroundAlpha(alpha: Float = 0f) {
        dialog?.window?.apply {
            attributes?.apply {
                this.dimAmount = alpha
                // Writing the attributes back is what makes the window apply the new dim amount.
                attributes = this
            }
        }
    }

    open fun cancelabled(): Boolean {
        return true
    }

    open fun whichPosition(): Int {
        return Gravity.CENTER
    }

    open fun getWidthCompat() : Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    open fun getHeightCompat() : Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun dismiss() {
        // Dismissing this way avoids the exception a plain dismiss throws once state has been
        // saved.
        dismissAllowingStateLoss()
    }
}
