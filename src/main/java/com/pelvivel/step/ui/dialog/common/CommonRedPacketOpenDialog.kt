/*
 * Shows a popup that cannot be cancelled, sets its header image and text by packet type, wobbles
 * its content without end and shows a native ad. Tapping the open animation dismisses it and opens
 * CommonRedPacketLoadingDialog, passing on the same type, page type and listener. The close button
 * can be revealed after a configured delay; it first tries an interstitial ad and then reports
 * cancellation. Page type comes from the fragment arguments; it picks which show and click events
 * are logged and is part of every ad scene. The wobble animator and Lottie view pause and resume
 * with the fragment lifecycle.
 */
package com.pelvivel.step.ui.dialog.common

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.ad.FLAdLoader
import com.`fun`.ad.sdk.FunAdSdk
import com.pelvivel.step.R
import com.pelvivel.step.ad.view.CommonNativeAdView
import com.pelvivel.step.app.StepApplication
import com.pelvivel.step.common.core.base.BaseCommonDialog
import com.pelvivel.step.databinding.DialogCommonRedPacketOpenBinding
import app.config.AdInfo
import app.config.AdListenerAdapter
import app.config.CommonRedPkgListener
import app.config.DisplayUtils
import app.config.ExperimentHelper
import app.config.GoalCalculator
import app.config.Logger
import app.config.NativeAdRender
import app.config.NotifyEvents
import app.config.StringDecoder
import app.config.visible
import java.lang.ref.WeakReference

class CommonRedPacketOpenDialog: BaseCommonDialog<DialogCommonRedPacketOpenBinding>() {
    /**
     * Set through setCommonRedPkgListener before showing, and passed on to the loading dialog when
     * the packet is opened.
     */
    private var listener: CommonRedPkgListener? = null
    private val redPkgType: Int by lazy {
        // Bundle.getInt returns 0 when the key is absent, so the cash-enabled fallback applies
        // only when there are no arguments at all.
        arguments?.getInt(StringDecoder.decode("")) ?: if (GoalCalculator.isCashEnabled()) 1 else 0
    }

    private val pageType : String by lazy {
        arguments?.getString(StringDecoder.decode(""))?:""
    }

    /**
     * Kept in a field so onPause and onResume can reach the running wobble.
     */
    private var animator: ObjectAnimator? = null

    companion object {
        fun createInstance(redPkgType: Int, pageType: String) : CommonRedPacketOpenDialog {
            return CommonRedPacketOpenDialog().apply {
                // The values go into the arguments rather than fields so the lazy properties above
                // can read them back after the fragment is recreated.
                arguments = bundleOf(StringDecoder.decode("") to redPkgType, StringDecoder.decode("") to pageType)
            }
        }
    }

    /**
     * Call sites pass 1 for the open tap and 2 for the close tap. A page type that matches none of
     * the branches logs nothing, as does any other click type.
     */
    private fun reportClick(clickType: Int) {
        when (pageType) {
            StringDecoder.decode("") -> {
                if (clickType == 1) {
                    Logger.logClick(StringDecoder.decode(""))
                } else if (clickType == 2) {
                    Logger.logClick(StringDecoder.decode(""))
                }
            }
            StringDecoder.decode("") -> {
                if (clickType == 1) {
                    Logger.logClick(StringDecoder.decode(""))
                } else if (clickType == 2){
                    Logger.logClick(StringDecoder.decode(""))
                }
            }
            StringDecoder.decode("") -> {
                if (clickType == 1) {
                    Logger.logClick(StringDecoder.decode(""))
                } else if (clickType == 2){
                    Logger.logClick(StringDecoder.decode(""))
                }
            }
            StringDecoder.decode("") -> {
                if (clickType == 1) {
                    Logger.logClick(StringDecoder.decode(""))
                } else if (clickType == 2){
                    Logger.logClick(StringDecoder.decode(""))
                }
            }

        }
    }

    /**
     * Runs once from onViewCreated and uses the same page-type matching as reportClick.
     */
    private fun reportShow() {
        when (pageType) {
            StringDecoder.decode("") -> Logger.logShow(StringDecoder.decode(""))
            StringDecoder.decode("") -> Logger.logShow(StringDecoder.decode(""))
            StringDecoder.decode("") -> Logger.logShow(StringDecoder.decode(""))
            StringDecoder.decode("") -> Logger.logShow(StringDecoder.decode(""))
        }
    }

    override fun getViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> DialogCommonRedPacketOpenBinding =
        DialogCommonRedPacketOpenBinding::inflate

    override fun onDestroy() {
        super.onDestroy()
        // Releases the factory's ad when the fragment is destroyed, not just dismissed.
        FunAdSdk.getAdFactory().destroyAd("")
    }

    override fun onPause() {
        super.onPause()
        // The isPaused checks keep pause and resume one-to-one, so a second onPause does not call
        // pause() on an already paused animator.
        if (animator != null && animator?.isPaused == false) {
            animator?.pause()
        }
        binding.lottie.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        if (animator != null && animator?.isPaused == true) {
            animator?.resume()
        }
        binding.lottie.resumeAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Blocks back-press and outside-touch dismissal, so only the open and close buttons end
        // the dialog.
        dialog?.setCancelable(false)
        dialog?.setOnCancelListener {  }
        reportShow()

        // A type other than 0 or 1 keeps whatever the layout shows by default.
        when (redPkgType) {
            0 -> {
                binding.topText.setImageResource(R.drawable.common_red_pkg_top_text)
                binding.leftText.text = StringDecoder.decode("")
            }
            1 -> {
                binding.topText.setImageResource(R.drawable.common_red_pkg_open_top_cash_text)
                binding.leftText.text = StringDecoder.decode("")
            }
        }

        binding.lottieOpen.setOnClickListener {
            // Dismissed before the loading dialog is shown; activity is read afterwards, and
            // nothing is shown if the fragment has no activity.
            dismiss()
            reportClick(1)
            activity?.let {
                var loadingDialog = CommonRedPacketLoadingDialog.newInstance(redPkgType, 0L, pageType)
                listener?.let {
                    loadingDialog.setCommonRedPkgListener(it)
                }
                // The current time in milliseconds is used as the fragment tag, so each show gets
                // its own tag.
                loadingDialog.show(it.supportFragmentManager, System.currentTimeMillis().toString())
            }
        }

        val redPkgRiskEntity =  ExperimentHelper.getConfig(app.config.AppConstants.ConfigKeys.RED_PKG_RISK)
        // The close button only appears after the configured delay
        if (redPkgRiskEntity.closeDelayEnabled) {
            // The delay is given in seconds; for example, a closeDelaySeconds of 3 posts the
            // reveal after 3000 ms.
            binding.ivCancel.postDelayed({
                binding.ivCancel.visible(true)
            }, redPkgRiskEntity.closeDelaySeconds * 1000L)
        }
        binding.ivCancel.setOnClickListener {
            // Called before dismiss so the interstitial gets the activity. When no ad is ready,
            // onAdFinished runs at once and therefore comes before onCancel.
            showInterstitialAd()
            reportClick(2)
            dismiss()
            listener?.onCancel()
        }

        // Endless wobble of the red packet content
        animator = ObjectAnimator
            .ofFloat(
                binding.contentLayout, StringDecoder.decode(""),
                0f, 3f, -3f, 2f, -2f, 1f, -1f, 0f)
            .apply {
                // Eight keyframes over 1500 ms give seven steps of about 214 ms each; the swing
                // shrinks from 3 to 1 and ends at 0, so each restart begins from the rest
                // position.
                duration = 1500L
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
            }
        animator?.start()

        showNativeAd()
        // Starts a separate load for a later show when the factory has nothing ready, with a scene
        // made of pageType plus a suffix.
        if (!FunAdSdk.getAdFactory().isAdReady("")) {
            FLAdLoader.create("", pageType+ StringDecoder.decode("")).load()
        }
    }

    /**
     * The WeakReference keeps a pending ad callback from holding the dialog in memory after it is
     * gone.
     */
    class DialogAdListener(dialog: CommonRedPacketOpenDialog) : AdListenerAdapter() {
        private val dialogRef = WeakReference(dialog)

        override fun onAdLoaded(loaded: Boolean) {
            super.onAdLoaded(loaded)
            dialogRef.get()?.let {
                // After a dismiss the callback does nothing. Otherwise it calls showNativeAd
                // again, which now finds the ad ready and renders it.
                if (it.dialog?.isShowing == true) {
                    it.binding.adContainer.visible(true)
                    it.showNativeAd()
                }
            }
        }
    }

    private fun showNativeAd() {
        // The width is 250 dp converted to pixels with the application context.
        var flAdLoader = FLAdLoader.Builder(context)
            .setWidth(DisplayUtils.dp2px(StepApplication.getInstance(), 250))
            .setAdId("")
            .setScene(pageType+ StringDecoder.decode("")).build()
        if (FunAdSdk.getAdFactory().isAdReady("")) {
            binding.adContainer.visible(true)
            flAdLoader.setListener(DialogAdListener(this))
            activity?.let { flAdLoader.showNative(it, binding.adContainer, NativeAdRender(CommonNativeAdView(it))) }
        } else {
            // Both branches attach the same listener. In this branch a completed load triggers
            // onAdLoaded, which re-enters this method to render.
            flAdLoader.setListener(DialogAdListener(this))
            activity?.let {
                flAdLoader.load()
            }
        }
    }

    private fun showInterstitialAd() {
        // Whether the ad is shown, closed or fails, onAdFinished fires exactly once on each path
        // that is reached: on close, on error, or at once when nothing is ready.
        if (FunAdSdk.getAdFactory().isAdReady("")) {
            val flAdLoader = FLAdLoader.create("" ,pageType+ StringDecoder.decode(""))
            flAdLoader.setListener(object : AdListenerAdapter() {
                override fun onAdClose() {
                    super.onAdClose()
                    listener?.onAdFinished()
                }

                override fun onAdError(info: AdInfo?) {
                    super.onAdError(info)
                    listener?.onAdFinished()
                }

                override fun onAdShow(info: AdInfo?) {
                    super.onAdShow(info)
                }
            })
            flAdLoader.show(activity)
        } else {
            listener?.onAdFinished()
        }
    }

    fun setCommonRedPkgListener(listener: CommonRedPkgListener) {
        this.listener = listener
    }
}
