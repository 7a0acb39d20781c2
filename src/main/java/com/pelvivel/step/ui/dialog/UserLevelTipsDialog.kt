/*
 * Shows a non-cancelable level-up dialog that displays the current level in a vertical gradient
 * and plays an animation. Its close button shows an interstitial ad when one is ready. Its reward
 * button opens a red packet loading dialog and hands over any listener set earlier through
 * setCommonRedPkgListener. When the view is created, the dialog preloads the interstitial if it is
 * not already ready, so the close button can show it later.
 */
package com.pelvivel.step.ui.dialog

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ad.FLAdLoader
import com.`fun`.ad.sdk.FunAdSdk
import com.pelvivel.step.common.core.base.BaseCommonDialog
import com.pelvivel.step.databinding.DialogUserLevelTipBinding
import com.pelvivel.step.ui.dialog.common.CommonRedPacketLoadingDialog
import app.config.CommonRedPkgListener
import app.config.GoalCalculator
import app.config.Logger
import app.config.StringDecoder

class UserLevelTipsDialog : BaseCommonDialog<DialogUserLevelTipBinding>() {
    /**
     * Forwarded to the red packet dialog only if it is set before the reward button is tapped.
     */
    private var listener: CommonRedPkgListener? = null

    override fun getViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> DialogUserLevelTipBinding =
        DialogUserLevelTipBinding::inflate

    private fun showInterstitialAd() {
        if (FunAdSdk.getAdFactory().isAdReady("")) {
            FLAdLoader.getLoader(
                "",
                StringDecoder.decode("")
                ).show(activity)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.logShow(StringDecoder.decode(""))
        // Blocks cancelling the dialog, so it is closed through the buttons below.
        dialog?.setCancelable(false)
        dialog?.setOnCancelListener {}
        GoalCalculator.setLevelTipShown(false)
        binding.apply {
            this.ivCancel.setOnClickListener {
                Logger.logClick(StringDecoder.decode(""))
                showInterstitialAd()
                dismiss()
            }
            rewardBtn.setOnClickListener {
                Logger.logClick(StringDecoder.decode(""))
                activity?.let {
                    val title = StringDecoder.decode("")
                    val redPacketDialog = CommonRedPacketLoadingDialog.newInstance(
                        0,
                        0L,
                        title,
                    )
                    listener?.let { redPkgListener -> redPacketDialog.setCommonRedPkgListener(redPkgListener) }
                    // The timestamp gives each red packet dialog that is shown a distinct fragment
                    // tag.
                    redPacketDialog.show(it.supportFragmentManager, System.currentTimeMillis().toString())
                }
                // This dialog is dismissed right after the red packet dialog is shown on the
                // activity's fragment manager, so the new dialog does not depend on this one
                // staying open.
                dismiss()
            }

            // Posted so it runs after layout, when tvLevel1.height is known and the gradient can
            // run from the top of the text to its bottom.
            tvLevel1.post {
                tvLevel1.text = GoalCalculator.currentLevel().toString()
                tvLevel1.paint.shader = LinearGradient(
                    0f, 0f, 0f, tvLevel1.height.toFloat(),
                    Color.parseColor(StringDecoder.decode("")),
                    Color.parseColor(StringDecoder.decode("")),
                    Shader.TileMode.CLAMP
                )

                userLevel.text = GoalCalculator.currentLevel().toString()
            }

            lavLevelTipAnim.playAnimation()
        }
        if (!FunAdSdk.getAdFactory().isAdReady("")) {
            FLAdLoader.getLoader(
                "",
                StringDecoder.decode("")).load()
        }
    }

    fun setCommonRedPkgListener(listener: CommonRedPkgListener) {
        this.listener = listener
    }

    companion object {
        fun create(): UserLevelTipsDialog {
            return UserLevelTipsDialog()
        }
    }
}
