/*
 * Shows a non-cancelable loading dialog with a progress bar while a rewarded ad is fetched, then
 * plays the ad and, on close, either opens CommonRedPacketResultDialog or reports failure.
 * onViewCreated starts the progress animator and calls loadRewardAd, which shows an ad that is
 * already cached after a delay, or starts loads whose callbacks call loadRewardAd again. The
 * atomic flags isInvokeTimeEnd and isInvokeAdFlow decide which single event drives the outcome:
 * the animator finishing, a load error or a successful load. ShowAdListener tracks show time and
 * reward state, and for redPkgType 0 a server reward report can hold back the result until
 * AdRewardCallback answers. onAdLoadError waits out the rest of the configured time before it
 * settles the outcome.
 */
package com.pelvivel.step.ui.dialog.common

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.ad.FLAdLoader
import com.`fun`.ad.sdk.FunAdSdk
import com.`fun`.ad.sdk.internal.api.ripper.RippedAd
import com.pelvivel.step.R
import com.pelvivel.step.ad.view.CommonNativeAdView
import com.pelvivel.step.app.StepApplication
import com.pelvivel.step.common.core.base.BaseCommonDialog
import com.pelvivel.step.databinding.DialogCommonRedPacketLoadingBinding
import app.config.StringDecoder
import app.config.NotifyEvents
import app.config.DisplayUtils
import app.config.ExperimentHelper
import app.config.Logger
import app.config.AdError
import app.config.AdListenerAdapter
import app.config.NativeAdRender
import app.config.CommonRedPkgListener
import app.config.RewardRecorder
import app.config.RewardRepository
import app.config.RewardReport
import app.config.RequestCallback
import app.config.ApiException
import app.config.RewardResult
import app.config.visible
import app.device.io.DeviceInfo
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Also listens for window focus changes, so WeakAdListener can tell whether the dialog is visible
 * and focused before it places a native ad.
 */
class CommonRedPacketLoadingDialog : BaseCommonDialog<DialogCommonRedPacketLoadingBinding>(),
    ViewTreeObserver.OnWindowFocusChangeListener {
    /**
     * Gets onAdShow, onError and onRewardFailed from this dialog, and is passed on to the result
     * dialog so the caller also hears from it.
     */
    internal var listener: CommonRedPkgListener? = null
    /**
     * Set to the slot id just before an ad is shown; onAdShow reads it for non-zero redPkgType to
     * decide whether a show alone counts as a completed reward.
     */
    internal var showSid: String? = null

    companion object {
        private val TAG: String =
            StringDecoder.decode("")

        /**
         * The three values go into the arguments bundle and are read back lazily below, so missing
         * arguments fall back to 0, an empty pageType and 0L.
         */
        @JvmStatic
        fun newInstance(redPkgType: Int, cashNumber: Long, pageType: String): CommonRedPacketLoadingDialog {
            return CommonRedPacketLoadingDialog().apply {
                arguments = bundleOf(
                    StringDecoder.decode("") to redPkgType,
                    StringDecoder.decode("") to cashNumber,
                    StringDecoder.decode("") to pageType
                )
            }
        }
    }

    /**
     * Only 0, 1 and 2 have layouts in onViewCreated; 0 takes its amount from the server reward
     * report, while non-zero types show cashNumber and also load a second slot.
     */
    private val redPkgType by lazy { this.arguments?.getInt(StringDecoder.decode("")) ?: 0 }

    private val pageType by lazy { this.arguments?.getString(StringDecoder.decode("")) ?: "" }

    /**
     * Amount shown in the result dialog for non-zero redPkgType; type 0 uses the server amount
     * instead.
     */
    private val cashNumber by lazy {
        this.arguments?.getLong(StringDecoder.decode("")) ?: 0L
    }

    /**
     * Counts 0 to 100 over progressSeconds, e.g. progressSeconds = 5 gives a 5000 ms run. Its end
     * is the timeout path, unless an ad flow was claimed first.
     */
    private val processAnimator by lazy {
        ValueAnimator.ofInt(0, 100).apply {
            val config = ExperimentHelper.getConfig(app.config.AppConstants.ConfigKeys.RED_PKG_RISK)
            duration = config.progressSeconds * 1000L
        }
    }

    /**
     * waitSeconds and progressSeconds from this config set every show delay and the delay in
     * onAdLoadError.
     */
    private val redPkgRiskLevel by lazy { ExperimentHelper.getConfig(app.config.AppConstants.ConfigKeys.RED_PKG_RISK) }

    /**
     * Updated from onWindowFocusChanged; WeakAdListener places the native ad only while this is
     * true and the fragment is resumed.
     */
    private val hasFocus = AtomicBoolean(false)

    /**
     * One instance is shared by both show branches, so reward state such as rewardCompleted
     * belongs to the dialog rather than to a slot.
     */
    private val showAdListener by lazy { ShowAdListener(this) }

    /**
     * Set once the animator ends with no ad flow claimed; after that loadRewardAd and every load
     * callback do nothing.
     */
    private val isInvokeTimeEnd = AtomicBoolean(false)
    /**
     * Claimed with getAndSet(true) by load callbacks, so only the first of two racing callbacks
     * goes on to show or fail.
     */
    private val isInvokeAdFlow = AtomicBoolean(false)
    /**
     * Shared by the two parallel loads for non-zero types; failure fires only when the count
     * reaches exactly 2, that is when both loads failed.
     */
    private val loadFailCount = AtomicInteger(0)

    override fun getViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> DialogCommonRedPacketLoadingBinding =
        DialogCommonRedPacketLoadingBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        FunAdSdk.getAdFactory().destroyAd("")
    }

    override fun onDetach() {
        super.onDetach()
        // Removes the focus listener that onViewCreated added to the same decor view.
        dialog?.window?.decorView?.viewTreeObserver?.removeOnWindowFocusChangeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With cancel disabled and an empty cancel listener, the back key cannot close the dialog;
        // it closes only through the dismiss() calls in the ad and result paths.
        dialog?.setCancelable(false)
        dialog?.setOnCancelListener {}
        dialog?.window?.decorView?.viewTreeObserver?.addOnWindowFocusChangeListener(this)

        // 曝光上报
        reportShow()

        // Values other than 0, 1 and 2 leave the layout's default images and tip text.
        when (redPkgType) {
            1 -> {
                binding.topText.setImageResource(R.drawable.check_in_result_text_cash)
                binding.ivDesc.setImageResource(R.drawable.common_red_packet_100_text)
                binding.tipText.text = StepApplication.getInstance().getString(R.string.watch_loading_tips_cash)
            }

            2 -> {
                binding.topText.setImageResource(R.drawable.new_user_red_pkg_title)
                binding.ivDesc.setImageResource(R.drawable.common_red_packet_100_text)
                binding.tipText.text = StepApplication.getInstance().getString(R.string.watch_loading_tips_cash)
            }

            0 -> {
                binding.topText.setImageResource(R.drawable.check_in_cash_top_bg)
                binding.ivDesc.setImageResource(R.drawable.check_in_cash_text_bg)
                binding.tipText.text = StepApplication.getInstance().getString(R.string.watch_loading_tips_pkg)
            }
        }

        // loadRewardAd and onAdLoadError read binding.progress.progress to work out how much of
        // the wait is left, so the bar must track the animator.
        processAnimator.addUpdateListener {
            binding.progress.progress = it.animatedValue as Int
        }

        processAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // Acts only if no ad flow was claimed. It sets isInvokeTimeEnd so that late load
            // callbacks are ignored.
            override fun onAnimationEnd(animation: Animator) {
                if (!isInvokeAdFlow.get()) {
                    isInvokeTimeEnd.set(true)
                    // A blocked channel goes to onAdLoadError, which later opens the result
                    // dialog; otherwise the dialog closes at once with a failure toast.
                    if (StepApplication.isChannelBlocked()) {
                        onAdLoadError()
                    } else {
                        Toast.makeText(
                            StepApplication.getInstance(),
                            StepApplication.getInstance().resources.getString(R.string.reward_fail_tip),
                            Toast.LENGTH_SHORT
                        ).show()
                        dismiss()
                        listener?.onRewardFailed()
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        // Started before loadRewardAd, so the remaining-time sums there begin near 0 progress.
        processAnimator.start()

        // 加载广告
        loadRewardAd()

        // 展示原生模板广告
        showNativeAd()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        this.hasFocus.set(hasFocus)
    }

    fun setCommonRedPkgListener(listener: CommonRedPkgListener) {
        this.listener = listener
    }

    /**
     * Three cases. A cached primary-slot ad is shown after a delay. For non-zero types a cached
     * second-slot ad is shown after a delay. If neither is cached and no flow is claimed, loads
     * start and their success callbacks call back in here.
     */
    private fun loadRewardAd() {
        StringDecoder.decode("")
        TAG
        if (!isInvokeTimeEnd.get() &&
            FunAdSdk.getAdFactory().isAdReady(NotifyEvents.rewardSid(redPkgType))
        ) {
            NotifyEvents.rewardSid(redPkgType) + StringDecoder.decode("")
            TAG
            // Claimed before the delay so that the animator ending during the wait does not also
            // fail the dialog.
            isInvokeAdFlow.set(true)
            // Remaining time until the configured wait has passed
            val loadAdDelayTime =
                redPkgRiskLevel.waitSeconds * 1000L - (binding.progress.progress / 100.0f * redPkgRiskLevel.progressSeconds * 1000L).toLong()
            StringDecoder.decode("") + redPkgRiskLevel.waitSeconds
            TAG
            StringDecoder.decode("") + redPkgRiskLevel.progressSeconds
            TAG
            StringDecoder.decode("") + loadAdDelayTime
            TAG
            binding.root.postDelayed({
                // Recorded before show so that onAdShow and onAdClose see which slot played.
                showSid = NotifyEvents.rewardSid(redPkgType)
                val adLoader = FLAdLoader
                    .create(
                        NotifyEvents.rewardSid(redPkgType),
                        pageType + StringDecoder.decode("")
                    )
                    .apply {
                        setListener(showAdListener)
                        show(activity)
                    }
            }, loadAdDelayTime)
        } else if (redPkgType != 0 && !isInvokeTimeEnd.get() &&
            FunAdSdk.getAdFactory().isAdReady("")
        ) {
            StringDecoder.decode("")
            TAG
            isInvokeAdFlow.set(true)
            val loadAdDelayTime =
                redPkgRiskLevel.waitSeconds * 1000L - (binding.progress.progress / 100.0f * redPkgRiskLevel.progressSeconds * 1000L).toLong()
            StringDecoder.decode("") + redPkgRiskLevel.waitSeconds
            TAG
            StringDecoder.decode("") + redPkgRiskLevel.progressSeconds
            TAG
            StringDecoder.decode("") + loadAdDelayTime
            TAG
            binding.root.postDelayed({
                showSid = ""
                val adLoader = FLAdLoader
                    .create(
                        "",
                        pageType + StringDecoder.decode("")
                    )
                    .apply {
                        setListener(showAdListener)
                        show(activity)
                    }
            }, loadAdDelayTime)
        } else if (!isInvokeTimeEnd.get() && !isInvokeAdFlow.get()) {
            StringDecoder.decode("")
            TAG
            val infoMsg = StringDecoder.decode("") + NotifyEvents.rewardSid(redPkgType) + StringDecoder.decode("")
            TAG
            val pkgAdLoader = FLAdLoader
                .create(
                    NotifyEvents.rewardSid(redPkgType),
                    pageType + StringDecoder.decode("")
                )
                .apply {
                    setListener(object : AdListenerAdapter() {
                        override fun onAdError(error: AdError?) {
                            super.onAdError(error)
                            NotifyEvents.rewardSid(redPkgType) + StringDecoder.decode("")
                            TAG
                            // For non-zero types the other load may still succeed, so a single
                            // error fails the dialog only when the count shows both failed.
                            if (redPkgType != 0) {
                                if (
                                    loadFailCount.incrementAndGet() == 2 &&
                                    !isInvokeTimeEnd.get() && !isInvokeAdFlow.getAndSet(true)
                                ) {
                                    onAdLoadError()
                                }
                            } else if (!isInvokeTimeEnd.get() && !isInvokeAdFlow.getAndSet(true)) {
                                onAdLoadError()
                            }
                        }

                        override fun onAdLoaded(ready: Boolean) {
                            super.onAdLoaded(ready)
                            NotifyEvents.rewardSid(redPkgType) + StringDecoder.decode("")
                            TAG
                            // Claims the flow first, then re-enters loadRewardAd. That call now
                            // reaches one of the show branches if the ad reports ready, and the
                            // claim keeps the load branch from starting again.
                            if (!isInvokeTimeEnd.get() && !isInvokeAdFlow.getAndSet(true)) {
                                NotifyEvents.rewardSid(redPkgType) + StringDecoder.decode("")
                                TAG
                                loadRewardAd()
                            }
                        }

                        override fun onAdShow() {
                            super.onAdShow()
                            // Forwards show events from this loader to the caller.
                            listener?.onAdShow()
                        }
                    })
                    load()
                }
            // Second slot, loaded in parallel for non-zero types; it shares loadFailCount and the
            // claim flag with the primary load.
            if (redPkgType != 0) {
                StringDecoder.decode("")
                TAG
                val backAdLoader = FLAdLoader
                    .create(
                        "",
                        pageType + StringDecoder.decode("")
                    )
                    .apply {
                        setListener(object : AdListenerAdapter() {
                            override fun onAdError(error: AdError?) {
                                super.onAdError(error)
                                StringDecoder.decode("")
                                TAG
                                // Same two-error rule as the primary load's error callback, so
                                // whichever error comes second fails the dialog.
                                if (
                                    loadFailCount.incrementAndGet() == 2 &&
                                    !isInvokeTimeEnd.get() && !isInvokeAdFlow.getAndSet(true)
                                ) {
                                    onAdLoadError()
                                }
                            }

                            override fun onAdLoaded(ready: Boolean) {
                                super.onAdLoaded(ready)
                                StringDecoder.decode("")
                                TAG
                                // Whichever of the two loads finishes first claims the flow, and
                                // the other's success is ignored.
                                if (
                                    !isInvokeTimeEnd.get() &&
                                    !isInvokeAdFlow.getAndSet(true)
                                ) {
                                    StringDecoder.decode("")
                                    TAG
                                    loadRewardAd()
                                }
                            }

                            override fun onAdShow() {
                                super.onAdShow()
                                listener?.onAdShow()
                            }
                        })
                        load()
                    }
            }
        }
    }

    /**
     * Maps pageType to an exposure event; the first matching branch wins, and a pageType not
     * listed gives null, so nothing is reported.
     */
    private fun reportShow() {
        val showProperties: String? = when (pageType) {
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            StringDecoder.decode("") -> {
                StringDecoder.decode("")
            }
            else -> null
        }
        if (showProperties != null) {
            Logger.report(showProperties)
        }
    }

    /**
     * Places a 250 dp wide native ad in adContainer if one is cached. Otherwise it loads one and
     * lets WeakAdListener call this method again once it arrives. The load is skipped when the
     * fragment has no activity.
     */
    private fun showNativeAd() {
        val adLoader = FLAdLoader.Builder(StepApplication.getInstance())
            .setWidth(DisplayUtils.dp2px(StepApplication.getInstance(), 250))
            .setSid("")
            .setScene(pageType + StringDecoder.decode(""))
            .build()
        if (FunAdSdk.getAdFactory().isAdReady("")) {
            binding.adContainer.visible(true)
            adLoader.setListener(WeakAdListener(this))
            activity?.let {
                adLoader.showNative(it, binding.adContainer, NativeAdRender(CommonNativeAdView(it)))
            }
        } else {
            adLoader.setListener(WeakAdListener(this))
            activity?.let {
                adLoader.load()
            }
        }
    }

    /**
     * Holds the dialog weakly, so a load that finishes after the dialog is gone neither keeps it
     * alive nor touches its views. On success it calls showNativeAd again, which now takes the
     * cached-ad branch.
     */
    class WeakAdListener(dialog: CommonRedPacketLoadingDialog) : AdListenerAdapter() {
        private val dialogRef = WeakReference(dialog)

        override fun onAdLoaded(ready: Boolean) {
            super.onAdLoaded(ready)
            val dialog = dialogRef.get()
            // A dialog that is not resumed or not focused gets no native ad from this callback.
            if (dialog != null && dialog.isResumed && dialog.hasFocus.get()) {
                dialog.binding.adContainer.visible(true)
                dialog.showNativeAd()
            }
        }
    }

    inner class ShowAdListener(private val dialog: CommonRedPacketLoadingDialog) : AdListenerAdapter() {
        /**
         * Set when the ad shows; used as the start time and the duration base in the reward
         * report.
         */
        var startTime: Long = 0
        /**
         * Becomes true in onAdShow for non-zero types playing the second slot, in onRewardVerify
         * for non-zero types, or on a successful server report for type 0. ResultDisplayTask
         * chooses success or failure from it.
         */
        var rewardCompleted = false
        /**
         * Server-granted amount from AdRewardCallback; used as the result amount only for type 0.
         */
        var rewardAmount: Long = 0
        /**
         * True while the type 0 reward report is in flight. onAdClose then parks its result task
         * in pendingResult instead of posting it.
         */
        var rewardReporting = false
        var pendingResult: Runnable? = null

        /**
         * Builds the result task on close. It waits for a pending reward report, or else runs
         * after 100 ms on the ivDesc view. Without an activity no result is shown.
         */
        override fun onAdClose() {
            super.onAdClose()
            val infoMsg =
                StringDecoder.decode("") +
                        dialog.redPkgType +
                        StringDecoder.decode("") +
                        dialog.showSid.toString() +
                        StringDecoder.decode(
                            ""
                        ) +
                        rewardCompleted
            dialog.TAG
            dialog.activity?.let { activity ->
                val resultTask = ResultDisplayTask(dialog, this, activity)
                // 奖励上报还没回包时，等回包再出结果
                if (rewardReporting) pendingResult = resultTask
                else dialog.binding.ivDesc.postDelayed(resultTask, 100)
            }
        }

        /**
         * Same split as the timeout path: a blocked channel goes through onAdLoadError, otherwise
         * the caller is told, a toast shows and the dialog closes.
         */
        override fun onAdError(error: AdError?) {
            super.onAdError(error)
            if (StepApplication.isChannelBlocked()) {
                dialog.onAdLoadError()
            } else {
                dialog.listener?.onError()
                Toast.makeText(
                    StepApplication.getInstance(),
                    StepApplication.getInstance().resources.getString(R.string.reward_fail_tip),
                    Toast.LENGTH_SHORT
                ).show()
                dialog.dismiss()
            }
        }

        override fun onAdLoaded(ready: Boolean) {
            super.onAdLoaded(ready)
        }

        override fun onRippedAd(adPlatformGroup: String?, ad: RippedAd?) {
            super.onRippedAd(adPlatformGroup, ad)
            val infoMsg = StringDecoder.decode("") + adPlatformGroup +
                    StringDecoder.decode("") + ad
            dialog.TAG
        }

        /**
         * end() jumps the bar to 100 and fires onAnimationEnd, which does nothing here because the
         * show branch already claimed isInvokeAdFlow.
         */
        override fun onAdShow() {
            super.onAdShow()
            dialog.processAnimator.end()
            startTime = System.currentTimeMillis()
            // For non-zero types, an ad from the second slot counts as a completed reward as soon
            // as it shows.
            if (dialog.redPkgType != 0 && TextUtils.equals(
                    dialog.showSid,
                    ""
                )
            ) {
                rewardCompleted = true
            }
            val infoMsg = StringDecoder.decode("") +
                    dialog.redPkgType + StringDecoder.decode("") +
                    dialog.showSid.toString() + StringDecoder.decode(
                ""
            ) + rewardCompleted
            dialog.TAG
            dialog.listener?.onAdShow()
        }

        override fun onAdClick() {
            super.onAdClick()
            var infoMsg =
                StringDecoder.decode("")
            dialog.TAG
        }

        /**
         * Records the reward ids, then for type 0 sends a timed report whose reply decides
         * rewardCompleted and rewardAmount. Non-zero types count as completed at once.
         */
        override fun onRewardVerify(
            sid: String?,
            isRewardValid: Boolean,
            adPlatformGroup: String?,
            amount: Int,
            transId: String?,
            token: String?,
            ecpm: String?,
            requestId: String?
        ) {
            super.onRewardVerify(
                sid,
                isRewardValid,
                adPlatformGroup,
                amount,
                transId,
                token,
                ecpm,
                requestId
            )
            var infoMsg = StringDecoder.decode("")
            dialog.TAG

            RewardRecorder.getInstance().record(DeviceInfo.getDeviceId(StepApplication.getInstance()), adPlatformGroup, transId, token)
            if (dialog.redPkgType == 0) {
                val report = RewardReport.Request().apply {
                    mTransId = transId
                    mToken = token
                    mStartTime = startTime
                    mCompleteTime = System.currentTimeMillis()
                    // Calls the clock separately from mCompleteTime, so it can differ by a few ms;
                    // e.g. startTime 10000 and now 40000 gives 30000.
                    mViewDuration = System.currentTimeMillis() - startTime
                    mRewardFrequency = 4
                    mAwardName = StringDecoder.decode("")
                    mAdPlatformGroup = FunAdSdk.getPlatformId(adPlatformGroup)
                    if (TextUtils.equals(
                            adPlatformGroup, StringDecoder.decode(
                                ""
                            )
                        )
                    ) {
                        this.ecpm = ecpm
                        this.requestId = requestId
                    }
                }
                FunAdSdk.setRcUserId(RewardRepository.getInstance().getUserId().toString())
                // Set before the request goes out, so a close that arrives before the reply parks
                // its result task rather than showing failure early.
                rewardReporting = true
                RewardRepository.getInstance().reportReward(report, AdRewardCallback(dialog, this))
            } else {
                rewardCompleted = true
            }
        }

        /**
         * Called by every AdRewardCallback outcome. If the ad is already closed, the parked task
         * runs now; if not, pendingResult is null and onAdClose later posts the task directly.
         */
        fun onReportReturned() {
            rewardReporting = false
            pendingResult?.let { dialog.binding.ivDesc.post(it) }
            pendingResult = null
        }

        /**
         * Showing failed after the ad was claimed; same blocked-channel split as the timeout path.
         */
        override fun onAdShowError(error: AdError?) {
            super.onAdShowError(error)
            if (StepApplication.isChannelBlocked()) {
                dialog.onAdLoadError()
            } else {
                Toast.makeText(
                    StepApplication.getInstance(),
                    StepApplication.getInstance().resources.getString(R.string.reward_fail_tip),
                    Toast.LENGTH_SHORT
                ).show()
                dialog.dismiss()
                dialog.listener?.onRewardFailed()
            }
        }
    }

    /**
     * All three outcomes release the parked result. Only success sets rewardCompleted and
     * rewardAmount, so an error or failure leads ResultDisplayTask to the failure or
     * blocked-channel branch.
     */
    private class AdRewardCallback(
        private val dialog: CommonRedPacketLoadingDialog,
        private val adListener: ShowAdListener
    ) : RequestCallback<RewardResult> {
        override fun onError(error: ApiException?) {
            StringDecoder.decode("") + error
            dialog.TAG
            adListener.onReportReturned()
        }

        override fun onFailure(message: String?) {
            StringDecoder.decode("") + message
            dialog.TAG
            adListener.onReportReturned()
        }

        override fun onSuccess(result: RewardResult) {
            StringDecoder.decode("") + result
            dialog.TAG
            adListener.rewardCompleted = true
            adListener.rewardAmount = result.amount
            adListener.onReportReturned()
        }
    }

    /**
     * Runs on the UI thread after the ad closes and settles the outcome: a result dialog if the
     * reward completed, otherwise onAdLoadError on a blocked channel, or else a failure toast.
     */
    private class ResultDisplayTask(
        private val dialog: CommonRedPacketLoadingDialog,
        private val adListener: ShowAdListener,
        private val activity: FragmentActivity
    ) : Runnable {
        override fun run() {
            if (adListener.rewardCompleted) {
                dialog.dismiss()
                val redPackType = dialog.redPkgType
                // Type 0 shows the server amount from the reward report; other types show the
                // cashNumber passed to newInstance.
                val redPkgNumber = if (dialog.redPkgType == 0) adListener.rewardAmount else dialog.cashNumber
                val pageType = dialog.pageType
                CommonRedPacketResultDialog.newInstance(
                    redPackType,
                    redPkgNumber,
                    pageType
                ).apply {
                    // Forwards the caller's listener so the result dialog reports to the same
                    // place; the show tag below is the current time.
                    this@ResultDisplayTask.dialog.listener?.let { setCommonRedPkgListener(it) }
                }
                    .show(
                        activity.supportFragmentManager,
                        System.currentTimeMillis().toString()
                    )
            } else if (StepApplication.isChannelBlocked()) {
                // onAdLoadError 稍后自己关弹窗并出结果弹窗
                dialog.onAdLoadError()
            } else {
                dialog.dismiss()
                Toast.makeText(
                    StepApplication.getInstance(),
                    StepApplication.getInstance().resources.getString(R.string.reward_fail_tip),
                    Toast.LENGTH_SHORT
                ).show()
                dialog.listener?.onRewardFailed()
            }
        }
    }

    /**
     * Waits the rest of waitSeconds, then checks the channel again. Called after the animator ends
     * at 100 with waitSeconds 8 and progressSeconds 5, it waits 8000 - 5000 = 3000 ms.
     */
    private fun onAdLoadError() {
        val loadAdDelayTime =
            redPkgRiskLevel.waitSeconds * 1000L - (binding.progress.progress / 100.0f * redPkgRiskLevel.progressSeconds * 1000L).toLong()
        StringDecoder.decode("") + redPkgRiskLevel.waitSeconds
        TAG
        StringDecoder.decode("") + redPkgRiskLevel.progressSeconds
        TAG
        StringDecoder.decode("") + loadAdDelayTime
        TAG
        binding.root.postDelayed({
            if (StepApplication.isChannelBlocked()) {
                dismiss()
                activity?.let {
                    // Type 0 has no server amount on this path, so its result dialog shows 0;
                    // other types still show cashNumber.
                    val isNormalRedPacket = redPkgType == 0
                    CommonRedPacketResultDialog.newInstance(
                        redPkgType,
                        if (isNormalRedPacket) 0L else cashNumber,
                        pageType
                    ).apply {
                        listener?.let { setCommonRedPkgListener(it) }
                    }
                        .show(
                            it.supportFragmentManager,
                            System.currentTimeMillis().toString()
                        )
                }
            } else {
                Toast.makeText(
                    StepApplication.getInstance(),
                    StepApplication.getInstance().resources.getString(R.string.reward_fail_tip),
                    Toast.LENGTH_SHORT
                ).show()
                // Closes before notifying, so the caller's onRewardFailed runs with this dialog
                // already dismissed.
                dismiss()
                listener?.onRewardFailed()
            }
        }, loadAdDelayTime)
    }
}
