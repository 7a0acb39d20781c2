/*
 * Shows the cash-withdrawal screen as a bottom sheet with a two-column grid of fixed amounts, the
 * current balance and a reward-video progress bar out of 5. onViewCreated wires every control: the
 * withdraw button checks the balance against the selected amount, then checks sign-in days and
 * step count against per-amount thresholds, and either opens WithdrawConditionDialog or shows a
 * toast. refreshRemainNum re-reads the balance and video count from StepPrefs and GoalCalculator;
 * it runs on creation, after a reward video completes and on each AppCashUpdateEvent. A first-run
 * guide overlay is shown once, and finishing it records that and closes the dialog.
 */
package com.pelvivel.step.ui.withdraw

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import com.pelvivel.step.R
import com.pelvivel.step.app.StepApplication
import com.pelvivel.step.common.core.base.BaseCommonDialog
import com.pelvivel.step.common.core.base.annotation.BindEventBus
import com.pelvivel.step.databinding.LayoutWithdrawCashBinding
import com.pelvivel.step.ui.WebViewActivity
import com.pelvivel.step.ui.dialog.common.CommonRedPacketLoadingDialog
import com.pelvivel.step.utils.HeartBeatAnimatorUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.math.BigDecimal
import java.math.RoundingMode
import org.greenrobot.eventbus.Subscribe
import app.config.AppCashUpdateEvent
import app.config.CommonRedPkgListener
import app.config.EventReporter
import app.config.GoalCalculator
import app.config.GuideView
import app.config.StepPrefs
import app.config.StringDecoder
import app.config.WithdrawConditionDialog
import app.config.debugLogger
import app.config.getNavigationBarHeight
import app.config.logger
import app.config.setVisible

@BindEventBus
class CashWithdrawDialog : BaseCommonDialog<LayoutWithdrawCashBinding>() {

    /**
     * Lazy so the adapter is built on first use in onViewCreated; a tapped cell becomes the
     * selected amount read by the withdraw button.
     */
    private val mAdapter by lazy {
        CashAdapter().apply {
            setOnItemClickListener { _, _, position ->
                updateSelectItem(position)
            }
        }
    }

    companion object {
        private val WITHDRAW_RULE_PATH = StringDecoder.decode("")
        /**
         * Each entry is an amount and a flag; only the first entry (300) carries true.
         */
        val CASH_LIST: List<Pair<Int, Boolean>> =
            listOf(Pair(300, true), Pair(500, false), Pair(1000, false), Pair(2000, false))
    }

    /**
     * Falls back to the base dialog only when the fragment has no context.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return context?.let { context ->
            BottomSheetDialog(context, theme)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    /**
     * The bottom-sheet frame must exist here; the !! throws if the dialog layout lacks
     * design_bottom_sheet.
     */
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            (findViewById<FrameLayout>(R.id.design_bottom_sheet))!!.apply {
                val mFrameLayout = this
                val mBehavior = BottomSheetBehavior.from(mFrameLayout)
                mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Posted so it runs after layout, when measuredHeight is real; using the full
                // height as peek height keeps the collapsed state from cutting off content.
                mFrameLayout.post {
                    // 提前获取高度
                    mBehavior.peekHeight = mFrameLayout.measuredHeight
                }
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With cancel disabled, back and outside taps do nothing, so only the close button or the
        // guide's next button dismisses the dialog.
        dialog?.setCancelable(false)
        dialog?.setOnCancelListener {
            // nothing
        }

        StringDecoder.decode("").logger()

        binding.rvCash.adapter = mAdapter
        binding.rvCash.layoutManager = GridLayoutManager(context, 2)

        mAdapter.addData(CASH_LIST)

        // Lifts the bottom block above the navigation bar; 0 when the fragment is detached from an
        // activity.
        val navigationBarHeight = activity?.getNavigationBarHeight() ?: 0
        binding.rlCashWithdrawMorePrize.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomMargin = navigationBarHeight
        }

        showHeartBeatAnimator()
        refreshRemainNum()

        binding.llWithdraw.setOnClickListener {
            // 提现时候上报
            EventReporter.getInstance().reportResume()
            // The second element of the selected item is the whole amount used for the balance
            // check and threshold lookup.
            val amount = mAdapter.getSelectItem().second
            // Scales to cents and back with two decimals, floored; for 300 this gives 30000 / 100
            // = 300.00, compared as 300.0f.
            val amountValue = BigDecimal.valueOf(amount.toLong() * 100)
                .divide(BigDecimal.valueOf(100L), 2, RoundingMode.FLOOR).toFloat()
            // The stored balance text must parse as a float, or toFloat throws.
            if (StepPrefs.getInstance().getCashBalanceText().toFloat() >= amountValue) {
                val step = GoalCalculator.getStepCount().toInt()
                val signDays = StepPrefs.getInstance().getWeekCount()
                val requireSignDays: Int
                val requireStep: Int
                // Each larger amount needs more sign-in days and steps, for example 1000 needs 42
                // days and 40 steps; any amount outside the table needs 0 and 0, so it always
                // passes.
                when (amount) {
                    300 -> {
                        requireSignDays = 28
                        requireStep = 20
                    }
                    500 -> {
                        requireSignDays = 35
                        requireStep = 30
                    }
                    1000 -> {
                        requireSignDays = 42
                        requireStep = 40

                    }
                    2000 -> {
                        requireSignDays = 49
                        requireStep = 50
                    }
                    else -> {
                        requireSignDays = 0
                        requireStep = 0
                    }
                }
                // Failing either condition opens the condition dialog; passing both only shows the
                // allow toast.
                if (signDays < requireSignDays || step < requireStep) {
                    activity?.let {
                        WithdrawConditionDialog(it, amount).show()
                    }
                } else {
                    Toast.makeText(
                        StepApplication.getInstance(),
                        StepApplication.getInstance().getString(R.string.cash_withdraw_allow_tips),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(
                    StepApplication.getInstance(),
                    StepApplication.getInstance().getString(R.string.withdraw_not_enough),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        binding.tvWatchAd.setOnClickListener {
            StringDecoder.decode("").debugLogger()
            var advertType = StringDecoder.decode("")
            // The ad type switches once five reward videos have been watched.
            if (GoalCalculator.getRewardVideoCount() == 5) {
                advertType = StringDecoder.decode("")
            }
            activity?.supportFragmentManager?.let { fragmentManager ->
                CommonRedPacketLoadingDialog.newInstance(
                    1,
                    0L,
                    advertType
                ).apply {
                    // Refreshing on completion updates the progress bar and labels for the video
                    // just watched.
                    setCommonRedPkgListener(object : CommonRedPkgListener {
                        override fun onComplete() {
                            super.onComplete()
                            refreshRemainNum()
                        }
                    })
                }.show(fragmentManager, "")
            }
        }

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.clWithdrawNotice.setOnClickListener {
            WebViewActivity.startWebViewActivity(
                context,
                WITHDRAW_RULE_PATH,
                StepApplication.getInstance().getString(R.string.cash_withdraw_notice),
                ""
            )
        }

        // Posted so fakeWithdraw has been measured before the guide uses its height.
        binding.clWithdrawNotice.post {
            if (!GoalCalculator.isGuideShown()) {
                showNewUserGuideStep1()
            }
        }
    }

    /**
     * The EventBus handler keeps the balance and progress current when cash changes elsewhere.
     */
    @Subscribe
    fun onAppCashUpdateEvent(updateEvent: AppCashUpdateEvent) {
        refreshRemainNum()
    }

    /**
     * Every view here derives from the reward-video count, where 5 is the full state.
     */
    @SuppressLint("SetTextI18n")
    fun refreshRemainNum() {
        binding.tvCashValue.text = StepPrefs.getInstance().getCashBalanceText()

        // Maps the count onto 0–100, for example 3 * 100 / 5 = 60.
        binding.pbSplashLoadAd.progress = GoalCalculator.getRewardVideoCount() * 100 / 5
        binding.tvProgress.text =
            "${GoalCalculator.getRewardVideoCount()}${StringDecoder.decode("")}${5}"
        // At exactly 5 the guide animation and red dot appear and the tips and button text switch;
        // counts above 5 keep the not-full text.
        binding.lavGuideGotMorePrize.setVisible(GoalCalculator.getRewardVideoCount() == 5)
        binding.tvCashWithProgressTips.setText(
            if (GoalCalculator.getRewardVideoCount() == 5) R.string.withdraw_already_five_reward_video
            else R.string.withdraw_after_five_reward_video
        )
        binding.tvWatchAd.setText(
            if (GoalCalculator.getRewardVideoCount() == 5) R.string.cash_withdraw_got
            else R.string.cash_withdraw_jiasu
        )
        binding.vCashWithdrawRedDot.setVisible(GoalCalculator.getRewardVideoCount() == 5)
    }

    private fun showHeartBeatAnimator() {
        // Bound to the view lifecycle, so the pulse animation on the withdraw button follows the
        // dialog view.
        val heartBeatAnimatorUtils = HeartBeatAnimatorUtils(viewLifecycleOwner.lifecycle)
        heartBeatAnimatorUtils.startAnimator(binding.llWithdraw)
    }

    private fun showNewUserGuideStep1() {
        context?.let { context ->
            val view = layoutInflater.inflate(R.layout.user_account_guide_flow_1, null, false)
            // Highlights fakeWithdraw as a rectangle with half-height corner radius, shifted up by
            // half its height, with the custom view placed below it.
            val guideView = GuideView.builder(context)
                .setTargetView(binding.fakeWithdraw)
                .setCustomGuideView(view)
                .setDirection(GuideView.Direction.BOTTOM)
                .setShape(GuideView.Shape.RECTANGULAR).setOffset(0, -binding.fakeWithdraw.height / 2)
                .setRadius(binding.fakeWithdraw.height / 2)
                .build()
            // Attached to the dialog window's decor view so the overlay covers the sheet rather
            // than the activity behind it.
            dialog?.window?.decorView?.let { decorView ->
                guideView.show(decorView as ViewGroup)
            }
            // Finishing the guide persists the shown flag, so it is not shown again, and also
            // closes the withdraw dialog.
            view.findViewById<View>(R.id.next_guide).setOnClickListener {
                guideView.hide()
                GoalCalculator.setGuideShown(true)
                dismiss()
            }
        }
    }

    override fun getViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> LayoutWithdrawCashBinding =
        LayoutWithdrawCashBinding::inflate
}
