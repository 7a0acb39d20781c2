/*
 * Handles the reward-list response requested from HomeFragment.initData when the user is not in
 * cash mode and has red packets. It sets GoalCalculator's power from the largest item and its
 * minimum withdraw amount from the cheapest item with remain above 0. It then fills the fragment's
 * progress bar and top bar. Errors and failures change nothing.
 */
package com.pelvivel.step.ui.main.fragment

import android.annotation.SuppressLint

import com.pelvivel.step.R
import com.pelvivel.step.app.StepApplication

import kotlin.math.min

import app.config.ApiCallback
import app.config.ApiException
import app.config.GoalCalculator
import app.config.RewardListResponse
import app.config.visible

@SuppressLint("SetTextI18n")
class RewardSyncListener(private val fragment: HomeFragment) : ApiCallback<RewardListResponse> {

    override fun onError(error: ApiException) {
    }

    override fun onFailure(message: String) {
    }

    override fun onSuccess(response: RewardListResponse) {
        // maxOrNull picks by the items' natural ordering. Power is the integer result of amount /
        // unit, so amount 3000 and unit 100 give 30. A zero in either field skips it.
        response.items.maxOrNull()?.let {
            if (it.unit != 0L && it.amount != 0L) {
                val power = it.amount / it.unit
                GoalCalculator.setPower(power)
            }
        }
        // If no item has remain above 0, or the list is empty, the method returns here and leaves
        // the UI untouched.
        GoalCalculator.setMinWithdrawAmount(response.items.filter { it.remain > 0 }.minOfOrNull { it.amount } ?: return)
        var progress =
            ((GoalCalculator.getUserInfo().redPackets.toFloat() / GoalCalculator.getWithdrawThreshold()) * 100).toInt()
        fragment.binding.llWithdraw.visible(true)
        // The clamp to 1..100 matches HomeFragment.onRedPkgUpdateEvent, so 1250 of 5000 gives 25
        // and 0 gives 1.
        progress = kotlin.math.max(min(100, progress), 1)
        fragment.binding.pbSplashLoadAd.progress = progress
        fragment.binding.progressText.text =
            StepApplication.getInstance().getString(R.string.home_progress_text, progress.toString())
        fragment.setTopBarRedPackets(false)
    }

}
