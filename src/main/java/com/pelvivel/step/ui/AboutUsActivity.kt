/*
 * About screen showing a version line, the user's id, a back button and two links that open
 * WebViewActivity. userInfo is an observable property, so assigning a new UserInfo redraws the id
 * text through setUserInfo, and initView also calls setUserInfo for the first render.
 */
package com.pelvivel.step.ui

import android.annotation.SuppressLint
import android.os.Bundle
import com.pelvivel.step.R
import com.pelvivel.step.common.core.base.BaseActivity
import com.pelvivel.step.databinding.ActivityAboutUsBinding
import app.config.GoalCalculator
import app.config.StatusBarHelper
import app.config.StringDecoder
import app.config.UserInfo
import kotlin.properties.Delegates

open class AboutUsActivity : BaseActivity() {
    private val binding by lazy {
        ActivityAboutUsBinding.inflate(layoutInflater)
    }
    /**
     * The first value is read from GoalCalculator when the activity object is created; only later
     * assignments trigger the observer.
     */
    private var userInfo: UserInfo by Delegates.observable(
        GoalCalculator.getUserInfo()
    ) { _, _, _ -> setUserInfo() }

    private fun initView() {

        binding.ivBtnBack.setOnClickListener { finish() }

        // The version text is a formatted resource filled with a decoded string.
        binding.tvAboutVersionName
            .text = getString(R.string.user_center_about_us_version_name, StringDecoder.decode(""))

        setUserInfo()

        // Each link passes a decoded string, a localized title and an empty final argument to
        // WebViewActivity.
        binding.tvAboutPrivacyPolicy.setOnClickListener {
            WebViewActivity.startWebViewActivity(
                this,
                StringDecoder.decode(""),
                resources.getString(R.string.privacy_policy), ""
            )
        }

        binding.tvAboutUserAgreement.setOnClickListener {
            WebViewActivity.startWebViewActivity(
                this,
                StringDecoder.decode(""),
                resources.getString(R.string.user_agreement), ""
            )

        }
    }

    /**
     * The id is turned into a String before formatting, and the lint warning about format argument
     * types is suppressed.
     */
    @SuppressLint("StringFormatMatches")
    fun setUserInfo() {
        binding.tvAboutId
            .text = getString(R.string.user_center_about_us_id, userInfo.id.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatusBarHelper.setStatusBar(this, true, false)
        initView()
    }

}
