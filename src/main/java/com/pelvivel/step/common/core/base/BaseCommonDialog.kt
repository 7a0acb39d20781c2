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
 * 通用的Dialog基类（同 BaseDialog）。子类二选一提供 ViewBinding 的创建方法：
 * `override val viewBinding` 或 `override fun getViewBinding()`。
 */
abstract class BaseCommonDialog<VB : ViewBinding> : AppCompatDialogFragment() {

    // 两种写法要同存于一个基类，JVM 签名须不同：属性返回 Function，函数返回 Any
    @Suppress("UNCHECKED_CAST")
    open val viewBinding: Function<VB>
        get() = getViewBinding() as Function<VB>

    open fun getViewBinding(): Any = viewBinding

    val TAG: String = javaClass.simpleName

    lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            ResourceResolver.register(this)
        }
    }

    @Suppress("UNCHECKED_CAST")
    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = (viewBinding as (LayoutInflater, ViewGroup?, Boolean) -> VB).invoke(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackGroundAlpha(0.8f)
    }

    /**
     * 设置背景灰色的透明度
     * @param alpha 0-1, 透明度mAlpha
     */
    open fun setBackGroundAlpha(alpha: Float = 0f) {
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            params.dimAmount = alpha
            window.attributes = params
        }
    }

    override fun dismiss() {
        try {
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
