/*
 * Hosts the main screen: a ViewPager2 of MainPageAdapter pages that users cannot swipe, switched
 * by a RadioGroup whose buttons carry their page index as a tag. onCreate runs a risk-flag setup
 * and startup report at most once per process, guarded by StepApplication.adInitDone. It then
 * trims the stored check-in days, builds the pager, and reports stored step statistics once when
 * the reward-claimed flag is set. EventBus events close the screen on logout or account deletion
 * and show a level-up dialog on the top activity. Leaving with back takes two presses within two
 * seconds.
 */
package com.pelvivel.step.ui.main

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup.OnCheckedChangeListener
import androidx.fragment.app.FragmentActivity
import app.config.AccountDestroyEvent
import app.config.AppConstants.ConfigKeys
import app.config.DateUtils
import app.config.EventReporter
import app.config.ExperimentHelper
import app.config.GoalCalculator
import app.config.LevelUpEvent
import app.config.LoginExitEvent
import app.config.LoginManager
import app.config.LoginState
import app.config.Logger
import app.config.RedPkgCallback
import app.config.StepPrefs
import app.config.setStatusBar
import app.config.showToastDefault
import com.pelvivel.step.R
import com.pelvivel.step.app.StepApplication
import com.pelvivel.step.common.core.base.BaseActivity
import com.pelvivel.step.common.core.base.annotation.BindEventBus
import com.pelvivel.step.common.core.base.annotation.BindStatusBar
import com.pelvivel.step.databinding.ActivityMainBinding
import com.pelvivel.step.ui.adapter.page.MainPageAdapter
import com.pelvivel.step.ui.dialog.UserLevelTipsDialog
import org.greenrobot.eventbus.Subscribe

@BindEventBus
@BindStatusBar
class MainActivity : BaseActivity() {
    /**
     * Time of the previous back press in milliseconds; starting at 0 makes the first press always
     * show the toast.
     */
    private var lastClickBackTime = 0L
    private val binding: ActivityMainBinding by lazy { ActivityMainBinding.inflate(layoutInflater) }
    /**
     * Lazy, so supportFragmentManager and lifecycle are read only once the activity exists.
     */
    private val pageAdapter: MainPageAdapter by lazy {
        MainPageAdapter(supportFragmentManager, lifecycle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setStatusBar(true)
        // getAndSet(true) returns the old value, so only the first MainActivity created in the
        // process enters this block; later recreations skip it.
        if (!StepApplication.adInitDone.getAndSet(true)) {
            val loginState = LoginManager.getInstance().loginState
            // With the login state unknown, the flag is taken from the RED_PKG_RISK experiment
            // variant when one exists and otherwise keeps its current value; the startup code is 2
            // if the flag ends up on, else 0.
            if (LoginState.UNKNOWN == loginState) {
                val variant =
                    ExperimentHelper.getVariant(ConfigKeys.RED_PKG_RISK)
                if (variant != null) {
                    GoalCalculator.setRiskFlag(variant.isEnabled)
                }
                Logger.reportStartup(if (GoalCalculator.isRiskEnabled()) 2 else 0)
            } else {
                // With a known state, the flag is on for every state other than LOGGED_IN, and
                // startup code 1 is reported.
                val riskFlag = LoginState.LOGGED_IN != loginState
                GoalCalculator.setRiskFlag(riskFlag)
                Logger.reportStartup(1)
            }
        }
        initCheckIn()
        initView()
        // The flag is cleared before reporting so these stats go out once per claim; the first
        // report carries the ad, sensor and pending counts, the second the daily count, target and
        // offset.
        if (StepPrefs.getInstance().isRewardClaimed) {
            StepPrefs.getInstance().setRewardClaimed(false)
            val adStepCount =
                StepPrefs.getInstance().adStepCount
            val sensorCount =
                StepPrefs.getInstance().sensorCount
            val pendingCount =
                StepPrefs.getInstance().pendingCount
            val dailyCount =
                StepPrefs.getInstance().dailyCount
            val dailyTarget =
                StepPrefs.getInstance().dailyTarget
            val stepOffset =
                StepPrefs.getInstance().stepOffset
            Logger.reportStats(
                false,
                adStepCount,
                sensorCount,
                pendingCount
            )
            Logger.reportStats(
                true,
                dailyCount,
                dailyTarget,
                stepOffset
            )
        }
        EventReporter.getInstance()
            .reportOpen()
    }

    // Clears the stored check-in days when a day was skipped or a full week is recorded.
    private fun initCheckIn() {
        val userId =
            GoalCalculator.getUserInfo().userId.toString()
        // Records are stored under the user id as a string, and the last entry is treated as the
        // latest check-in.
        val records =
            StepPrefs.getInstance().getTimestamps(userId)
        if (records.isNotEmpty()) {
            val nowMillis = System.currentTimeMillis()
            val lastMillis = records.last()
            if (!DateUtils.isSameDay(lastMillis, nowMillis)) {
                // If dayDiff gives anything but 1, the days and the week count are reset to 0; a
                // result of 1 keeps the streak unless it already holds 7 records, in which case
                // only the days are cleared. Records from today are left untouched.
                val days: Int = DateUtils.dayDiff(lastMillis, nowMillis)
                if (days != 1) {
                    StepPrefs.getInstance().clearKey(userId)
                    StepPrefs.getInstance().setWeekCount(0)
                } else {
                    if (records.size == 7) {
                        StepPrefs.getInstance().clearKey(userId)
                    }
                }
            }
        }
    }

    /**
     * Index of the page on screen, parsed from the checked button's tag.
     */
    var position = 0
    private fun initView() {
        // Swiping is off so pages change only through the radio group, and an offscreen limit
        // equal to the item count keeps every page loaded.
        binding.mainViewPager.setUserInputEnabled(false)
        binding.mainViewPager.setOffscreenPageLimit(pageAdapter.itemCount)
        binding.mainViewPager.setAdapter(pageAdapter)
        (binding.radioGroup.getChildAt(0) as RadioButton).isChecked = true
        // Each button's tag must be an integer string; a missing or non-numeric tag makes toInt
        // throw.
        binding.radioGroup.setOnCheckedChangeListener(OnCheckedChangeListener { group, checkedId ->
            position = binding.radioGroup
                .findViewById<RadioButton>(checkedId)
                .tag.toString().toInt()
            // false switches pages without the smooth-scroll animation.
            binding.mainViewPager.setCurrentItem(position, false)
        })
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Presses at 10,000 and 11,500 ms are 1,500 apart, so the second one exits; a gap of
        // exactly 2,000 also exits.
        if (currentTime - lastClickBackTime <= 2000) {
            super.onBackPressed()
        } else {
            StepApplication.getInstance().showToastDefault(
                getString(R.string.toast_back_pressed)
            )
        }
        // Updated on every press, so a slow press starts a new two-second window.
        lastClickBackTime = currentTime
    }

    @Subscribe
    fun onExitLogin(event: LoginExitEvent) {
        finish()
    }

    @Subscribe
    fun onDestroyAccount(event: AccountDestroyEvent) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Pending log data is flushed before the resume report is sent.
        Logger.getInstance(applicationContext)
            .flush()
        Logger.getInstance(applicationContext)
            .reportResume()
    }

    @Subscribe
    fun showLevelDialog(event: LevelUpEvent) {
        // After 100 ms the dialog is shown on whichever FragmentActivity is on top at that moment,
        // which may not be this one, and it is not shown if there is none.
        binding.root.postDelayed({
            val levelDialog =
                UserLevelTipsDialog.create()
            // Retry reruns the whole method, building a fresh dialog after another 100 ms delay.
            levelDialog.setCommonRedPkgListener(object : RedPkgCallback {
                override fun onRetry() {
                    super.onRetry()
                    showLevelDialog(event)
                }
            })
            val mCurrentActivity = StepApplication.topActivity?.get() as? FragmentActivity
            if (mCurrentActivity != null) {
                val fm = mCurrentActivity.supportFragmentManager
                // The current time gives each shown dialog its own fragment tag.
                levelDialog.show(fm, System.currentTimeMillis().toString())
            }
        }, 100)
    }
}
