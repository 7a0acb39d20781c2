/*
 * Shows a full-screen result dialog for one of three packet kinds read from its arguments, credits
 * the reward as soon as the view is built, and animates the top-bar totals toward the new values.
 * onCreate snapshots the cash text into tempCash and clears mState, then onViewCreated posts a
 * show event, positions the top areas, calls getRewarded, fills the amount text and starts native
 * and interstitial ad loading. Tapping the main button either runs a rewarded-video flow which,
 * once an ad has been shown and closed, calls getRewarded again and displays the doubled amount,
 * or starts the fly animation and posts refresh events. When the fly-animation end event arrives,
 * the matching icon pulses and, after 300 ms, the interstitial path runs and the dialog dismisses.
 * The mState bits and tempCash decide whether the top bar shows pre-reward or stored values while
 * these steps overlap.
 */
package com.pelvivel.step.ui.dialog.common

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.ad.FLAdLoader
import com.`fun`.ad.sdk.FunAdSdk
import com.pelvivel.step.R
import com.pelvivel.step.ad.view.CommonNativeAdView
import com.pelvivel.step.app.StepApplication
import com.pelvivel.step.common.core.base.BaseCommonDialog
import com.pelvivel.step.common.core.base.annotation.BindEventBus
import com.pelvivel.step.databinding.DialogCommonRedPkgResultBinding
import com.pelvivel.step.ui.SharkActivity
import dgb.io.DeviceInfo
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.config.AdDismissEvent
import app.config.AdError
import app.config.AdListener
import app.config.AdReportManager
import app.config.AnalyticsUtils
import app.config.AndroidUtils
import app.config.ApiException
import app.config.AppCashUpdateEvent
import app.config.CommonRedPkgListener
import app.config.DisplayUtils
import app.config.GoalCalculator
import app.config.Logger
import app.config.NativeAdRender
import app.config.NotifyEvents
import app.config.RedPacketDialogShowEvent
import app.config.RedPacketFlyAnimEndEvent
import app.config.RedPkgUpdateEvent
import app.config.RefreshUiEvent
import app.config.RequestCallback
import app.config.ScreenUtils
import app.config.StepPrefs
import app.config.StringDecoder
import app.config.UserApi
import app.config.UserInfoResponse
import app.config.ViewUtils

/**
 * 通用抽红包弹窗
 */
@BindEventBus
class CommonRedPacketResultDialog : BaseCommonDialog<DialogCommonRedPkgResultBinding>() {

    /**
     * Packet kind set by newInstance: 0 shows a plain count, 1 an amount divided by 100 with two
     * decimals, 2 an amount divided by 100 with no decimals. Any other value leaves the amount
     * views untouched. It also decides the starting button image, the fly target and which prefs
     * update getRewarded makes.
     */
    internal val redPkgType: Int by lazy {
        arguments?.getInt(StringDecoder.decrypt("")) ?: 0
    }

    /**
     * Source page key, read from the arguments. It selects the labels in reportClick, reportShow
     * and getReportTag and is appended to every ad report tag. A match with one decoded key turns
     * off the interstitial preload and display and resets the dialog counter in getRewarded.
     */
    private val pageType: String
        by lazy { arguments?.getString(StringDecoder.decrypt("")) ?: "" }

    /**
     * Raw reward value. Kind 0 shows it as-is, while kinds 1 and 2 treat it as hundredths. For
     * example, 1234 shows as 12.34 for kind 1 and as 12 for kind 2.
     */
    private val redPkgNumber: Long by lazy {
        arguments?.getLong(StringDecoder.decrypt("")) ?: 0
    }

    /**
     * Receives onComplete from onCreate, onAdFinished when the interstitial path ends, and
     * onDismiss. Because onCreate already calls it, it has to be set before the dialog is created
     * to get onComplete.
     */
    private var listener: CommonRedPkgListener? = null

    /**
     * True means no rewarded-ad attempt is pending. The double-button tap sets it false before
     * loading, and load errors (outside a blocked channel), show errors and ad clicks set it back
     * to true so the button responds again.
     */
    private val hasLoadDoubleRewardFinished = AtomicBoolean(true)

    /**
     * Bit set holding RED_PACKET_COMPLETE, set once the user-info request succeeds, and
     * GET_REWARDED_COMPLETE, set at the end of getRewarded. setTopBarRedPackets and setTopBarCash
     * read these bits to choose between locally adjusted, snapshot and stored values. onCreate and
     * adClose reset it to 0.
     */
    private var mState = 0

    /**
     * Cash balance text captured in onCreate, before getRewarded credits anything. A non-animated
     * top-bar fill made while GET_REWARDED_COMPLETE is set shows this pre-reward value, so the
     * later animated update rolls up from it.
     */
    private var tempCash = ""

    companion object {
        /**
         * Separate bits, so both can be held at once; with both set, mState is 3.
         */
        private const val RED_PACKET_COMPLETE = 1
        private const val GET_REWARDED_COMPLETE = 2

        /**
         * Puts the three values in the arguments bundle, where they survive recreation. The lazy
         * fields read them back with the same decoded keys.
         */
        fun newInstance(redPkgType: Int, redPkgNumber: Long, pageType: String): CommonRedPacketResultDialog {
            return CommonRedPacketResultDialog().apply {
                arguments = bundleOf(
                    StringDecoder.decrypt("") to redPkgType,
                    StringDecoder.decrypt("") to redPkgNumber,
                    StringDecoder.decrypt("") to pageType
                )
            }
        }
    }

    /**
     * Inflater used by the base dialog to create the binding.
     */
    override fun getViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> DialogCommonRedPkgResultBinding =
        DialogCommonRedPkgResultBinding::inflate

    fun setCommonRedPkgListener(listener: CommonRedPkgListener) {
        this.listener = listener
    }

    //===========================================状态更新==========================
    @Subscribe
    fun onRedPkgUpdateEvent(event: RedPkgUpdateEvent) {
        // In audit mode this event does not touch the red packet count. The cash handler below has
        // no such check.
        if (!GoalCalculator.isAuditMode()) {
            setTopBarRedPackets(true)
        }
    }

    /**
     *  钱更新
     */
    @Subscribe
    fun onAppCashUpdateEvent(event: AppCashUpdateEvent) {
        // Animates the cash text from what is currently shown to the stored balance, because
        // isAnim skips the tempCash branch.
        setTopBarCash(true)
    }

    //===========================================状态更新==========================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Top-bar icons used as fly targets: the first for kind 0 and the second for other kinds.
        // This lateinit field is read by startRedPacketFlyAnim, so it has to be set before any
        // click listener below can fire.
        animFlyAnchor = binding.include.ivRedPackets to binding.include.ivCash
        // Not cancelable, and a no-op cancel listener. The dialog only closes through dismiss in
        // showAdDismiss.
        dialog?.setCancelable(false)
        dialog?.setOnCancelListener { } // 禁用 back 键关闭弹窗

        // Tells other subscribers that this dialog is on screen.
        EventBus.getDefault().post(RedPacketDialogShowEvent())

        // Kind 1 starts on the double-reward image and every other kind on the plain collect
        // image.
        val redPacketResource = if (redPkgType == 1) {
            R.drawable.common_result_get_double
        } else {
            R.drawable.common_result_get
        }
        // Show type 2 is logged for the double button and 1 for the plain one.
        if (redPacketResource == R.drawable.common_result_get_double) {
            reportShow(2)
        } else {
            reportShow(1)
        }
        // Runs inside lifecycleScope, so the tab colours and values may be set after the rest of
        // this method.
        initIncludeVisible()
        // Any exception while adjusting these layout params, such as params that are not
        // ConstraintLayout ones, is caught and ignored, and the default margins stay.
        try {
            //状态栏高度+titleBar高度
            val activity = requireActivity()
            val statusBarHeight = ScreenUtils.getStatusBarHeight(activity)
            val tabLayoutParams = binding.tabContainer.layoutParams as ConstraintLayout.LayoutParams
            // Top margin is the status bar height plus dp_13, so the tab bar sits below the status
            // bar.
            tabLayoutParams.topMargin =
                statusBarHeight + StepApplication.getInstance().resources.getDimension(R.dimen.dp_13).toInt()
            binding.tabContainer.layoutParams = tabLayoutParams
            // Inside SharkActivity the top card is pushed below that activity's toolbar. A toolbar
            // that has not been laid out yet reports a height of 0.
            if (activity is SharkActivity) {
                val titleHeight = activity.findViewById<FrameLayout>(R.id.toolbar).height
                val flLayoutParams =
                    binding.topCardLayout.layoutParams as ConstraintLayout.LayoutParams
                flLayoutParams.topMargin = titleHeight
                binding.topCardLayout.layoutParams = flLayoutParams
            }
        } catch (e: Exception) {

        }

        binding.getRedPacket.setImageResource(redPacketResource)
        // The image id is kept as the view's tag; the click handler and adClose use it to tell
        // double mode from plain mode.
        binding.getRedPacket.tag = redPacketResource

        // Close does the same as collecting: fly animation and refresh events, logged as click
        // type 2.
        binding.ivCancel.setOnClickListener {
            startRedPacketFlyAnim()
            refreshUI()
            reportClick(2)
        }
        binding.getRedPacket.setOnClickListener {
            // The tag check chooses double mode. The atomic flag drops repeat taps while an ad
            // load or show is pending.
            if (binding.getRedPacket.tag as Int == R.drawable.common_result_get_double) {//获取双倍
                if (hasLoadDoubleRewardFinished.get()) {
                    hasLoadDoubleRewardFinished.set(false)
                    getDoubleCash()
                    AndroidUtils.showToastResourceDefault(
                        StepApplication.getInstance(),
                        R.string.double_cash
                    )
                    reportClick(3)
                }
            } else {
                // Plain mode: fly animation plus refresh events, logged as click type 1.
                startRedPacketFlyAnim()
                refreshUI()
                reportClick(1)
            }
        }
        // Re-enables the two buttons that startRedPacketFlyAnim disabled and broadcasts the end
        // event, which onRedPacketFlyAnimEndEvent handles to pulse the icon and close the dialog.
        binding.redPacketFly.setAnimEnd {
            //发送飞到icon的红包动画执行完成
            EventBus.getDefault().post(RedPacketFlyAnimEndEvent())
            binding.getRedPacket.isEnabled = true
            binding.ivCancel.isEnabled = true
        }

        // Credits the reward as soon as the view exists, before any tap. It also sets
        // GET_REWARDED_COMPLETE.
        getRewarded()
        when (redPkgType) {
            //普通红包
            0 -> {
                // Kind 0 shows redPkgNumber unscaled.
                binding.redPacketNum.setTextFormat(StringDecoder.decrypt(""))
                binding.redPacketNum.setContent(redPkgNumber.toString())
                binding.topText.setImageResource(R.drawable.check_in_cash_top_bg)
                binding.tvUnit.text = StringDecoder.decrypt("")
            }

            //提现红包
            1 -> {
                binding.redPacketNum.setTextFormat(StringDecoder.decrypt(""))
                binding.topText.setImageResource(R.drawable.check_in_result_text_cash)
                binding.tvUnit.text = StringDecoder.decrypt("")
                // FLOOR to two decimals: 1999 becomes 19.99 and 5 becomes 0.05.
                val formatNum =
                    BigDecimal.valueOf(redPkgNumber).divide(BigDecimal.valueOf(100), 2, RoundingMode.FLOOR)
                        .toString()
                binding.redPacketNum.setContent(formatNum)
            }

            //新用户红包
            2 -> {
                binding.redPacketNum.setTextFormat(StringDecoder.decrypt(""))
                binding.topText.setImageResource(R.drawable.new_user_red_pkg_title)
                binding.tvUnit.text = StringDecoder.decrypt("")
                // FLOOR with no decimals: 1999 becomes 19 and 99 becomes 0.
                val formatNum =
                    BigDecimal.valueOf(redPkgNumber).divide(BigDecimal.valueOf(100), 0, RoundingMode.FLOOR)
                        .toString()
                binding.redPacketNum.setContent(formatNum)
            }
        }
        // Either renders a cached native ad or starts a load; DialogAdListener calls showNativeAd
        // again when that load finishes.
        showNativeAd()
        // Preloads the interstitial used later by showInterstitialAd, unless this page is the
        // excluded one or an ad is already cached.
        if (StringDecoder.decrypt("") != pageType
            && !FunAdSdk.getAdFactory().isAdReady("")
        ) {
            val loader = FLAdLoader.create(
                "",
                pageType + StringDecoder.decrypt("")
            )
            loader.load()
        }
    }

    /**
     * 初始化tab页面
     */
    private fun initIncludeVisible() {
        // Does nothing when detached. The activity is checked again inside the coroutine because
        // it may be finishing by the time the coroutine runs.
        val activity = activity ?: return
        lifecycleScope.launch {
            if (activity.isFinishing) {
                return@launch
            }
            // RedPacketResultCoroutine runs first, and only then are the tab views styled and
            // filled.
            with(RedPacketResultCoroutine(activity, this@CommonRedPacketResultDialog)) { run() }
            initTabView()
        }
    }

    /**
     * Gives both tab cells the same background and all six text views the same colour, then fills
     * both totals without animation.
     */
    internal fun initTabView() {
        binding.include.clRedPackets.background = ContextCompat.getDrawable(
            StepApplication.getInstance(),
            R.drawable.dialog_top_cash_bg
        )

        binding.include.clCash.background = ContextCompat.getDrawable(
            StepApplication.getInstance(),
            R.drawable.dialog_top_cash_bg
        )

        binding.include.tvRedPackets.setTextColor(
            ContextCompat.getColor(
                StepApplication.getInstance(),
                R.color.color_FE2020
            )
        )

        binding.include.tvRedPacketUnit.setTextColor(
            ContextCompat.getColor(
                StepApplication.getInstance(),
                R.color.color_FE2020
            )
        )

        binding.include.tvRedPacketsCash.setTextColor(
            ContextCompat.getColor(
                StepApplication.getInstance(),
                R.color.color_FE2020
            )
        )

        binding.include.tvRedPacketUnit2.setTextColor(
            ContextCompat.getColor(
                StepApplication.getInstance(),
                R.color.color_FE2020
            )
        )

        binding.include.tvCash.setTextColor(
            ContextCompat.getColor(
                StepApplication.getInstance(),
                R.color.color_FE2020
            )
        )

        binding.include.tvCashUnit2.setTextColor(
            ContextCompat.getColor(
                StepApplication.getInstance(),
                R.color.color_FE2020
            )
        )


        // If GET_REWARDED_COMPLETE is already set at this point, setTopBarCash shows tempCash and
        // clears that bit, so the next animated update starts from the pre-reward value.
        setTopBarRedPackets(false)
        setTopBarCash(false)
    }

    /**
     * 触发刷新UI
     */
    private fun refreshUI() {
        // The cash update event also reaches this dialog's onAppCashUpdateEvent. The red packet
        // update event is posted only for kind 0.
        EventBus.getDefault().post(RefreshUiEvent())
        EventBus.getDefault().post(AppCashUpdateEvent())

        if (redPkgType == 0) {
            EventBus.getDefault().post(RedPkgUpdateEvent())
        }
    }

    private fun setTopBarRedPackets(isAnim: Boolean) {
        //原来红包数量
        var oldRedPackets = GoalCalculator.getUserInfo().redPacketCount
        val shouldShowAwardAnim = isAnim && (mState and RED_PACKET_COMPLETE) == 0
        if (shouldShowAwardAnim && redPkgType == 0) {
            oldRedPackets += redPkgNumber
        }
        // 换算现金时红包数不足 100 按 100 计
        val cashRedPackets = if (oldRedPackets == 0L) oldRedPackets else max(oldRedPackets, 100L)
        // Cash equals count divided by rate times 100, cut DOWN to two decimals. With rate 10, a
        // count of 250 gives 250 / 1000 = 0.25.
        val cashNum = BigDecimal(cashRedPackets).divide(
            BigDecimal.valueOf(GoalCalculator.getRedPacketRate() * 100),
            2,
            RoundingMode.DOWN
        ).toString()

        // The animated path rolls from the current text to the new count. The visible tab bar gets
        // the update; otherwise the shark top card count does.
        if (isAnim) {
            if (binding.tabContainer.visibility == View.VISIBLE) {
                binding.include.tvRedPackets.setContent(
                    binding.include.tvRedPackets.text.toString(),
                    oldRedPackets.toString()
                )
            } else {
                binding.tvSharkRedPkgNumber.setContent(
                    binding.tvSharkRedPkgNumber.text.toString(),
                    oldRedPackets.toString()
                )
            }
        } else {
            if (binding.tabContainer.visibility == View.VISIBLE) {
                binding.include.tvRedPackets.text = oldRedPackets.toString()
            } else {
                binding.tvSharkRedPkgNumber.text = oldRedPackets.toString()
            }
        }
        // The cash-equivalent text exists only in the tab bar and is updated whichever layout is
        // visible.
        if (isAnim) {
            binding.include.tvRedPacketsCash.setContent(
                binding.include.tvRedPacketsCash.text.toString(),
                cashNum
            )
        } else {
            binding.include.tvRedPacketsCash.text = cashNum.toString()
        }
    }

    private fun setTopBarCash(isAnim: Boolean) {
        val oldCash: String
        // Uses the stored balance when animating or when the reward bit is clear. Otherwise it
        // uses the pre-reward snapshot and clears the bit, so later non-animated calls read the
        // stored balance.
        if (isAnim || (mState and GET_REWARDED_COMPLETE) == 0) {
            oldCash = StepPrefs.getInstance().cashBalanceText
        } else {
            oldCash = tempCash
            //等待奖励刷新
            mState = mState and GET_REWARDED_COMPLETE.inv()
        }
        // Target order: the visible tab bar first, then the audit-mode text, then the shark card
        // text.
        if (isAnim) {
            if (binding.tabContainer.visibility == View.VISIBLE) {
                val currentCash = binding.include.tvCash.text.toString()
                binding.include.tvCash.setContent(currentCash, oldCash)
            } else if (GoalCalculator.isAuditMode()) { //审核版块
                val currentCash = binding.tvCashShark.text.toString()
                binding.tvCashShark.setContent(currentCash, oldCash)
            } else {
                val currentCash = binding.tvSharkCashNumber.text.toString()
                binding.tvSharkCashNumber.setContent(currentCash, oldCash)
            }
        } else {
            if (binding.tabContainer.visibility == View.VISIBLE) {
                binding.include.tvCash.text = oldCash
            } else if (GoalCalculator.isAuditMode()) { //审核版块
                binding.tvCashShark.text = oldCash
            } else {
                binding.tvSharkCashNumber.text = oldCash
            }
        }
    }

    /**
     * 领取奖励
     */
    private fun getRewarded() {
        // Counts reward dialogs for pages other than the excluded one. The counter resets to 0 on
        // the excluded page or when it already holds 5, so it cycles 0, 1, …, 5, 0.
        val isInconsistent = StringDecoder.decrypt("") != pageType
        if (isInconsistent && GoalCalculator.rewardDialogCount != 5) {
            GoalCalculator.rewardDialogCount = GoalCalculator.rewardDialogCount + 1
        } else {
            GoalCalculator.rewardDialogCount = 0
        }

        when (redPkgType) {
            //普通红包
            0 -> {
                // Kind 0 only refreshes user info from the server: on success the info is saved
                // and RED_PACKET_COMPLETE is set. Failures and errors are ignored, so the bit
                // stays clear and animated counts keep adding redPkgNumber locally.
                UserApi.getInstance().requestUserInfo(object : RequestCallback<UserInfoResponse> {

                    override fun onSuccess(userInfo: UserInfoResponse) {
                        GoalCalculator.saveUserInfo(userInfo)
                        mState = mState or RED_PACKET_COMPLETE
                    }

                    override fun onFailure(msg: String) {

                    }

                    override fun onError(error: ApiException) {

                    }
                })
            }
            //提现页
            1 -> {
                // Kind 1 reads the balance in fen from prefs. When it lies in 29980..29999,
                // dailyStepCount is incremented before the checks below.
                val oldCashBalance = StepPrefs.getInstance().cashBalanceFen
                if (oldCashBalance in 29980L..29999L) {
                    StepPrefs.getInstance().dailyStepCount =
                        StepPrefs.getInstance().dailyStepCount + 1
                }
                val dailyStepCount = StepPrefs.getInstance().dailyStepCount
                val cashBalance = oldCashBalance.toInt()
                // Credits redPkgNumber unless the balance is in 29980..29999 and one of three
                // cases holds: the balance is 29999 with the counter below 10; 29996..29998 with
                // the counter at 1, 3 or 5; or 29982..29983 with the counter at 1. For example,
                // balance 29997 with the counter at 2 bumps it to 3, and nothing is credited.
                if (!(cashBalance in 29980..29999
                            && ((cashBalance >= 29999 && dailyStepCount < 10)
                            || (cashBalance in 29996..29998
                            && dailyStepCount in arrayOf(1, 3, 5))
                            || (cashBalance in 29982..29983 && dailyStepCount == 1)))
                ) {
                    StepPrefs.getInstance().addStepsAndUpdateTask(redPkgNumber)
                    // Reads the balance again after crediting: a result of exactly 29982, 29984,
                    // 29988, 29996 or 29999 resets the counter to 0.
                    if (StepPrefs.getInstance().cashBalanceFen.toInt() in arrayOf(29982, 29984, 29988, 29996, 29999)) {
                        StepPrefs.getInstance().dailyStepCount = 0
                    }
                }
            }
            //新用户
            2 -> {
                // Kind 2 always credits the reward and sets the new-user flag.
                StepPrefs.getInstance().addStepsAndUpdateTask(redPkgNumber)
                StepPrefs.getInstance().isNewUserFlag = true
            }
        }
        // Set for every kind, even when kind 0's request has not finished or kind 1 skipped the
        // credit.
        mState = mState or GET_REWARDED_COMPLETE
    }

    /**
     * 获取双倍奖励
     */
    private fun getDoubleCash() {
        loadRewardAd()
    }

    //====================================弹窗广告==========================

    private fun loadRewardAd() {
        // A cached ad is shown on the next UI pass via post. Otherwise the ad is loaded, and on
        // load this method runs again so the now-cached ad takes the show branch.
        if (FunAdSdk.getAdFactory().isAdReady(NotifyEvents.getRewardAdSid(redPkgType))) {
            // 有缓存的广告，直接显示广告
            binding.root.post {
                showLoadedRewardAd()
            }
        } else {
            //没有广告，进行网络广告加载
            val loader = FLAdLoader
                .create(
                    NotifyEvents.getRewardAdSid(redPkgType),
                    pageType + StringDecoder.decrypt("")
                )
            loader.setAdListener(object : AdListener() {

                override fun onAdLoadError(adError: AdError?) {
                    super.onAdLoadError(adError)
                    // In a blocked channel, a failed load is treated like a finished ad, so
                    // adClose credits and updates the amount. Otherwise the button is unlocked and
                    // a failure toast is shown.
                    if (StepApplication.isChannelBlocked()) {
                        adClose()
                    } else {
                        hasLoadDoubleRewardFinished.set(true)
                        AndroidUtils.showToastResourceDefault(
                            StepApplication.getInstance(),
                            R.string.reward_fail_tip
                        )
                    }
                }

                override fun onAdLoaded(isTimeoutError: Boolean) {
                    super.onAdLoaded(isTimeoutError)
                    loadRewardAd()
                }

            })
            loader.load()
        }
    }

    private fun showLoadedRewardAd() {
        // Nothing is created or shown when the fragment has no activity.
        activity?.let {
            val loader = FLAdLoader
                .create(
                    NotifyEvents.getRewardAdSid(redPkgType),
                    pageType + StringDecoder.decrypt("")
                )
            loader.setAdListener(object : AdListener() {
                // Set only when the ad is actually displayed, so a close without a show does not
                // reach adClose.
                var adShown = false

                override fun onAdShow(
                    adId: String?,
                    isSuccess: Boolean,
                    price: String?,
                    level: Int,
                    adSource: String?,
                    ruleId: String?,
                    requestId: String?,
                    showId: String?
                ) {
                    super.onAdShow(
                        adId,
                        isSuccess,
                        price,
                        level,
                        adSource,
                        ruleId,
                        requestId,
                        showId
                    )
                    adShown = true

                    // Reports the display with the device id plus the price, source and rule id
                    // passed to this callback.
                    AdReportManager.getInstance().reportAdShow(
                        DeviceInfo.getDeviceId(StepApplication.getInstance()),
                        price,
                        adSource,
                        ruleId
                    )
                }

                override fun onAdShowError(adError: AdError?) {
                    super.onAdShowError(adError)
                    hasLoadDoubleRewardFinished.set(true)
                }

                // A click on the ad unlocks the double button too.
                override fun onAdClick() {
                    super.onAdClick()
                    //点击广告
                    hasLoadDoubleRewardFinished.set(true)
                }

                override fun onAdLoadError(adError: AdError?) {
                    super.onAdLoadError(adError)
                    // Same handling as the load error in loadRewardAd: in a blocked channel
                    // adClose runs, otherwise the button is unlocked and a toast is shown.
                    if (StepApplication.isChannelBlocked()) {
                        adClose()
                    } else {
                        hasLoadDoubleRewardFinished.set(true)
                        AndroidUtils.showToastResourceDefault(
                            StepApplication.getInstance(),
                            R.string.reward_fail_tip
                        )
                    }

                }

                override fun onAdLoaded(isTimeoutError: Boolean) {
                    super.onAdLoaded(isTimeoutError)
                }

                override fun onAdClose() {
                    super.onAdClose()
                    // Only a close after a real display runs the reward step.
                    if (adShown) {
                        adClose()
                    }
                }

            })
            loader.show(activity)
        }
    }

    private fun adClose() {
        // Calls getRewarded a second time. For kind 1 this is a second credit of redPkgNumber,
        // which with the first makes doubledNumber in total unless the 29980..29999 rules skip it.
        // Kind 0 refetches user info, and the dialog counter moves again.
        getRewarded()
        // Switches the button to plain mode through both image and tag, so the next tap runs the
        // fly animation.
        binding.getRedPacket.setImageResource(R.drawable.common_result_get)
        binding.getRedPacket.tag = R.drawable.common_result_get
        // For example, 150 doubles to 300, which kind 1 shows as 3.00, rolled from the current
        // text.
        val doubledNumber = redPkgNumber * 2
        if (redPkgType == 1) {
            binding.redPacketNum.setTextFormat(StringDecoder.decrypt(""))
            binding.topText.setImageResource(R.drawable.check_in_result_text_cash)
            binding.tvUnit.text = StringDecoder.decrypt("")
            binding.redPacketNum.setContent(
                binding.redPacketNum.text.toString(),
                BigDecimal.valueOf(doubledNumber).divide(BigDecimal.valueOf(100), 2, RoundingMode.FLOOR)
                    .toString()
            )
        }
        // Logs a show of the plain button now on screen.
        reportShow(1)
        // Clears both bits, so the next animated red packet update adds redPkgNumber locally for
        // kind 0 and setTopBarCash reads the stored balance.
        mState = 0
    }

    //====================================插屏广告==========================
    private fun showInterstitialAd() {
        // On the excluded page this returns before anything else, so neither AdDismissEvent nor
        // onAdFinished is sent.
        if (StringDecoder.decrypt("") == pageType) {
            return
        }

        // With a cached ad the ad is shown, and its close, load-error and show-error callbacks
        // each post AdDismissEvent when needed and then call onAdFinished.
        if (FunAdSdk.getAdFactory().isAdReady("")) {
            val loader = FLAdLoader.create(
                "",
                pageType + StringDecoder.decrypt("")
            )
            loader.setAdListener(object : AdListener() {

                override fun onAdClose() {
                    super.onAdClose()
                    if (GoalCalculator.needAdDismissEvent()) {
                        EventBus.getDefault().post(AdDismissEvent())
                    }
                    listener?.onAdFinished()
                }

                override fun onAdLoadError(adError: AdError?) {
                    super.onAdLoadError(adError)
                    if (GoalCalculator.needAdDismissEvent()) {
                        EventBus.getDefault().post(AdDismissEvent())
                    }
                    listener?.onAdFinished()
                }

                override fun onAdShowError(adError: AdError?) {
                    super.onAdShowError(adError)
                    if (GoalCalculator.needAdDismissEvent()) {
                        EventBus.getDefault().post(AdDismissEvent())
                    }
                    listener?.onAdFinished()
                }
            })
            loader.show(activity)
        } else {
            // With no cached ad, the same end steps run at once.
            if (GoalCalculator.needAdDismissEvent()) {
                EventBus.getDefault().post(AdDismissEvent())
            }
            listener?.onAdFinished()
        }
    }

    /**
     * Maps pageType and click type (1 collect, 2 close, 3 double) to an analytics label. Several
     * page keys share one branch, and pairs with no label log nothing.
     */
    private fun reportClick(type: Int) {
        val label: String? = when (pageType) {
            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt(""),
            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                3 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("") -> when (type) {
                3 -> StringDecoder.decrypt("")
                4 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                3 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("") -> when (type) {
                3 -> StringDecoder.decrypt("")
                else -> null
            }

            else -> null
        }
        // A null label means the pair has no label, and nothing is logged.
        label?.let { Logger.logClick(it) }
    }

    /**
     * Maps pageType and show type (1 plain button, 2 double button) to a label. An unmatched pair
     * yields null and nothing is logged.
     */
    private fun reportShow(type: Int) {
        val label: String? = when (pageType) {
            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt(""),
            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> null
            }

            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> null
            }

            else -> null
        }
        label?.let { Logger.logShow(it) }
    }

    //====================================原生广告==========================
    private fun showNativeAd() {
        val actId = ""
        // 请在此处设置渲染原生信息流广告的容器
        val adContainer: ViewGroup = binding.adContainer
        // Express width is fixed at 250 dp converted to pixels, and the report tag comes from
        // getReportTag(1).
        val loader = FLAdLoader.Builder(StepApplication.getInstance())
            .setExpressWidth(
                DisplayUtils.dp2px(
                    StepApplication.getInstance(), 250
                )
            )
            .setSid(actId)
            .setReportTag(
                getReportTag(1)
            ).build()
        // Cached: make the container visible and render the ad. Not cached: only load;
        // DialogAdListener.onAdLoaded then calls this method again, which takes the cached branch.
        if (FunAdSdk.getAdFactory().isAdReady(actId)) {
            ViewUtils.setVisible(binding.adContainer, true)
            loader.setAdListener(DialogAdListener(this@CommonRedPacketResultDialog))
            activity?.let {
                loader.showInContainer(it, adContainer, NativeAdRender(CommonNativeAdView(it)))
            }
        } else {
            loader.setAdListener(DialogAdListener(this@CommonRedPacketResultDialog))
            activity?.let {
                loader.load()
            }
        }
    }

    /**
     * Returns the report tag for pageType and type; pairs that match no branch get an empty
     * string.
     */
    private fun getReportTag(type: Int): String {
        return when (pageType) {
            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> ""
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> ""
            }

            StringDecoder.decrypt(""),
            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> ""
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> ""
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> ""
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> ""
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> ""
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> ""
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                else -> ""
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> ""
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> ""
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> ""
            }

            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> ""
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> ""
            }

            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> ""
            }

            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("") -> when (type) {
                1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                else -> ""
            }

            else -> ""
        }
    }

    /**
     * Holds the dialog weakly, so a late ad callback does not keep a closed dialog reachable. On
     * load, it re-runs showNativeAd only while the dialog is still showing.
     */
    class DialogAdListener(dialog: CommonRedPacketResultDialog) : AdListener() {

        private val dialogRef: WeakReference<CommonRedPacketResultDialog> = WeakReference(dialog)

        override fun onAdLoaded(isTimeoutError: Boolean) {
            super.onAdLoaded(isTimeoutError)
            dialogRef.get()?.let {
                if (it.dialog?.isShowing == true) {
                    ViewUtils.setVisible(it.binding.adContainer, true)
                    it.showNativeAd()
                }
            }
        }
    }

    internal lateinit var animFlyAnchor: Pair<View, View>

    /**
     * Chooses the target view and icon by kind, starts the flying icon, and disables both buttons
     * until the anim-end callback re-enables them. The drawable lookup is asserted non-null.
     */
    private fun startRedPacketFlyAnim() {
        val anchorLocation = if (redPkgType == 0) {
            animFlyAnchor.first to ContextCompat.getDrawable(
                StepApplication.getInstance(),
                R.drawable.ic_red_packet
            )
        } else {
            animFlyAnchor.second to ContextCompat.getDrawable(
                StepApplication.getInstance(),
                R.drawable.ic_home_top_bar_cash
            )
        }

        binding.redPacketFly.setImageSrc(anchorLocation.second!!)
        binding.redPacketFly.setAnimEndAnchor(anchorLocation.first)
        binding.redPacketFly.start()
        binding.getRedPacket.isEnabled = false
        binding.ivCancel.isEnabled = false
    }

    /**
     * Starts the interstitial path before dismissing. The interstitial callbacks, not dismiss, are
     * what call onAdFinished.
     */
    private fun showAdDismiss(){
        showInterstitialAd()
        dismiss()
    }

    @Subscribe
    fun onRedPacketFlyAnimEndEvent(event: RedPacketFlyAnimEndEvent) {
        // If neither top area is visible there is nothing to pulse, so the dialog closes at once.
        // Otherwise the icon that matches the kind pulses first.
        if (binding.tabContainer.visibility == View.VISIBLE
            || binding.topCardLayout.visibility == View.VISIBLE
        ) {
            if (binding.topCardLayout.visibility == View.VISIBLE) {
                // Audit mode has a single icon to pulse, whatever the kind.
                if (GoalCalculator.isAuditMode()) { //审核
                    ViewUtils.startAnim(
                        binding.iv1,
                        R.anim.view_scale
                    )
                } else {
                    if (redPkgType == 0) {
                        ViewUtils.startAnim(
                            binding.tvSharkRedPkgIcon,
                            R.anim.view_scale
                        )
                    } else {
                        ViewUtils.startAnim(
                            binding.tvSharkCashIcon,
                            R.anim.view_scale
                        )
                    }
                }
            } else {
                // The tab bar pulses both the icon and its frame for the matching total.
                if (redPkgType == 0) {
                    ViewUtils.startAnim(
                        binding.include.ivRedPackets,
                        R.anim.view_scale
                    )
                    ViewUtils.startAnim(
                        binding.include.flRedPackets,
                        R.anim.view_scale
                    )
                } else {
                    ViewUtils.startAnim(
                        binding.include.ivCash,
                        R.anim.view_scale
                    )
                    ViewUtils.startAnim(
                        binding.include.flCash,
                        R.anim.view_scale
                    )
                }
            }
        }else{
            showAdDismiss()
            return
        }

        // Delays closing by 300 ms, so the pulse starts before the dialog goes away.
        binding.root.postDelayed({
            showAdDismiss()
        }, 300)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is notified during creation, so setCommonRedPkgListener only has an effect
        // here if called before the dialog is created.
        listener?.onComplete()

        // Taken before onViewCreated calls getRewarded, so it holds the pre-reward cash text.
        tempCash = StepPrefs.getInstance().cashBalanceText
        mState = 0
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Logged on every dismissal, with fixed decoded event values.
        AnalyticsUtils.onEvent(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        )
        listener?.onDismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad factory's ad for the same id that the interstitial preload and show use.
        FunAdSdk.getAdFactory().destroyAd("")
    }
}
