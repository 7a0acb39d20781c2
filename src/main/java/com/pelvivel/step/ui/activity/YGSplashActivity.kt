/*
 * Entry screen that holds the user on a privacy consent dialog. If consent is not needed, it goes
 * straight to the main screen. Otherwise it shows a CheckDialog, or re-listens to one restored
 * after recreation. Agreeing initialises the deferred SDKs and then opens the main screen;
 * refusing shows a new dialog, so the loop ends only on agreement.
 */
package com.pelvivel.step.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelvivel.step.app.StepApplication
import com.pelvivel.step.ui.privacy.CheckDialog

/**
 * 启动页：未同意隐私政策前一直显示 CheckDialog（拒绝则再次显示）；
 * 同意后才初始化第三方 SDK（StepApplication.initDeferredSdks），再进入首页。
 */
class YGSplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!(application as StepApplication).needsPrivacyConsent()) {
            openMain()
            return
        }
        // 重建后 FragmentManager 恢复的弹窗没有回调，重新挂上
        val restored = supportFragmentManager.findFragmentByTag(DIALOG_TAG) as? CheckDialog
        if (restored != null) listen(restored) else showCheckDialog()
    }

    private fun showCheckDialog() {
        // Shown under DIALOG_TAG so that the restore path in onCreate can find it after
        // recreation.
        listen(CheckDialog.create().also { it.show(supportFragmentManager, DIALOG_TAG) })
    }

    private fun listen(dialog: CheckDialog) {
        dialog.onAgree {
            (application as StepApplication).initDeferredSdks()
            openMain()
        }
        dialog.onRefuse { showCheckDialog() }
    }

    private fun openMain() {
        // 首页 MainActivity 按类名启动
        startActivity(Intent().setClassName(this, MAIN_ACTIVITY))
        // Finished so that Back from the main screen does not return here.
        finish()
    }

    companion object {
        private const val DIALOG_TAG = "CheckDialog"
        const val MAIN_ACTIVITY = "com.pelvivel.step.ui.main.MainActivity"
    }
}
