/*
 * Base dialog fragment that builds its view from a ViewBinding factory supplied by the subclass
 * and dims the background behind the dialog to 0.8. It shows and dismisses itself without throwing
 * when state has already been saved. show removes any earlier instance of this fragment, then adds
 * it in a fresh transaction through showAllowingStateLoss. Registration with ResourceResolver and
 * StatusBarHelper cleanup follow the same class annotations as BaseActivity.
 */
package com.pelvivel.step.common.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import com.pelvivel.step.common.core.base.annotation.BindEventBus
import com.pelvivel.step.common.core.base.annotation.BindStatusBar
import app.config.ResourceResolver
import app.config.StatusBarHelper
import app.config.StringDecoder

/**
 * 通用的Dialog基类
 */
abstract class BaseDialog<VB : ViewBinding> : AppCompatDialogFragment() {

    abstract fun getViewBinding(): (
            LayoutInflater, ViewGroup?, Boolean
    ) -> VB

    private val TAG: String = javaClass.simpleName

    lateinit var binding: VB

    private fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        //以下代码通过反射修改DialogFragment的两个字段值
        try {
            // Reflection sets two private DialogFragment fields, the first to false and the second
            // to true, before the transaction. A missing or inaccessible field is only logged, and
            // the show still goes ahead.
            val declaredField = DialogFragment::class.java.getDeclaredField(StringDecoder.decode(""))
            declaredField.isAccessible = true
            declaredField[this] = false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        try {
            val declaredField = DialogFragment::class.java.getDeclaredField(StringDecoder.decode(""))
            declaredField.isAccessible = true
            declaredField[this] = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        //以上代码通过反射修改DialogFragment的两个字段值
        val ft: FragmentTransaction = manager.beginTransaction()
        // An existing fragment tag takes precedence over the tag argument.
        if (this.tag != null) {
            ft.add(this, getTag())
        } else {
            ft.add(this, tag)
        }
        // Committing with state loss allowed avoids the IllegalStateException that a normal commit
        // throws after onSaveInstanceState.
        ft.commitAllowingStateLoss()
    }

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
        // binding is only initialized here, so reading it earlier throws
        // UninitializedPropertyAccessException.
        binding = getViewBinding().invoke(inflater, container, false)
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
    open fun setBackGroundAlpha(alpha: Float = 0f) {// alpha 屏幕透明度0.0-1.0 1表示完全不透明
        // The window exists only once the dialog does, and before that the call does nothing; the
        // default of 0 removes the dim entirely.
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            params.dimAmount = alpha
            window.attributes = params
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removing first keeps an already added instance from being added twice; any exception
            // from either transaction is printed rather than thrown.
            manager.beginTransaction().remove(this).commitAllowingStateLoss()
            showAllowingStateLoss(manager, tag);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    final override fun dismiss() {
        try {
            // Dismissal also tolerates saved state, and an IllegalStateException is swallowed.
            dismissAllowingStateLoss()
        } catch (e: IllegalStateException) {
            val dismissMessage = StringDecoder.decode("") + getTAG() + StringDecoder.decode("")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            ResourceResolver.unregister(this)
        }

        if (javaClass.isAnnotationPresent(BindStatusBar::class.java)) {
            try {
                // An IllegalArgumentException from StatusBarHelper is printed rather than crashing
                // teardown.
                StatusBarHelper.withFragment(this).destroy()
            }catch (e : IllegalArgumentException){
                e.printStackTrace()
            }
        }
    }

    open fun getTAG(): String {
        return TAG
    }
}
