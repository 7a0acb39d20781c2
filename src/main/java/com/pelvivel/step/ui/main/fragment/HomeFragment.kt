/*
 * Drives the home screen of a step-reward app: it shows steps, the red packet and cash balances
 * and a withdrawal progress bar, and it opens reward dialogs, activities and a three-step guide.
 * onCreate clears the daily counters when the day has changed. initView fills the UI from
 * StepPrefs and GoalCalculator, then starts a chain of permission prompts. Once no prompt is due,
 * that chain schedules the new-user, check-in or common dialog. EventBus handlers refresh the bars
 * when cash, red packets, steps, date or network change, and RewardSyncListener writes into
 * binding for the reward-list result. The window-focus listener, onResume and the common dialog's
 * skip callback share guideRunnable and isWindowHasFocus, so the guide starts only while the
 * window has focus and MainActivity's position is 0.
 */
package com.pelvivel.step.ui.main.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.bumptech.glide.request.RequestOptions
import com.pelvivel.step.R
import com.pelvivel.step.app.StepApplication
import com.pelvivel.step.common.core.base.BaseFragment
import com.pelvivel.step.common.core.base.annotation.BindEventBus
import com.pelvivel.step.common.core.base.annotation.BindStatusBar
import com.pelvivel.step.data.DB
import com.pelvivel.step.databinding.FragmentHomeBinding
import com.pelvivel.step.ui.activity.YGRedPkgRainActivity
import com.pelvivel.step.ui.activity.YGSharkActivity
import com.pelvivel.step.ui.dialog.checkin.CheckInDialog
import com.pelvivel.step.ui.dialog.common.CommonRedPacketOpenDialog
import com.pelvivel.step.ui.main.MainActivity
import com.pelvivel.step.ui.withdraw.CashWithdrawDialog
import com.pelvivel.step.ui.withdraw.UserAccountBalanceActivity
import com.pelvivel.step.utils.HeartBeatAnimatorUtils
import com.pelvivel.step.view.RedPacketBubble

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.math.min

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.config.ApiCallback
import app.config.ApiClient
import app.config.ApiException
import app.config.AppCashUpdateEvent
import app.config.AppPermission
import app.config.CheckInCompleteEvent
import app.config.CommonRedPkgListener
import app.config.DateChangeEvent
import app.config.EventReporter
import app.config.GoalCalculator
import app.config.GuideView
import app.config.ImageLoadListener
import app.config.ImageLoader
import app.config.Logger
import app.config.NetChangeEvent
import app.config.NewUserDialog
import app.config.PageTracker
import app.config.PermissionCheckedEvent
import app.config.PermissionUtils
import app.config.RedPacketFlyAnimEndEvent
import app.config.RedPkgUpdateEvent
import app.config.StatusBarUtils
import app.config.StepPermission
import app.config.StepPrefs
import app.config.StepUpdateEvent
import app.config.StringDecoder
import app.config.TaskSource
import app.config.TimeUtils
import app.config.UserConfig
import app.config.UserRedPkgReduceEvent
import app.config.WithdrawNotifyData
import app.config.visible

@BindEventBus
@BindStatusBar
class HomeFragment : BaseFragment() {

    /**
     * Internal so RewardSyncListener can update the progress views. Reading it before onCreateView
     * throws, which is why the date and step handlers check isInitialized.
     */
    internal lateinit var binding: FragmentHomeBinding

    /**
     * True only after getPermission reaches the branch where no prompt is due. showDialog runs one
     * second later and shows nothing unless this is still true.
     */
    private var isRequestPermission = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Passing false for attach leaves attaching the view to the fragment manager.
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtils.setup(this)
        Logger.logPage(StringDecoder.decode(""))
        // initData starts an asynchronous config fetch, while initView fills the UI at once. A
        // later fetch result can overwrite the progress that initView set.
        initData()
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs once per calendar day. If the last step time is not today, task rows and the
        // daily prefs are cleared, and lastStepTime is then set to now so the check passes for the
        // rest of the day.
        if (!TimeUtils.isSameDay(System.currentTimeMillis(), StepPrefs.getInstance().lastStepTime)) {
            DB.getInstance().getTaskDao().reset()
            val diff = TimeUtils.daysBetween(StepPrefs.getInstance().lastAdTime, System.currentTimeMillis())
            // maxTaskCount is kept when the last ad was one day ago and cleared only when
            // daysBetween reports more than one day, e.g. 2.
            if (diff > 1) {
                StepPrefs.getInstance().maxTaskCount = 0
            }
            StepPrefs.getInstance().lastStepTime = System.currentTimeMillis()
            StepPrefs.getInstance().adShowCount = 0
            StepPrefs.getInstance().dailyLimit = 0
            StepPrefs.getInstance().todayRewardCount = 0
            StepPrefs.getInstance().questCount = 0
            StepPrefs.getInstance().stepGoal = 0
        }

        // When the window regains focus while MainActivity's position is 0, any guide step
        // deferred by showCommonDialog runs. It is then nulled so it runs once.
        activity?.window?.decorView
            ?.viewTreeObserver
            ?.addOnWindowFocusChangeListener {
                isWindowHasFocus = it
                val position = (activity as? MainActivity)?.position ?: -1
                if (isWindowHasFocus && position == 0) {
                    guideRunnable?.run()
                    guideRunnable = null
                }
            }

    }

    override fun onStop() {
        super.onStop()
        // Scrolling stops here and resumes in onStart, so the marquee runs only while the fragment
        // is visible.
        binding.tvSharkWithdrawNotify.stopScroll()
    }


    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()
        // Errors and failures are ignored, which leaves the UI as initView set it. In cash mode a
        // successful response only updates GoalCalculator.
        ApiClient.getInstance().getConfig(object : ApiCallback<UserConfig> {
            override fun onSuccess(config: UserConfig) {
                GoalCalculator.updateConfig(config)
                if (!GoalCalculator.isCashMode()) {
                    // With zero red packets there is nothing to measure, so the bar shows 0.
                    // Otherwise the reward list is fetched, and RewardSyncListener computes the
                    // threshold-based progress.
                    if (GoalCalculator.getUserInfo().redPackets == 0L) {
                        binding.llWithdraw.visible(true)
                        binding.pbSplashLoadAd.progress = 0
                        binding.progressText.text = StepApplication.getInstance()
                            .getString(R.string.home_progress_text, StringDecoder.decode(""))
                    } else {
                        ApiClient.getInstance().getRewardList(RewardSyncListener(this@HomeFragment))
                    }
                }
            }

            override fun onError(error: ApiException?) {

            }

            override fun onFailure(message: String?) {
            }
        })
    }

    override fun initView() {
        super.initView()
        // This runs first because it may end by scheduling the dialog chain one second later.
        getPermission()
        showHeartBeatAnimator()
        if (GoalCalculator.isCashMode()) {
            binding.include.flRedPackets.visible(false)
            binding.llWithdraw.visible(true)
            // There is one percent per 300 fen, capped at 100, using integer division. For
            // example, 15000 gives 50, 299 gives 0, and 45000 gives 100.
            val progress = min(100L, StepPrefs.getInstance().cashBalanceFen / 300)
            binding.pbSplashLoadAd.progress = progress.toInt()
            binding.progressText.text = StepApplication.getInstance()
                .getString(R.string.home_progress_text, progress.toString())
        } else {
            binding.include.flRedPackets.visible(true)
            // The top bar is set without animation here. Later updates from events animate from
            // the current text.
            setTopBarRedPackets(false)
        }
        setTopBarCash(false)

        // Step animation: keep the current drawable as placeholder while loading
        val stepAnim = binding.stepAnim
        val context = binding.stepAnim.context
        val drawable = stepAnim.drawable
        val resId: Int = R.drawable.home_step_anim
        val request = ImageLoader.with(context).load(resId).apply(RequestOptions())
        if (drawable != null) {
            request.placeholder(drawable)
        }
        request.listener(ImageLoadListener(resId)).into(stepAnim)

        // The step label shows StepPrefs.lastUpdateTime. onStepUpdateEvent and onDateChangeEvent
        // write the same value.
        binding.step.text = StepPrefs.getInstance().lastUpdateTime.toString()

        //摇一摇
        binding.shakeLayout.setOnClickListener {
            // The click is logged and reported before the shake activity opens. With no activity
            // attached, only the log and the report happen.
            Logger.logEvent(StringDecoder.decode(""))
            EventReporter.getInstance().reportShake()
            activity?.startActivity(Intent(activity, YGSharkActivity::class.java))
        }

        binding.redPacketRainLayout.setOnClickListener {
            Logger.logEvent(StringDecoder.decode(""))
            EventReporter.getInstance().reportRedPkgRain()
            activity?.startActivity(Intent(activity, YGRedPkgRainActivity::class.java))
        }

        // Both withdraw buttons share one handler. Cash mode opens CashWithdrawDialog and other
        // modes open UserAccountBalanceActivity, the same choice as at the end of guide step 3.
        arrayOf(binding.tvWithdraw, binding.tvWithdrawBottom).forEach {
            it.setOnClickListener {
                activity?.let { act ->
                    Logger.logEvent(StringDecoder.decode(""))
                    if (GoalCalculator.isCashMode()) {
                        activity?.supportFragmentManager?.let { fm ->
                            CashWithdrawDialog()
                                .show(fm, "")
                        }
                    } else {
                        act.startActivity(
                            Intent(
                                act,
                                UserAccountBalanceActivity::class.java
                            )
                        )
                    }
                }
            }
        }

        // The bubbles get the view's lifecycle rather than the fragment's, so it ends at
        // onDestroyView.
        binding.redPacketView.setLifecycle(viewLifecycleOwner.lifecycle)
        binding.redPkg1.setLifecycle(viewLifecycleOwner.lifecycle)
        binding.redPkg2.setLifecycle(viewLifecycleOwner.lifecycle)
        binding.redPkg3.setLifecycle(viewLifecycleOwner.lifecycle)
        binding.redPkg4.setLifecycle(viewLifecycleOwner.lifecycle)

        binding.redPacketView.visible(true)
        // The bubble hides while the flow dialog is open. showFlowDialog's cancel and complete
        // callbacks show it again, while retry keeps it hidden and reopens the dialog.
        binding.redPacketView.setOnClickListener {
            binding.redPacketView.visible(false)
            Logger.logEvent(StringDecoder.decode(""))
            showFlowDialog()
        }

        listOf(binding.redPkg1, binding.redPkg2, binding.redPkg3, binding.redPkg4).forEach {
            // A bubble that is still loading only shows a toast. A ready bubble opens a dialog,
            // and completing that dialog reloads the bubble.
            it.setOnClickListener { _ ->
                if (it.isLoading()) {
                    Toast.makeText(StepApplication.getInstance(), StepApplication.getInstance().getString(R.string.home_top_red_pkg_is_loading), Toast.LENGTH_SHORT).show()
                } else {
                    Logger.logEvent(StringDecoder.decode(""))
                    showBubbleDialog(it)
                }
            }
        }

        binding.goldText.setOnClickListener {
            Logger.logEvent(StringDecoder.decode(""))
            showGoldDialog()
        }
        // This fills the marquee's notice list. Scrolling starts in onStart.
        startGetPrizeMarquee()
    }

    /**
     * Each open uses the current millisecond time as the fragment tag, so a dialog reopened on
     * retry gets a new tag. Retry reopens for the same bubble, complete reloads that bubble, and
     * cancel does nothing.
     */
    private fun showBubbleDialog(btn: RedPacketBubble) {
        val act = activity ?: return
        val dialog = CommonRedPacketOpenDialog.createInstance(
            TaskSource.getHomeSource(),
            StringDecoder.decode("")
        )
        dialog.setCommonRedPkgListener(object : CommonRedPkgListener {
            override fun onRetry() {
                super.onRetry()
                showBubbleDialog(btn)
            }

            override fun onComplete() {
                btn.reload()
            }

            override fun onCancel() {
            }
        })
        dialog.show(act.supportFragmentManager, System.currentTimeMillis().toString())
    }

    /**
     * Only retry is handled, by opening a new gold dialog. Other callbacks fall back to the
     * listener's defaults.
     */
    private fun showGoldDialog() {
        val act = activity ?: return
        val dialog = CommonRedPacketOpenDialog.createInstance(
            TaskSource.getHomeSource(),
            StringDecoder.decode("")
        )
        dialog.setCommonRedPkgListener(object : CommonRedPkgListener {
            override fun onRetry() {
                super.onRetry()
                showGoldDialog()
            }
        })
        dialog.show(act.supportFragmentManager, System.currentTimeMillis().toString())
    }

    private fun showFlowDialog() {
        val act = activity ?: return
        val dialog = CommonRedPacketOpenDialog.createInstance(
            TaskSource.getHomeSource(),
            StringDecoder.decode("")
        )
        dialog.setCommonRedPkgListener(object : CommonRedPkgListener {
            override fun onRetry() {
                super.onRetry()
                showFlowDialog()
            }

            override fun onCancel() {
                binding.redPacketView.visible(true)
            }

            override fun onComplete() {
                binding.redPacketView.visible(true)
            }
        })
        dialog.show(act.supportFragmentManager, System.currentTimeMillis().toString())
    }


    override fun onResume() {
        super.onResume()
        PageTracker.onResume(this)
        // openTime resets to 0 on the first resume of a new day, compared against
        // StepPrefs.counter.
        if (!TimeUtils.isSameDay(System.currentTimeMillis(), StepPrefs.getInstance().counter)) {
            StepPrefs.getInstance().openTime = 0L
        }

        val position = (activity as? MainActivity)?.position ?: -1
        // A guide step deferred while this screen was not current runs here if the window already
        // has focus. The focus listener covers the case where focus returns later.
        if (isWindowHasFocus && position == 0) {
            guideRunnable?.run()
            guideRunnable = null
        }
    }

    private fun startGetPrizeMarquee() {
        val list = mutableListOf<String>()
        val length = WithdrawNotifyData.names.size
        // The range 0..length is inclusive, so names.size + 1 notices are built. Each takes a
        // random name and amount, so repeats are possible.
        for (i in 0..length) {
            list.add(
                StepApplication.getInstance().getString(
                    R.string.shark_withdraw_notify,
                    WithdrawNotifyData.randomName(), WithdrawNotifyData.randomAmount()
                )
            )
        }
        binding.tvSharkWithdrawNotify.setNotices(list)
    }

    override fun onStart() {
        super.onStart()
        binding.tvSharkWithdrawNotify.startScroll()
    }

    /**
     * Permissions are checked in two stages, each prompting at most once per 24 hours through its
     * own timestamp in StepPrefs. Both request callbacks post getPermission again. Because the
     * stage's time was just recorded, the rerun skips that stage. For example, on a first launch
     * the step prompt runs, then the app prompt, and then the final branch is reached.
     */
    private fun getPermission() {
        var lastCheckTime = StepPrefs.getInstance().lastCheckTime
        var permissionEnable = (System.currentTimeMillis() - lastCheckTime) > H_24_MS
        val sensorManager = StepApplication.getInstance().getSystemService(StringDecoder.decode("")) as SensorManager
        // The step permission stage needs all of these: a step-detector sensor, API 29 or higher,
        // the StepPermission group not yet granted, and more than 24 hours since lastCheckTime.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR) != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            && !PermissionUtils.hasPermissions(
                StepApplication.getInstance(),
                *StepPermission.INFO.permissions
            ) && permissionEnable
        ) {
            // The check time is recorded before requesting, so the posted rerun moves on instead
            // of prompting again.
            StepPrefs.getInstance().recordLastCheckTime()
            binding.cvPermissionTip.visible(true)
            binding.tvPermissionTitle.text = StepPermission.INFO.title
            binding.tvPermissionTip.text = StepPermission.INFO.tip
            isRequestPermission = false
            PermissionUtils.request(this, "${StepPermission.INFO.title}${StringDecoder.decode("")}${StepPermission.INFO.tip}", StepPermission.INFO.rationale,
                *StepPermission.INFO.permissions,
                ready = { binding.root.post { getPermission() } },
                notGranted = { binding.root.post { getPermission() } })
        } else {
            // These locals shadow the outer ones. This stage times its cooldown with
            // lastWithdrawTime and recordLastWithdrawTime.
            var lastCheckTime = StepPrefs.getInstance().lastWithdrawTime
            var permissionEnable = (System.currentTimeMillis() - lastCheckTime) > H_24_MS
            if (!PermissionUtils.hasPermissions(
                    StepApplication.getInstance(),
                    *AppPermission.INFO.permissions
                ) && permissionEnable
            ) {
                StepPrefs.getInstance().recordLastWithdrawTime()
                binding.tvPermissionTitle.text = AppPermission.INFO.title
                binding.tvPermissionTip.text = AppPermission.INFO.tip
                binding.cvPermissionTip.visible(true)
                isRequestPermission = false
                PermissionUtils.request(this, "${AppPermission.INFO.title}${StringDecoder.decode("")}${AppPermission.INFO.tip}", AppPermission.INFO.rationale,
                    *AppPermission.INFO.permissions,
                    ready = { binding.root.post { getPermission() } },
                    notGranted = { binding.root.post { getPermission() } })
            } else {
                // No prompt is due: the tip card hides, the flag opens the path for showDialog,
                // and other listeners learn through PermissionCheckedEvent that the permission
                // flow has ended.
                binding.cvPermissionTip.visible(false)
                isRequestPermission = true
                binding.goldText.postDelayed({
                    showDialog()
                }, 1000)
                EventBus.getDefault().post(PermissionCheckedEvent())
            }
        }
    }

    private fun showDialog() {
        if (isRequestPermission) {
            // A new-user flag with cashBalanceFen of at least 8800 goes straight to the check-in
            // path. For example, 9000 leads to check-in, while 5000, or a missing flag, opens
            // NewUserDialog, whose skip also leads to check-in.
            if (StepPrefs.getInstance().isNewUserFlag && StepPrefs.getInstance().cashBalanceFen.toInt() >= 8800) {
                showCheckInOrCommonDialog()
            } else {
                showNewUserDialog()
            }

        }
    }

    @SuppressLint("SetTextI18n")
    private fun showHeartBeatAnimator() {
        HeartBeatAnimatorUtils(viewLifecycleOwner.lifecycle).startAnimator(binding.goldText)
    }

    /**
     * Passed to CheckInDialog. Retry sets it to false before reopening, so only the retried dialog
     * gets false, and it is set back to true right after show.
     */
    private var isNeedReportCheckInDialogShow = true

    @SuppressLint("SetTextI18n")
    fun showCheckInDialog() {
        val act = activity ?: return
        val dialog = CheckInDialog.newInstance(isNeedReportCheckInDialogShow)
        dialog.setCommonRedPkgListener(object : CommonRedPkgListener {
            override fun onRetry() {
                super.onRetry()
                this@HomeFragment.isNeedReportCheckInDialogShow = false
                showCheckInDialog()
            }

            override fun onSkip() {
                super.onSkip()
                //跳过
                showCommonDialog()
            }

            override fun onComplete() {
                super.onComplete()
                StepPrefs.getInstance().appendTimestamp(GoalCalculator.getUserInfo().id.toString()) //记录今天已经签到
                // weekCount grows by one for each completed check-in, next to the timestamp
                // appended for this user's id.
                StepPrefs.getInstance().weekCount += 1
                EventBus.getDefault().post(CheckInCompleteEvent())
            }
        })
        dialog.show(act.supportFragmentManager, System.currentTimeMillis().toString())
        if (!this.isNeedReportCheckInDialogShow) {
            this.isNeedReportCheckInDialogShow = true
        }
    }

    @SuppressLint("SetTextI18n")
    fun showCommonDialog() {

        val act = activity ?: return
        val dialog = CommonRedPacketOpenDialog.createInstance(TaskSource.getHomeSource(), StringDecoder.decode(""))
        dialog.setCommonRedPkgListener(object : CommonRedPkgListener {
            override fun onRetry() {
                super.onRetry()
                showCommonDialog()
            }

            override fun onSkip() {
                super.onSkip()
                // The guide starts only if it has not been shown. It runs now when position is 0
                // and the window has focus. Otherwise it is stored in guideRunnable for the focus
                // listener or onResume.
                if (!GoalCalculator.isGuideShown()) {
                    val position = (dialog.activity as? MainActivity)?.position ?: -1
                    if (position == 0 && isWindowHasFocus) {
                        showNewUserGuideStep1()
                    } else {
                        guideRunnable = object : Runnable {
                            override fun run() {
                                showNewUserGuideStep1()
                            }
                        }
                    }
                }
            }
        })
        dialog.show(act.supportFragmentManager, System.currentTimeMillis().toString())
    }

    fun showNewUserDialog() {
        val act = activity ?: return
        val dialog = NewUserDialog(act)
        dialog.setListener(object : CommonRedPkgListener {
            override fun onRetry() {
                super.onRetry()
                showNewUserDialog()
            }

            override fun onSkip() {
                super.onSkip()
                // Skipping the new-user dialog continues into the check-in path, the same one
                // showDialog takes for a new user with at least 8800 fen.
                showCheckInOrCommonDialog()
            }


        })
        dialog.show()
    }

    /**
     * The timestamps under the user id form the check-in streak. If the latest one is today, the
     * common dialog opens. Every other path opens the check-in dialog and only decides whether to
     * clear the streak first. For example, with check-ins on Monday and Tuesday and today
     * Thursday, the gap is 2, so the streak clears. With seven daily check-ins and today the next
     * day, the gap is 1 and the size is 7, so the streak also clears and a new week starts.
     */
    fun showCheckInOrCommonDialog() {
        val key = GoalCalculator.getUserInfo().id.toString()
        val timeList = StepPrefs.getInstance().getTimestamps(key)
        if (timeList.isNotEmpty()) {
            val now = System.currentTimeMillis()
            val timeMax: Long = timeList.max()
            val signedToday = TimeUtils.isSameDay(timeMax, now)
            if (signedToday) {
                //如果当天已经签到 显示通用弹窗
                showCommonDialog()
            } else {
                //如果昨天+今天签到
                if (TimeUtils.daysBetween(timeMax, now) != 1) {
                    //时间差超过1天了
                    //清空数据
                    StepPrefs.getInstance().clearKey(key)
                    showCheckInDialog()
                } else {
                    //昨天签到过
                    if (timeList.size == 7) {
                        //已经签到过7天清空一周
                        StepPrefs.getInstance().clearKey(key)
                        showCheckInDialog()
                    } else {
                        //没有签到过七天 显示签到弹窗
                        showCheckInDialog()
                    }
                }
            }

        } else {
            //没有签到过 显示签到弹窗
            showCheckInDialog()
        }
    }

    /**
     * Non-zero counts below 100 are raised to 100 before conversion. The converted amount is
     * divided by exchangeRate × 100, truncated to two decimals. For example, with a rate of 100
     * the divisor is 10000, so 50 shows 0.01 and 12345 shows 1.23, while zero shows 0.00. The
     * count label always shows the raw redPackets. A zero rate makes divide throw
     * ArithmeticException.
     */
    @SuppressLint("SetTextI18n")
    internal fun setTopBarRedPackets(isAnim: Boolean) {
        val redPackets: Long = GoalCalculator.getUserInfo().redPackets
        val num: BigDecimal
        if (redPackets == 0L) {
            num = BigDecimal(redPackets)
        } else {
            num = BigDecimal(kotlin.math.max(redPackets, 100L))
        }
        val redPacketsCash: BigDecimal =
            num.divide(
                BigDecimal.valueOf(GoalCalculator.getExchangeRate() * 100),
                2,
                RoundingMode.DOWN
            )
        // When animated, each label passes its current text as the start value and the new value
        // as the target to setContent.
        if (isAnim) {
            val amountStr = binding.include.tvRedPackets.text.toString()
            binding.include.tvRedPackets.setContent("$amountStr", redPackets.toString())
        } else {
            binding.include.tvRedPackets.text = redPackets.toString()
        }
        if (isAnim) {
            val amountStr = binding.include.tvRedPacketsCash.text.toString()
            binding.include.tvRedPacketsCash.setContent("$amountStr", redPacketsCash.toString())
        } else {
            binding.include.tvRedPacketsCash.text = redPacketsCash.toString()
        }
    }

    private fun setTopBarCash(isAnim: Boolean) {
        // cashBalanceText is shown exactly as stored in StepPrefs, with no conversion.
        val cashText: String = StepPrefs.getInstance().cashBalanceText
        if (isAnim) {
            val amountStr = binding.include.tvCash.text.toString()
            binding.include.tvCash.setContent(amountStr, cashText)
        } else {
            binding.include.tvCash.text = cashText
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe
    fun onAppCashUpdateEvent(event: AppCashUpdateEvent) {
        setTopBarCash(true)
        // In cash mode progress is recomputed with the same rule as initView: 300 fen per percent,
        // capped at 100.
        if (GoalCalculator.isCashMode()) {
            binding.llWithdraw.visible(true)
            val progress = min(100L, StepPrefs.getInstance().cashBalanceFen / 300)
            binding.pbSplashLoadAd.progress = progress.toInt()
            binding.progressText.text = StepApplication.getInstance()
                .getString(R.string.home_progress_text, progress.toString())
        }
    }

    @Subscribe
    fun onDateChangeEvent(event: DateChangeEvent) {
        // The guard skips the update if the event arrives before onCreateView assigns binding.
        // After the label updates, the config is fetched again.
        if (::binding.isInitialized) {
            binding.step?.text = StepPrefs.getInstance().lastUpdateTime.toString()
            initData()
        }
    }

    @Subscribe
    fun onNetChangeEvent(event: NetChangeEvent) {
        // After a connectivity change the config is fetched again, and onRedPkgUpdateEvent is
        // called directly to redraw the progress and the animated top bar. Errors are ignored.
        ApiClient.getInstance().getConfig(object : ApiCallback<UserConfig> {
            override fun onSuccess(config: UserConfig) {
                GoalCalculator.updateConfig(config)
                onRedPkgUpdateEvent(RedPkgUpdateEvent())
            }

            override fun onError(error: ApiException) {

            }

            override fun onFailure(message: String) {
            }
        })
    }

    @Subscribe
    fun onRedPacketFlyAnimEndEvent(event: RedPacketFlyAnimEndEvent) {
        if (activity == null) return
    }

    @SuppressLint("SetTextI18n")
    @Subscribe
    fun onRedPkgUpdateEvent(event: RedPkgUpdateEvent) {
        if (GoalCalculator.isCashMode()) return
        // Progress is redPackets divided by the withdraw threshold, then clamped to 1..100, so it
        // never shows empty. For example, 1250 of 5000 gives 25, 0 gives 1, and 9000 gives 100.
        // With a zero threshold, a positive count becomes Infinity and shows 100, and zero becomes
        // NaN and shows 1.
        var progress = ((GoalCalculator.getUserInfo().redPackets.toFloat() / GoalCalculator.getWithdrawThreshold()) * 100).toInt()
        binding.llWithdraw.visible(true)
        progress = kotlin.math.max(min(100, progress), 1)
        binding.pbSplashLoadAd.progress = progress
        binding.progressText.text =
            StepApplication.getInstance().getString(R.string.home_progress_text, progress.toString())
        setTopBarRedPackets(true)
    }

    @SuppressLint("SetTextI18n")
    @Subscribe
    fun onStepUpdateEvent(event: StepUpdateEvent) {
        val lastUpdateTime = StepPrefs.getInstance().lastUpdateTime
        // The value is read first, but the label is written only once binding exists.
        if (::binding.isInitialized) {
            binding.step?.text = lastUpdateTime.toString()
        }
    }

    @Subscribe
    fun onUserRedPkgReduceEvent(event: UserRedPkgReduceEvent) {
        // After red packets are spent, the config and progress are reloaded through the same path
        // as startup.
        initData()
    }

    companion object {
        /**
         * This is 86,400,000 ms, which fits in an Int. It is the cooldown between prompts for each
         * permission stage.
         */
        private const val H_24_MS = 24 * 60 * 60 * 1000

        private const val ACTIVITY_CODE = 100004
        private const val STORAGE_CODE = 100003
        private val TAG = StringDecoder.decode("")

        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * The guide's first step, waiting until this screen has window focus at position 0. Whichever
     * of the focus listener or onResume runs it first also clears it.
     */
    private var guideRunnable: Runnable? = null
    /**
     * Starts as true, so onResume can run a pending guide before any focus change is reported.
     */
    private var isWindowHasFocus = true

    /**
     * Each guide step inflates its layout, highlights one target on the activity's decor view, and
     * moves to the next step from next_guide. The target heights are read when the step is shown
     * and are 0 if the view has not been laid out yet.
     */
    private fun showNewUserGuideStep1() {
        val act = activity ?: return
        val contentView = layoutInflater.inflate(
            R.layout.view_guide_flow1,
            null,
            false
        )
        // The offset moves the highlight up by half the target's height, and a radius of half the
        // height rounds the rectangle into a pill.
        val guideView = GuideView.Builder.with(act)
            .setTarget(binding.fakeGoldText)
            .setContent(contentView)
            .setDirection(GuideView.Direction.BOTTOM)
            .setShape(GuideView.Shape.RECTANGULAR)
            .setOffset(0, -binding.fakeGoldText.height / 2)
            .setRadius(binding.fakeGoldText.height / 2)
            .build()
        guideView.show(act.window.decorView as ViewGroup)
        contentView.findViewById<View>(R.id.next_guide).setOnClickListener {
            guideView.dismiss()
            showNewUserGuideStep2()
        }
    }

    private fun showNewUserGuideStep2() {
        val act = activity ?: return
        val contentView = layoutInflater.inflate(
            R.layout.view_guide_flow2,
            null,
            false
        )
        // The content sits to the right of the second bubble. It is shifted left by dp_75 and down
        // by half the bubble's height, with a fixed 20 px radius.
        val guideView = GuideView.Builder.with(act)
            .setTarget(binding.redPkg2)
            .setContent(contentView)
            .setDirection(GuideView.Direction.RIGHT)
            .setShape(GuideView.Shape.RECTANGULAR)
            .setOffset(-act.resources.getDimensionPixelOffset(R.dimen.dp_75), binding.redPkg2.height / 2)
            .setRadius((20))
            .build()
        guideView.show(act.window.decorView as ViewGroup)
        contentView.findViewById<View>(R.id.next_guide).setOnClickListener {
            guideView.dismiss()
            showNewUserGuideStep3()
        }
    }

    private fun showNewUserGuideStep3() {
        val act = activity ?: return
        val contentView = layoutInflater.inflate(
            R.layout.view_guide_flow3,
            null,
            false
        )

        val guideView = GuideView.Builder.with(act)
            .setTarget(binding.headBar)
            .setContent(contentView)
            .setDirection(GuideView.Direction.RIGHT_BOTTOM)
            .setShape(GuideView.Shape.RECTANGULAR)
            .setOffset(-act.resources.getDimensionPixelOffset(R.dimen.dp_186), -binding.headBar.height / 2)
            .setRadius(binding.headBar.height / 2)
            .build()
        guideView.show(act.window.decorView as ViewGroup)
        contentView.findViewById<View>(R.id.next_guide).setOnClickListener {
            guideView.dismiss()
            // The last step ends the same way as the withdraw buttons. Cash mode opens
            // CashWithdrawDialog, otherwise the balance activity opens using the clicked view's
            // context.
            if (GoalCalculator.isCashMode()) {
                activity?.supportFragmentManager?.let { fm ->
                    CashWithdrawDialog()
                        .show(fm, "")
                }
            } else {
                val intent = Intent(
                    it.context,
                    UserAccountBalanceActivity::class.java
                )
                activity?.startActivity(intent)
            }
        }
    }
}
