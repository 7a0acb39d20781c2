/*
 * Provides a base fragment that logs each lifecycle step under its class name with TAG.loge and
 * ties optional services to the lifecycle by annotation. A class marked BindEventBus registers
 * with ResourceResolver in onCreate and unregisters in onDestroy. A class marked BindStatusBar has
 * StatusBarHelper.with(this).destroy() called in onDestroy. initView and initData are empty hooks
 * for subclasses to fill.
 */
package com.pelvivel.step.common.core.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.config.ResourceResolver
import app.config.StatusBarHelper
import app.config.StringDecoder
import com.pelvivel.step.common.core.base.annotation.BindEventBus
import com.pelvivel.step.common.core.base.annotation.BindStatusBar

/**
 * Description: 基础Fragment
 */
abstract class BaseFragment: Fragment() {
    /**
     * This is open so subclasses can log under a different tag; by default it is the simple name
     * of the runtime class.
     */
    open val TAG = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (javaClass.isAnnotationPresent(BindEventBus::class.java)){
            ResourceResolver.register(this)
        }
        TAG.loge( StringDecoder.decode(""))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TAG.loge( StringDecoder.decode(""))
    }

    override fun onStop() {
        super.onStop()
        TAG.loge( StringDecoder.decode(""))
    }

    override fun onResume() {
        super.onResume()
        TAG.loge( StringDecoder.decode(""))
    }

    override fun onPause() {
        super.onPause()
        TAG.loge( StringDecoder.decode(""))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        TAG.loge( StringDecoder.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        TAG.loge( StringDecoder.decode(""))

        if (javaClass.isAnnotationPresent(BindEventBus::class.java)){
            ResourceResolver.unregister(this)
        }
        if (javaClass.isAnnotationPresent(BindStatusBar::class.java)) {
            StatusBarHelper.with(this).destroy()
        }
    }


    open fun initView() {}
    open fun initData() {}
}
