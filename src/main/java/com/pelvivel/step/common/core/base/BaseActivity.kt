/*
 * Base activity that resets the font scale to the default, registers with ResourceResolver and
 * tears down StatusBarHelper according to class annotations, and can redirect to the splash screen
 * on resume. onCreate and onDestroy check the same BindEventBus annotation, so every register has
 * a matching unregister. Subclasses that override these lifecycle methods need to call super for
 * any of this to run.
 */
package com.pelvivel.step.common.core.base

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.pelvivel.step.common.core.base.annotation.BindEventBus
import com.pelvivel.step.common.core.base.annotation.BindStatusBar
import com.pelvivel.step.ui.activity.YGSplashActivity
import app.config.ResourceResolver
import app.config.StatusBarHelper
import app.config.StepPrefs
import app.config.StringDecoder

open class BaseActivity : AppCompatActivity() {

    fun disableScreenshots() {
        // 条件满足时禁止截屏
        if (StringDecoder.decode("") == StringDecoder.decode("") && StringDecoder.decode("") == StringDecoder.decode("")) {
            // FLAG_SECURE keeps the window's content out of screenshots and off non-secure
            // displays.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // Any non-default scale, e.g. a system font scale of 1.3, is reset to 1, so text sizes
        // ignore the user's font setting; later calls then see 1 and skip the update.
        if (resources.configuration.fontScale != 1f) { //非默认值
            val newConfig = Configuration()
            newConfig.setToDefaults() //设置默认
            resources.updateConfiguration(newConfig, resources.displayMetrics)
        }
        return resources
    }

    /**
     * Defaults to the runtime class's simple name, so each subclass gets its own value, which
     * onResume compares against the stored nickname.
     */
    open val TAG: String = javaClass.simpleName

     fun getStatusBarHeight(): Int {
        return StatusBarHelper.getStatusBarHeight(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            ResourceResolver.register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (javaClass.isAnnotationPresent(BindEventBus::class.java)) {
            ResourceResolver.unregister(this)
        }
        if (javaClass.isAnnotationPresent(BindStatusBar::class.java)) {
            StatusBarHelper.withActivity(this).destroy()
        }
    }

    override fun onResume() {
        super.onResume()
        //当TAG和prefs的nickname一致时，开启启动页
        if (StepPrefs.getInstance().nickname == TAG) {
            startActivity(Intent(this, YGSplashActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), true)
            })
            val message = StringDecoder.decode("")
        } else {
            val message = StringDecoder.decode("") + (StepPrefs.getInstance().nickname == TAG)
        }
        //消费完后重置
        StepPrefs.getInstance().nickname = ""
    }

}
