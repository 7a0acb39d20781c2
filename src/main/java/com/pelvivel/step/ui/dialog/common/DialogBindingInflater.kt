package com.pelvivel.step.ui.dialog.common

import android.view.LayoutInflater
import android.view.ViewGroup
import com.pelvivel.step.databinding.DialogCommonRedPkgResultBinding

/**
 * 对话框视图绑定膨胀器。
 *
 * 用于将布局资源膨胀为对应的 ViewBinding 对象。
 *
 * @param inflater 布局膨胀器，用于加载布局文件。
 * @param container 可选的父容器视图。
 * @param attachToParent 是否将生成的视图附加到父容器中。
 * @return 经过视图绑定处理的 `DialogCommonRedPkgResultBinding` 实例。
 *
 * ### 注意事项
 * - 此类为单例对象（`object`），提供唯一的视图绑定方法。
 * - 方法实现为运算符重载（`invoke` 函数），支持通过对象实例直接调用。
 */
object DialogBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> DialogCommonRedPkgResultBinding {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): DialogCommonRedPkgResultBinding {
        return DialogCommonRedPkgResultBinding.inflate(
            inflater, container, attachToParent
        )
    }
}
