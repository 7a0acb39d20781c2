/*
 * Base DialogFragment that inflates its layout through a binding factory the subclass supplies,
 * such as a generated Binding::inflate reference. onCreateView is final: it invokes the factory
 * with attachToParent false and stores the result in binding, which is usable only from then on.
 * Classes annotated with BindEventBus are registered with ResourceResolver in onCreate and
 * unregistered in onDestroy, so the two calls stay paired.
 */
package com.pelvivel.step.common.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.viewbinding.ViewBinding
import com.pelvivel.step.common.core.base.annotation.BindEventBus
import app.config.ResourceResolver

/**
 * 通用的Dialog基类（同 BaseDialog）。子类以 `override fun getViewBinding()` 提供 ViewBinding 的创建方法。
 */
abstract class BaseCommonDialog<VB : ViewBinding> : AppCompatDialogFragment() {

    abstract fun getViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    val TAG: String = javaClass.simpleName

    lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            ResourceResolver.register(this)
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = getViewBinding().invoke(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every dialog gets a 0.8 dim unless a subclass overrides setBackGroundAlpha; the 0f
        // default applies only to calls made without an argument.
        setBackGroundAlpha(0.8f)
    }

    /**
     * 设置背景灰色的透明度
     * @param alpha 0-1, 透明度mAlpha
     */
    open fun setBackGroundAlpha(alpha: Float = 0f) {
        // The dialog or its window may be null, in which case nothing changes.
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            params.dimAmount = alpha
            window.attributes = params
        }
    }

    override fun dismiss() {
        try {
            // Dismisses even after onSaveInstanceState, when a plain dismiss would throw; the
            // dismissal is then not restored with the saved state.
            dismissAllowingStateLoss()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            ResourceResolver.unregister(this)
        }
    }
}
