/*
 * Shows the user's red packet and cash balances, lists withdrawal options for each, and drives
 * withdrawals, reward videos and a two-step first-use guide. onCreate wires the clicks, then loads
 * the options through initData and the balances through refreshCashNum and refreshRedPkgNum. The
 * same three run again on a date change, and WithdrawCallback runs them after a successful
 * withdrawal. A red packet withdrawal flows from its button through loadRewardAd to withdraw,
 * whose WithdrawCallback reads currentWithdrawHasShowAd to decide whether to offer another ad.
 * StepPrefs and GoalCalculator hold the counters and balances these methods read and update, and
 * event bus subscribers redraw the views when those values change.
 */
package com.pelvivel.step.ui.withdraw

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.config.AdError
import app.config.AdInfo
import app.config.AdListener
import app.config.AdReportManager
import app.config.AndroidUtils
import app.config.AppConstants
import app.config.CashListResult
import app.config.CashUpdateEvent
import app.config.DateChangeEvent
import app.config.EventReporter
import app.config.ExperimentHelper
import app.config.GoalCalculator
import app.config.GuideView
import app.config.RedPkgInfoResult
import app.config.RedPkgListener
import app.config.RedPkgUpdateEvent
import app.config.RedPkgWithdrawApi
import app.config.ResultCallback
import app.config.StatusBarUtils
import app.config.StepPrefs
import app.config.StringDecoder
import app.config.ViewUtils
import app.config.WithdrawConfirmDialog
import app.device.io.DeviceIdentity
import com.ad.FLAdLoader
import com.`fun`.ad.sdk.FunAdSdk
import com.pelvivel.step.R
import com.pelvivel.step.app.StepApplication
import com.pelvivel.step.bean.WithDrawBean
import com.pelvivel.step.common.core.base.BaseActivity
import com.pelvivel.step.common.core.base.annotation.BindEventBus
import com.pelvivel.step.common.core.base.annotation.BindStatusBar
import com.pelvivel.step.ui.WebViewActivity
import com.pelvivel.step.ui.dialog.common.CommonRedPacketLoadingDialog
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.max
import org.greenrobot.eventbus.Subscribe

@BindEventBus
@BindStatusBar
class UserAccountBalanceActivity : BaseActivity() {
    /**
     * Inflated on first access, which is the setContentView call in onCreate; every later view
     * access reuses this one binding.
     */
    private val binding by lazy(BindingFactory(this))

    /**
     * Backs the red packet list; withdraw reads the selected row and its position from this
     * adapter's data.
     */
    private val mRedPkgAdapter by lazy(RedPkgAdapterFactory)
    private val mCashAdapter by lazy(CashAdapterFactory)
    /**
     * Reset before each red packet withdrawal attempt and set when the reward ad shows, so
     * WithdrawCallback can skip offering a second ad for the same attempt.
     */
    var currentWithdrawHasShowAd = false

    /**
     * Read once per activity from the RED_PKG_RISK config, so later config changes are not seen
     * until the activity is recreated.
     */
    private val redPkgVideoDayMaxWatchCount by lazy(VideoWatchLimitFactory)


    private val WITHDRAW_RULE_PATH = StringDecoder.decode("")
    /**
     * Passed to AppConstants.getPlacementId for every preload and load of the reward ad on this
     * screen.
     */
    val redPkgType = 1


    public override fun onPause() {
        super.onPause()
        // Paused here and resumed in onResume so the guide animation is held while the screen is
        // not in the foreground.
        binding.lavGuideGotMorePrize.pauseAnimation()
    }

    /**
     * Redraws the top bar from the wallet already stored in GoalCalculator, without refetching.
     */
    @Subscribe
    fun onRedPkgUpdateEvent(event: RedPkgUpdateEvent) {
        setTopBarRedPackets()
    }

    public override fun onResume() {
        super.onResume()
        binding.lavGuideGotMorePrize.resumeAnimation()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be attached before any listener below touches its views.
        setContentView(binding.root)
        StatusBarUtils.setStatusBar(this)
        EventReporter.reportPageShow(StringDecoder.decode(""))
        // Initial text; setTopBarRedPackets replaces it once red packet info is fetched or an
        // update event arrives.
        binding.tvRedPkgCovert.text = String.format(getString(R.string.user_red_pkg_convert), StringDecoder.decode(""))
        binding.redPkgRecyclerView.adapter = mRedPkgAdapter
        binding.cashRecyclerView.adapter = mCashAdapter
        initData()
        binding.btnBack.setOnClickListener { finish() }
        binding.tvWithdrawRule.setOnClickListener {
            WebViewActivity.startWebViewActivity(this, WITHDRAW_RULE_PATH, resources.getString(R.string.cash_withdraw_notice), "")
        }
        binding.redPkgWechatWithdraw.setOnClickListener {
            // Throttles the button: a tap within 6000 ms of the last accepted tap only shows the
            // busy toast. Taps at 0 s and 4 s give one attempt, while taps at 0 s and 7 s give
            // two.
            if (System.currentTimeMillis() - lastRedPkgWithdrawTime > 6000) {
                lastRedPkgWithdrawTime = System.currentTimeMillis()
                currentWithdrawHasShowAd = false
                val isRiskHelping: Boolean = ExperimentHelper.getConfig(AppConstants.ConfigKeys.RED_PKG_RISK).enabled
                // With no selected option, the amount defaults to 0, so the balance check passes
                // and the daily-times check then fails with the more-than-one-day toast.
                val selectData = mRedPkgAdapter.data.find { d -> d.isSelect }
                val hasEnough = GoalCalculator.getRedPkgWallet().balance >= (selectData?.number ?: 0L)
                if (hasEnough) {
                    // Requires a remaining daily count on the chosen option; the RED_PKG_RISK flag
                    // then chooses between the ad-then-withdraw path and a failure toast.
                    if ((selectData?.dailyWithdrawalTimes ?: 0) > 0) {
                        if (isRiskHelping) {
                            loadRewardAd(true)
                        } else {
                            AndroidUtils.showToastDefault(
                                this,
                                getString(R.string.withdraw_fail)
                            )
                        }
                    } else {
                        AndroidUtils.showToastDefault(
                            this,
                            getString(R.string.withdraw_more_than_one_day)
                        )
                    }
                } else {
                    AndroidUtils.showToastDefault(
                        this,
                        getString(R.string.withdraw_not_enough)
                    )
                }
            } else {
                AndroidUtils.showToastDefault(this, getString(R.string.withdraw_busy))
            }
        }
        binding.rlVideo.setOnClickListener {
            // stepGoal in StepPrefs is used here as the watch count; it is compared with the
            // config limit and incremented by the dialog's completion callback.
            if (StepPrefs.getInstance().stepGoal >= redPkgVideoDayMaxWatchCount) {
                AndroidUtils.showToastDefault(
                    this,
                    getString(R.string.red_packet_num_finished)
                )
            } else {
                EventReporter.reportClick(StringDecoder.decode(""))
                val redPkgLoadingDialog = CommonRedPacketLoadingDialog.newInstance(
                    0,
                    0L,
                    StringDecoder.decode("")
                )
                redPkgLoadingDialog.setCommonRedPkgListener(object : RedPkgListener() {
                    override fun onComplete() {
                        super.onComplete()
                        StepPrefs.getInstance().let { instance ->
                            instance.setStepGoal(instance.stepGoal + 1)
                        }
                    }
                })
                redPkgLoadingDialog.show(supportFragmentManager, "")
            }
        }
        binding.tvWatchAd.setOnClickListener {
            EventReporter.reportClick(StringDecoder.decode(""))
            val defaultSource = StringDecoder.decode("")
            // A different ad source name is passed once progress reaches 5, the same value that
            // switches the card to its reward state in refreshCashNum.
            val adSource = if (GoalCalculator.getProgress() == 5) StringDecoder.decode("") else defaultSource
            val loadingDialog = CommonRedPacketLoadingDialog.newInstance(
                1,
                0L,
                adSource
            )
            loadingDialog.setCommonRedPkgListener(object : RedPkgListener() {
                override fun onComplete() {
                    super.onComplete()
                    // Completion can change progress and cash, so the card is redrawn.
                    refreshCashNum()
                }
            })
            loadingDialog.show(supportFragmentManager, "")
        }
        binding.cashWechatWithdraw.setOnClickListener {
            // Expects one option to be selected in the cash list.
            val selected = mCashAdapter.data.first { it.isSelect }
            // Both sides are in fen; the dialog receives whole units by integer division, so 550
            // becomes 5.
            val hasEnough = StepPrefs.getInstance().cashBalanceFen >= selected.amount
            if (hasEnough) {
                WithdrawConfirmDialog(this@UserAccountBalanceActivity, (selected.amount / 100).toInt()).show()
            } else {
                AndroidUtils.showToastDefault(
                    this@UserAccountBalanceActivity,
                    getString(R.string.withdraw_not_enough)
                )
            }
        }
        // Posted so it runs after layout, because the guide steps size their highlight from view
        // heights, which are 0 before measurement.
        binding.cashWechatWithdraw.post {
            if (!GoalCalculator.isGuideDone()) {
                showNewUserGuideStep1()
            }
        }
        refreshCashNum()
        refreshRedPkgNum()
        // Preloads the reward ad early so loadRewardAd is more likely to find it ready.
        if (!FunAdSdk.getAdFactory().isAdReady(AppConstants.getPlacementId(redPkgType))) {
            FLAdLoader.create(AppConstants.getPlacementId(redPkgType), StringDecoder.decode("")).preload()
        }
    }

    /**
     * Redraws the cash card from stored progress out of 5. The bar percent, label, tip text,
     * button text, animation and red dot all switch when progress is 5; for example, progress 3
     * gives 3 * 100 / 5 = 60 on the bar.
     */
    fun refreshCashNum() {
        binding.tvCash.text = StepPrefs.getInstance().cashBalanceText
        binding.pbSplashLoadAd.progress = GoalCalculator.getProgress() * 100 / 5
        binding.tvProgress.text = "${GoalCalculator.getProgress()}${StringDecoder.decode("")}5"
        ViewUtils.setVisible(binding.lavGuideGotMorePrize, GoalCalculator.getProgress() == 5)
        binding.tvCashWithProgressTips.setText(
            if (GoalCalculator.getProgress() == 5) {
                R.string.withdraw_already_five_reward_video
            } else {
                R.string.withdraw_after_five_reward_video
            }
        )
        binding.tvWatchAd.setText(
            if (GoalCalculator.getProgress() == 5) {
                R.string.cash_withdraw_got
            } else {
                R.string.cash_withdraw_jiasu
            }
        )
        ViewUtils.setVisible(binding.vCashWithdrawRedDot, GoalCalculator.getProgress() == 5)
    }

    /**
     * Requests the remote option list for the red packet adapter and fills the cash adapter from
     * StepPrefs at once. The remote result arrives later through the callback, and a failure
     * leaves the list unchanged.
     */
    fun initData() {
        RedPkgWithdrawApi.instance().fetchCashList(object : ResultCallback<CashListResult> {
            override fun onFailure(error: AdError) {
            }

            override fun onMessage(message: String) {

            }

            override fun onSuccess(data: CashListResult) {
                // Each remote item maps to a WithDrawBean carrying amount, daily times, number and
                // code; the code later identifies the option in withdrawRedPkg.
                mRedPkgAdapter.addData(data.list.map { WithDrawBean(it.amount, it.dailyWithdrawalTimes, it.number, it.code) }.toMutableList().apply {
                    // Preselect the first option that can still be withdrawn today, otherwise the first one
                    val firstOpen = this.find { d -> d.dailyWithdrawalTimes > 0 }
                    if (firstOpen != null) firstOpen.isSelect = true else this.firstOrNull()?.isSelect = true
                })
            }
        })
        mCashAdapter.addData(StepPrefs.getInstance().withdrawList)
        mCashAdapter.notifyDataSetChanged()
    }

    /**
     * With needWithdraw true, withdraw runs on reward, on ad failure, or at once when no ad is
     * ready. With false, the ad is only shown or preloaded.
     */
    fun loadRewardAd(needWithdraw: Boolean) {
        val adFactory = FunAdSdk.getAdFactory()
        if (adFactory.isAdReady(AppConstants.getPlacementId(redPkgType))) {
            val adLoader = FLAdLoader.create(AppConstants.getPlacementId(redPkgType), StringDecoder.decode(""))
            adLoader.setListener(object : AdListener() {
                override fun onReward() {
                    super.onReward()
                    if (needWithdraw) {
                        withdraw()
                    }
                }

                override fun onFail(info: AdInfo?) {
                    super.onFail(info)
                    if (needWithdraw) {
                        withdraw()
                    }
                }

                override fun onShow() {
                    super.onShow()
                    if (needWithdraw) {
                        // Marks the attempt so that neither the success dialog nor the
                        // false-result path in WithdrawCallback loads another ad.
                        currentWithdrawHasShowAd = true
                    }
                }

                override fun onSuccess(adId: String?, isSuccess: Boolean, price: String?, level: Int, adSource: String?, ruleId: String?, requestId: String?, showId: String?) {
                    super.onSuccess(adId, isSuccess, price, level, adSource, ruleId, requestId, showId)
                    // Reports each shown ad with the device id and the price, source and rule id
                    // from the SDK callback.
                    AdReportManager.getInstance().reportAdShow(DeviceIdentity.getDeviceId(StepApplication.getInstance()), price, adSource, ruleId)
                }
            })
            adLoader.load(this@UserAccountBalanceActivity)
        } else {
            // When no ad is ready, this starts a preload for next time and withdraws right away
            // without an ad.
            val adLoader = FLAdLoader.create(AppConstants.getPlacementId(redPkgType), StringDecoder.decode(""))
            adLoader.preload()
            if (needWithdraw) {
                withdraw()
            }
        }
    }

    /**
     * Sends the selected option's code to the API, and passes the row's position to the callback
     * for the per-option counter. Relies on a selected row, which initData's preselection provides
     * whenever the list is non-empty.
     */
    fun withdraw() {
        val bean = mRedPkgAdapter.data.first { d -> d.isSelect }
        val index = mRedPkgAdapter.data.indexOf(bean)
        RedPkgWithdrawApi.instance()
            .withdrawRedPkg(bean.code, 0, WithdrawCallback(bean, this, index))
    }

    /**
     * Start of the current 6000 ms throttle window; the initial 0 lets the first tap through.
     */
    private var lastRedPkgWithdrawTime: Long = 0

    private fun setTopBarRedPackets() {
        val redPkgBalance = GoalCalculator.getRedPkgWallet().balance
        binding.tvRedPkg.text = redPkgBalance.toString()
        // Converts red packets to cash at two decimals rounded down, counting any nonzero balance
        // below 100 as 100. With a rate of 10, 50 becomes 100 / 1000 = 0.10, 250 gives 0.25, and 0
        // stays 0.00.
        val cashFromRedPkg = BigDecimal.valueOf(if (redPkgBalance != 0L) max(redPkgBalance, 100L) else redPkgBalance).divide(
            BigDecimal.valueOf(GoalCalculator.getRate() * 100), 2, RoundingMode.DOWN
        )
        binding.tvRedPkgCovert.text = String.format(getString(R.string.red_packet_value_second), cashFromRedPkg.toString())
        // Remaining watches are the limit minus stepGoal, so a limit of 10 and a stepGoal of 3
        // give 7.
        binding.tvVideoCount.text = String.format(getString(R.string.daily_remain_watch_numbers), (redPkgVideoDayMaxWatchCount - StepPrefs.getInstance().stepGoal))
    }

    @Subscribe
    fun onAppCashUpdateEvent(event: CashUpdateEvent) {
        refreshCashNum()
    }

    /**
     * A new day can change daily counts, so the options and both balances are reloaded.
     */
    @Subscribe
    fun onDateChangeEvent(event: DateChangeEvent) {
        initData()
        refreshCashNum()
        refreshRedPkgNum()
    }

    fun refreshRedPkgNum() {
        // Set immediately from local values; the top bar waits for the network reply, and a failed
        // fetch leaves it as it was.
        binding.tvVideoCount.text = String.format(getString(R.string.daily_remain_watch_numbers), (redPkgVideoDayMaxWatchCount - StepPrefs.getInstance().stepGoal))
        RedPkgWithdrawApi.instance().fetchRedPkgInfo(object : ResultCallback<RedPkgInfoResult> {
            override fun onSuccess(data: RedPkgInfoResult) {
                // Stored first because setTopBarRedPackets reads the wallet from GoalCalculator,
                // not from data.
                GoalCalculator.updateRedPkg(data)
                setTopBarRedPackets()
            }

            override fun onFailure(error: AdError?) {
            }

            override fun onMessage(message: String?) {
            }

        })
    }

    /**
     * Step one highlights the video row with the guide layout; its next button dismisses the guide
     * and opens step two.
     */
    private fun showNewUserGuideStep1() {
        val view: View = layoutInflater.inflate(R.layout.user_account_guide_flow1, null, false)
        val guideView = GuideView.builder(this)
            .target(binding.rlVideo)
            .customView(view)
            .gravity(GuideView.Gravity.BOTTOM)
            .shape(GuideView.Shape.RECTANGULAR)
            .offset(0, -binding.rlVideo.height / 2)
            .padding(binding.rlVideo.height / 2)
            .build()
        guideView.show((window.decorView as ViewGroup))
        view.findViewById<View>(R.id.next_guide).setOnClickListener {
            guideView.dismiss()
            showNewUserGuideStep2()
        }
    }

    /**
     * Step two highlights the red packet withdraw button; its next button marks the guide done, so
     * onCreate skips it later, and then closes the screen.
     */
    private fun showNewUserGuideStep2() {
        val view: View = layoutInflater.inflate(R.layout.user_account_guide_flow2, null, false)
        val guideView = GuideView.builder(this)
            .target(binding.redPkgWechatWithdraw)
            .customView(view)
            .gravity(GuideView.Gravity.BOTTOM)
            .shape(GuideView.Shape.RECTANGULAR)
            .offset(0, -binding.redPkgWechatWithdraw.height / 2)
            .padding(binding.redPkgWechatWithdraw.height / 2)
            .build()
        guideView.show((window.decorView as ViewGroup))
        view.findViewById<View>(R.id.next_guide).setOnClickListener {
            guideView.dismiss()
            GoalCalculator.setGuideDone(true)
            finish()
        }
    }
}
