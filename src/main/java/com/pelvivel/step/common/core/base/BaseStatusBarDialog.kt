/*
 * Gives dialogs the MyDialog style and a window with no dimming behind it; the BindStatusBar mark
 * is inherited by every subclass.
 */
package com.pelvivel.step.common.core.base

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.pelvivel.step.R
import com.pelvivel.step.common.core.base.annotation.BindStatusBar

@BindStatusBar
abstract class BaseStatusBarDialog<VB: ViewBinding>: BaseDialog<VB>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is called in onCreate, before the dialog is built, so the style takes effect.
        setStyle(STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.apply {
            window?.attributes?.apply {
                dimAmount = 0f
            }?.also {
                window?.attributes = it
            }
        }
    }
}
