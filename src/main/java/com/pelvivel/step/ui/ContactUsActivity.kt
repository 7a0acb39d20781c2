/*
 * Static contact screen: it inflates its view binding, sets the status bar through StatusBarHelper
 * in addition to the BindStatusBar annotation, and its back button only calls finish.
 */
package com.pelvivel.step.ui

import android.os.Bundle
import com.pelvivel.step.common.core.base.BaseActivity
import com.pelvivel.step.common.core.base.annotation.BindStatusBar
import com.pelvivel.step.databinding.ActivityContactUsBinding
import app.config.StatusBarHelper

@BindStatusBar
open class ContactUsActivity : BaseActivity() {
    private val binding by lazy {
        ActivityContactUsBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatusBarHelper.setStatusBar(this, true, false)
        binding.ivBtnBack.setOnClickListener { finish() }
    }
}
