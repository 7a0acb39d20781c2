/*
 * Handles the reply to a red packet withdrawal request started by the activity's withdraw. A true
 * result records the amount, broadcasts success, shows a dialog, bumps the counter for this
 * option's position and refreshes the activity. A false result or a request error shows a toast.
 */
package com.pelvivel.step.ui.withdraw

import android.widget.Toast
import com.pelvivel.step.R
import com.pelvivel.step.bean.WithDrawBean
import app.config.AdError
import app.config.AndroidUtils
import app.config.EventReporter
import app.config.ResultCallback
import app.config.StepPrefs
import app.config.StringDecoder
import app.config.WithdrawRecorder
import app.config.WithdrawSuccessDialog
import app.config.WithdrawSuccessEvent
import org.greenrobot.eventbus.EventBus

/**
 * index is the option's position in the red packet list, or -1 when indexOf did not find it.
 */
class WithdrawCallback(
    private val bean: WithDrawBean,
    private val activity: UserAccountBalanceActivity,
    private val index: Int
) : ResultCallback<Boolean?> {
    /**
     * A request error only shows the toast, without the ad offered on a false result.
     */
    override fun onFailure(error: AdError?) {
        AndroidUtils.showToast(activity, activity.getString(R.string.withdraw_fail_toast), Toast.LENGTH_LONG)
    }

    override fun onSuccess(data: Boolean?) {
        handleWithdrawResult(data!!)
    }

    override fun onMessage(message: String?) {
    }

    fun handleWithdrawResult(success: Boolean) {
        if (success) {
            WithdrawRecorder.getInstance().record(bean.amount.toInt())
            EventBus.getDefault().post(WithdrawSuccessEvent())
            // The reply can arrive after the screen has closed, so the dialog is shown only on a
            // live activity.
            if (!activity.isFinishing && !activity.isDestroyed) {
                val successDialog = WithdrawSuccessDialog(activity, bean.amount.toInt())
                // On confirm, an ad is offered only if none played during this attempt.
                successDialog.setOnConfirmListener { _, _ -> if (!activity.currentWithdrawHasShowAd) activity.loadRewardAd(false) }
                successDialog.show()
            }
            if (index != -1) {
                // Increments the stored count for this position and reads it back for reporting;
                // only positions 0 to 5 have a report key.
                StepPrefs.getInstance().updateStepRecord(index)
                val withdrawCount = StepPrefs.getInstance().getStepRecord(index)
                val countKey = when (index) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    2 -> StringDecoder.decode("")
                    3 -> StringDecoder.decode("")
                    4 -> StringDecoder.decode("")
                    5 -> StringDecoder.decode("")
                    else -> null
                }
                countKey?.let { EventReporter.reportWithdrawCount(it, withdrawCount) }
            }
            // Reloads the options and balances so the remaining daily times and the wallet reflect
            // this withdrawal.
            activity.initData()
            activity.refreshCashNum()
            activity.refreshRedPkgNum()
        } else {
            // A false reply also plays an ad if none played yet, then shows the failure toast.
            if (!activity.currentWithdrawHasShowAd) activity.loadRewardAd(false)
            AndroidUtils.showToast(activity, activity.getString(R.string.withdraw_fail_toast), Toast.LENGTH_LONG)
        }
    }
}
