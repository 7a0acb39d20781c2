/*
 * Shows a consent dialog that cannot be cancelled and reports the user's choice through callbacks.
 * Callers register the callbacks with onAgree and onRefuse before the dialog is shown.
 * onViewCreated wires both buttons and styles two phrases of the body text as blue, clickable,
 * non-underlined links that open web pages in the app. Each button first updates StepPrefs, then
 * dismisses the dialog, then invokes its callback.
 */
package com.pelvivel.step.ui.privacy

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvivel.step.R
import com.pelvivel.step.common.core.base.BaseCommonDialog
import com.pelvivel.step.databinding.DialogCheckBinding
import com.pelvivel.step.ui.WebViewActivity
import app.config.StepPrefs
import app.config.StringDecoder
import app.config.initDialog

class CheckDialog : BaseCommonDialog<DialogCheckBinding>() {

    companion object {
        fun create(): CheckDialog {
            return CheckDialog()
        }
    }

    override fun getViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> DialogCheckBinding {
        return DialogCheckBinding::inflate
    }

    /**
     * Both callbacks stay null until onAgree or onRefuse is called; the safe calls below then skip
     * them, but the dialog still dismisses.
     */
    private var onAgree: ((CheckDialog) -> Unit)? = null
    private var onRefuse: ((CheckDialog) -> Unit)? = null

    fun onAgree(onAgree: (CheckDialog) -> Unit) {
        this.onAgree = onAgree
    }

    fun onRefuse(onRefuse: (CheckDialog) -> Unit) {
        this.onRefuse = onRefuse
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog(this@CheckDialog)

        /*透明页面不允许点边界取消同时监听不允许取消*/
        this.dialog?.setCancelable(false)
        this.dialog?.setOnCancelListener {}

        dialog?.window?.decorView?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        // This runs on every view creation, so the counter rises each time the dialog's view is
        // built, not once per install.
        StepPrefs.getInstance().dailyCount += 1

        binding.welcomeBtnApprove.setOnClickListener {
            // Agreeing sets both flags to true and bumps dailyTarget; refusing touches only
            // stepOffset, so these prefs record which button was pressed.
            StepPrefs.getInstance().isPrivacyFlag = true
            StepPrefs.getInstance().isRewardClaimed = true
            StepPrefs.getInstance().dailyTarget += 1
            // dismiss runs before the callback, so the callback receives a dialog that is already
            // closing.
            dismiss()
            onAgree?.invoke(this@CheckDialog)
        }
        binding.welcomeBtnNotApprove.setOnClickListener {
            StepPrefs.getInstance().stepOffset += 1
            dismiss()
            onRefuse?.invoke(this@CheckDialog)
        }
        val sps = SpannableString(resources.getString(R.string.dialog_check))
        val text = sps.toString()
        // Each link range is found by searching for its phrase inside the full text, and its end
        // is the start plus the phrase length; for example, a 4-character phrase found at index 10
        // covers indices 10 up to, but not including, 14.
        val start_user_agreement = text.indexOf(context!!.getString(R.string.welcome_agreement_start))
        val end_user_agreement = start_user_agreement + context!!.getString(R.string.welcome_agreement_start).length
        val start_privacy_policy = text.indexOf(context!!.getString(R.string.welcome_policy_start))
        val end_privacy_policy = start_privacy_policy + context!!.getString(R.string.welcome_policy_start).length
        sps.setSpan(ForegroundColorSpan(Color.BLUE), start_user_agreement, end_user_agreement, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sps.setSpan(ForegroundColorSpan(Color.BLUE), start_privacy_policy, end_privacy_policy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.welcomePrivacyText.setText(sps)
        sps.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                //点击事件处理
                activity?.let { WebViewActivity.startWebViewActivity(it, StringDecoder.decode(""), it.resources.getString(R.string.user_agreement), null) }
            }

            // super is not called here, so the default link styling is not applied; the colour
            // comes from the ForegroundColorSpan above, and no underline is drawn.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start_user_agreement, end_user_agreement, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sps.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                //点击事件处理
                activity?.let { hostActivity ->
                    WebViewActivity.startWebViewActivity(hostActivity, StringDecoder.decode(""), hostActivity.resources.getString(R.string.privacy_policy), null)
                }

            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start_privacy_policy, end_privacy_policy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod routes taps on the text to the ClickableSpan onClick methods; without
        // it the links would not respond.
        binding.welcomePrivacyText.movementMethod = LinkMovementMethod.getInstance()
        // The text is set again after the clickable spans are attached, so that the displayed text
        // carries them.
        binding.welcomePrivacyText.setText(sps)
    }
}
