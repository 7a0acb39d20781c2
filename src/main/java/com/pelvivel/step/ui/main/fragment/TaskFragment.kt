/*
 * Runs the daily task screen. It has two parts: a seven-day check-in row with its reward dialogs,
 * and a task list whose rows come from the DAO and are refreshed on EventBus events. Check-in
 * state lives in StepPrefs as a per-user list of timestamps. checkToSign decides whether the
 * streak continues, restarts or is already done today; showCheckInDialog records a new timestamp
 * when its dialog completes; and initSignIn redraws the row from that list. Task state lives in
 * the DAO. Step and share events move a task from status 0 to 1 when its goal is met,
 * TaskItemListener moves it to 2 after its reward, and updateTask counts consecutive days on which
 * every task reached 2.
 */
package com.pelvivel.step.ui.main.fragment

import android.annotation.SuppressLint
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.pelvivel.step.R
import com.pelvivel.step.app.StepApplication
import com.pelvivel.step.common.core.base.BaseFragment
import com.pelvivel.step.common.core.base.annotation.BindEventBus
import com.pelvivel.step.common.core.base.annotation.BindStatusBar
import com.pelvivel.step.data.DB
import com.pelvivel.step.databinding.FragmentTaskBinding
import com.pelvivel.step.ui.dialog.common.CommonRedPacketLoadingDialog

import org.greenrobot.eventbus.Subscribe

import app.config.AndroidUtils
import app.config.CheckInEvent
import app.config.CommonRedPkgListener
import app.config.DateChangeEvent
import app.config.DateUtils
import app.config.FinishDaysEvent
import app.config.GoalCalculator
import app.config.Logger
import app.config.PermissionConfig
import app.config.PermissionUtils
import app.config.StatusBarHelper
import app.config.StepPrefs
import app.config.StepUpdateEvent
import app.config.StringDecoder
import app.config.TaskUpdateEvent
import app.config.ViewUtils
import app.config.WxShareEvent

@BindEventBus
@BindStatusBar
class TaskFragment : BaseFragment() {
    /**
     * Assigned in onCreateView. Every handler here reads it, so any call that reaches binding
     * before the view is inflated throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentTaskBinding
    /**
     * Created on first use in onViewCreated. Its click listener keeps a reference to this fragment
     * so rows can open dialogs, start activities and call back into updateTask and getPermission.
     */
    private val mAdapter by lazy {
        TaskAdapter().apply {
            setOnItemDoClickListener(
                TaskItemListener(
                    this@TaskFragment
                )
            )
        }
    }

    companion object {
        const val ACTIVITY_CODE = 100005

        fun newInstance(): TaskFragment {
            return TaskFragment()
        }
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        binding = FragmentTaskBinding.inflate(inflater, container, false)
        return binding.root
    }

    @org.greenrobot.eventbus.Subscribe
    fun onDateChangeEvent(dateChangeEvent: DateChangeEvent) {
        initSignIn()
        initData()
        updateWxShareWithNoCallBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarHelper.initStatusBar(this)
        binding.run {
            rvTask.adapter = mAdapter
            rvTask.layoutManager = LinearLayoutManager(context)
            // Shows the streak of consecutive all-tasks-done days kept in StepPrefs; updateTask
            // and onFinishDays rewrite this text later.
            tvDailyTaskFinishDes.text = String.format(
                StepApplication.getInstance()
                    .getString(R.string.task_finish_days), StepPrefs.getInstance().getMaxTaskCount()
            )

            // Passing false means a tap on this button, unlike a tap on a day cell, opens the
            // common red packet dialog when today is already checked in.
            tvToSign.setOnClickListener {
                checkToSign(false)
            }
            initSignIn()
            initData()
            // Applies one pending share recorded by the share branch of TaskItemListener, if there
            // is one.
            updateWxShareWithNoCallBack()
        }
    }

    /**
     * Chooses the check-in dialog from the user's stored timestamps, taking the last entry as the
     * newest. If today is already checked in, nothing new is recorded, and only the button
     * (isCheckInView false) opens the common dialog. If the last check-in was not yesterday, or
     * seven days are stored, the list is cleared so the coming check-in is day 1. Otherwise the
     * streak continues: for example, two timestamps ending yesterday lead to a dialog for day 3.
     */
    private fun checkToSign(isCheckInView: Boolean) {
        val userId = GoalCalculator.currentUser().userId.toString()
        val checkInTimes = StepPrefs.getInstance().getTimestamps(userId)
        if (checkInTimes.isNotEmpty()) {
            val currentTimeMillis = System.currentTimeMillis()
            val latestTime = checkInTimes.last()
            if (DateUtils.isSameDay(latestTime, currentTimeMillis)) {
                if (!isCheckInView) {
                    showCommonDialog(this@TaskFragment)
                }
                return
            } else {
                // A gap other than one day, e.g. three days, breaks the streak. Clearing before
                // the dialog makes showCheckInDialog count the coming check-in as day 1.
                if (DateUtils.dayDifference(latestTime, currentTimeMillis) != 1) {
                    //非连续签到
                    StepPrefs.getInstance().clearKey(userId)
                    showCheckInDialog(StringDecoder.a(""))
                    return
                }
            }
            // Reached only when the last check-in was yesterday. A complete week starts over
            // instead of growing to an eighth day.
            if (checkInTimes.size == 7) {
                StepPrefs.getInstance().clearKey(userId)
                showCheckInDialog(StringDecoder.a(""))
                return
            }
            showCheckInDialog(StringDecoder.a(""))
        } else {
            showCheckInDialog(StringDecoder.a(""))
        }
    }

    /**
     * Shown when today's check-in is already done. No completion listener is set here, so this
     * fragment records nothing when the dialog finishes.
     */
    private fun showCommonDialog(fragment: TaskFragment) {
        Logger.debug(StringDecoder.a(""))
        // activity is null once the fragment is detached, and then no dialog is shown.
        fragment.activity?.let {
            val commonLoadingRedPacketDialog =
                CommonRedPacketLoadingDialog.newInstance(
                    redPkgType = 0,
                    cashNumber = 0L,
                    pageType = StringDecoder.a("")
                )

            commonLoadingRedPacketDialog.show(
                it.supportFragmentManager,
                ""
            )
        }
    }

    /**
     * Called by TaskItemListener for the step tasks. Permissions are requested only when the
     * device has a step detector, runs Android 10 (Q) or later, and lacks the step counter
     * permissions. In every other case, including permissions already granted, the user just sees
     * the task_not_finish toast.
     */
    fun getPermission() {
        val sensorManager = StepApplication.getInstance()
            .getSystemService(StringDecoder.a("")) as SensorManager
        if (sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR) != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!PermissionUtils.hasPermissions(
                    StepApplication.getInstance(),
                    *PermissionConfig.stepCounter.permissions
                )
            ) {
                PermissionUtils.requestPermissions(
                    this,
                    PermissionConfig.stepCounter.header + StringDecoder.a("") + PermissionConfig.stepCounter.footer,
                    PermissionConfig.stepCounter.rationale,
                    *PermissionConfig.stepCounter.permissions
                )
            } else {
                AndroidUtils.showToastDefault(
                    StepApplication.getInstance(),
                    StepApplication.getInstance().getString(R.string.task_not_finish)
                )
            }
        } else {
            AndroidUtils.showToastDefault(
                StepApplication.getInstance(),
                StepApplication.getInstance().getString(R.string.task_not_finish)
            )
        }
    }

    /**
     * day is the number of the check-in being offered: stored timestamps plus one, so it is 1
     * after a cleared streak. Days 3 and 7 get the larger title and a cash packet (redPkgType 1,
     * cashNumber 1). Other days get a cash packet only when the bonus is enabled. For example,
     * with six stored days, day is 7 and both flags are true.
     */
    private fun showCheckInDialog(pageType: String) {
        Logger.debug(StringDecoder.a(""))
        val day =
            StepPrefs.getInstance().getTimestamps(GoalCalculator.currentUser().userId.toString()).size + 1
        var isStyleTitleSizeBig = (day == 3 || day == 7)
        var isCashRedPacket = (day == 3 || day == 7) || GoalCalculator.isBonusEnabled()

        activity?.let {
            val commonLoadingRedPacketDialog =
                CommonRedPacketLoadingDialog.newInstance(
                    redPkgType = if (isCashRedPacket) 1 else 0,
                    cashNumber = if (isStyleTitleSizeBig) 1L else 0L,
                    pageType = pageType
                )

            commonLoadingRedPacketDialog.setCommonRedPkgListener(object :
                CommonRedPkgListener {
                // The check-in is stored only here, on completion. A timestamp is appended for the
                // user, weekCount rises by one, and the row is redrawn so the button and day cells
                // show today as done.
                override fun onComplete() {
                    super.onComplete()
                    val userId = GoalCalculator.currentUser().userId.toString()
                    StepPrefs.getInstance().appendTimestamp(userId)
                    StepPrefs.getInstance().apply {
                        weekCount += 1
                    }
                    this@TaskFragment.initSignIn()
                }
            })

            commonLoadingRedPacketDialog.show(
                it.supportFragmentManager,
                ""
            )
        }
    }

    /**
     * Adds every task row from the DAO to the adapter; onViewCreated and onDateChangeEvent call it
     * after initSignIn.
     */
    override fun initData() {
        super.initData()
        mAdapter.addData(DB.getInstance().taskDao.all)
    }


    /**
     * Redraws the check-in row from the stored timestamps. With no timestamps latestTime is 0L,
     * which is not today, so the button offers to sign in. The countdown label counts to the next
     * milestone day: size 1 gives 3 - 1 = 2, and size 4 gives 7 - 4 = 3. At size 7 the countdown
     * views are hidden and the week-complete label shows.
     */
    @SuppressLint("SetTextI18n")
    fun initSignIn() {
        binding.tvSignDays.text =
            String.format(
                StepApplication.getInstance().getString(R.string.sign_days),
                StepPrefs.getInstance().getWeekCount()
            )
        val checkInTimes =
            StepPrefs.getInstance().getTimestamps(GoalCalculator.currentUser().userId.toString())

        val size = checkInTimes.size
        val latestTime = if (checkInTimes.isNotEmpty()) checkInTimes.last() else 0L
        binding.tvToSign.text =
            if (DateUtils.isSameDay(latestTime, System.currentTimeMillis()))
                StepApplication.getInstance().getString(R.string.get_red_packet)
            else
                StepApplication.getInstance().getString(R.string.to_sign)
        binding.tvSigninDayProgress.text = String.format(
            StepApplication.getInstance().getString(
                R.string.sign_in_days
            ), size
        )

        if (size == 7) {
            ViewUtils.setGone(binding.tv1)
            ViewUtils.setGone(binding.tvSigninDay)
            ViewUtils.setGone(binding.tv2)
            ViewUtils.setGone(binding.tvCashNumber)
            ViewUtils.setVisible(binding.tvSignIn7Day)
        } else {
            ViewUtils.setVisible(binding.tv1)
            ViewUtils.setVisible(binding.tvSigninDay)
            ViewUtils.setVisible(binding.tv2)
            ViewUtils.setVisible(binding.tvCashNumber)
            ViewUtils.setGone(binding.tvSignIn7Day)
            if (size < 3) {
                binding.tvSigninDay.text = String.format(
                    StepApplication.getInstance().getString(
                        R.string.day
                    ), 3 - size
                )
            } else {
                binding.tvSigninDay.text = String.format(
                    StepApplication.getInstance().getString(
                        R.string.day
                    ), 7 - size
                )
            }
        }

        var views = arrayOf(
            binding.checkIn1,
            binding.checkIn2,
            binding.checkIn3,
            binding.checkIn4,
            binding.checkIn5,
            binding.checkIn6,
            binding.checkIn7
        )

        // Done days are unselected and the rest selected: with size 2, cells 0 and 1 are
        // unselected and cells 2 to 6 are selected.
        for (i in 0..6) {
            views[i].isSelected = i >= size
        }

        // The day-3 and day-7 markers hide once those days are reached.
        if (size >= 3)
            binding.tvMark1.visibility = View.INVISIBLE
        else
            binding.tvMark1.visibility = View.VISIBLE

        if (size >= 7)
            binding.tvMark2.visibility = View.INVISIBLE
        else
            binding.tvMark2.visibility = View.VISIBLE

        // The next unchecked day opens the check-in; a full week has no next day to attach to
        if (!DateUtils.isSameDay(System.currentTimeMillis(), latestTime) && size < views.size)
            views[size].setOnClickListener { checkToSign(true) }

        // In bonus or blocked-channel mode both markers get the same three-part text at the sp_9
        // size, measured in pixels. The middle part is drawn 1.5555556 times larger, so an 18 px
        // base becomes 28 px.
        if (GoalCalculator.isBonusEnabled() || StepApplication.isChannelBlocked()) {
            binding.tvMark1.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                StepApplication.getInstance().resources.getDimensionPixelOffset(R.dimen.sp_9)
                    .toFloat()
            )
            binding.tvMark2.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                StepApplication.getInstance().resources.getDimensionPixelOffset(R.dimen.sp_9)
                    .toFloat()
            )

            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(StringDecoder.a(""))
            val startSize = spannableStringBuilder.length
            spannableStringBuilder.append(StringDecoder.a(""))
            // SPAN_INCLUSIVE_EXCLUSIVE keeps the span from stretching over the third part, which
            // is appended at its end, so only the middle part is enlarged.
            spannableStringBuilder.setSpan(
                RelativeSizeSpan(1.5555556f),
                startSize,
                spannableStringBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.append(StringDecoder.a(""))
            // An immutable copy lets both markers share one text object.
            val spannedString = SpannedString(spannableStringBuilder)
            binding.tvMark1.text = spannedString
            binding.tvMark2.text = spannedString
        }
    }

    @org.greenrobot.eventbus.Subscribe
    fun onCheckIn(event: CheckInEvent) {
        initSignIn()
    }

    @org.greenrobot.eventbus.Subscribe
    fun onFinishDays(event: FinishDaysEvent) {
        binding.tvDailyTaskFinishDes.text = String.format(
            StepApplication.getInstance()
                .getString(R.string.task_finish_days), StepPrefs.getInstance().getMaxTaskCount()
        )
    }

    @org.greenrobot.eventbus.Subscribe
    fun onWxShare(event: WxShareEvent) {
        val task = DB.getInstance().taskDao.findByCode(StringDecoder.a(""))
        if (task.isActive()) {
            task.progress++
            if (task.progress >= task.target && task.status == 0) {
                task.status = 1
            }
            DB.getInstance().taskDao.update(task)
            updateTask(TaskUpdateEvent())
        }
    }

    @Subscribe
    fun onStepUpdateEvent(event: StepUpdateEvent) {
        val todaySteps = StepPrefs.getInstance().lastUpdateTime
        //领取任务
        if (DB.getInstance().taskDao.findByCode(StringDecoder.a("")).status == 0) {
            if (todaySteps >= StepApplication.taskTypes.get(2)) {
                updateTask(StringDecoder.a(""))
            }
        }
        if (DB.getInstance().taskDao.findByCode(StringDecoder.a("")).status == 0) {
            if (todaySteps >= StepApplication.taskTypes.get(4)) {
                updateTask(StringDecoder.a(""))
            }
        }
        if (DB.getInstance().taskDao.findByCode(StringDecoder.a("")).status == 0) {

            if (todaySteps >= StepApplication.taskTypes.get(6)) {
                updateTask(StringDecoder.a(""))
            }
        }
        if (DB.getInstance().taskDao.findByCode(StringDecoder.a("")).status == 0) {
            if (todaySteps >= StepApplication.taskTypes.get(8)) {
                updateTask(StringDecoder.a(""))
            }
        }
        updateTask(TaskUpdateEvent())
    }

    /**
     * Recomputes the finished-days streak and refreshes the list. isFinished is true only when
     * every task has status 2, and also for an empty list, because return@forEach only skips to
     * the next task. The streak is compared with lastAdTime: a one-day difference adds one, any
     * other non-zero difference restarts it at 1, and zero leaves it, so each day counts at most
     * once. recordAdTime then marks today as counted.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe
    fun updateTask(event: TaskUpdateEvent) {
        val all = DB.getInstance().taskDao.all
        var isFinished = true
        all.forEach {
            if (it.status != 2) {
                isFinished = false
                return@forEach
            }
        }

        val dayDifference = DateUtils.dayDifference(StepPrefs.getInstance().lastAdTime, System.currentTimeMillis())
        //相差一天
        if (dayDifference == 1) {
            if (isFinished) {
                StepPrefs.getInstance().maxTaskCount += 1
                binding.tvDailyTaskFinishDes.text = String.format(
                    StepApplication.getInstance()
                        .getString(R.string.task_finish_days),
                    StepPrefs.getInstance().getMaxTaskCount()
                )
                StepPrefs.getInstance().recordAdTime()
            }
        } else if (dayDifference != 0) {
            if (isFinished) {
                StepPrefs.getInstance().maxTaskCount = 1
                binding.tvDailyTaskFinishDes.text = String.format(
                    StepApplication.getInstance()
                        .getString(R.string.task_finish_days),
                    StepPrefs.getInstance().getMaxTaskCount()
                )
                StepPrefs.getInstance().recordAdTime()
            }
        }
        mAdapter.addData(all)
    }

    /**
     * Takes one pending share from questCount, which TaskItemListener raises when a share is sent,
     * and applies it through onWxShare. With several pending, later calls from onResume, a date
     * change or view creation take the rest one at a time.
     */
    fun updateWxShareWithNoCallBack() {
        if (StepPrefs.getInstance().questCount > 0) {
            StepPrefs.getInstance().apply {
                questCount -= 1
            }
            onWxShare(WxShareEvent())
        }
    }

    /**
     * Marks a task as goal reached (status 1) and saves it. It does not refresh the list, so
     * onStepUpdateEvent calls the event overload afterwards.
     */
    private fun updateTask(taskCode: String) {
        val task = DB.getInstance().taskDao.findByCode(taskCode)
        task.status = 1
        DB.getInstance().taskDao.update(task)
    }

    /**
     * Applies a pending share and redraws the check-in row each time the screen returns, so a
     * share sent while away and a change of day both show.
     */
    override fun onResume() {
        super.onResume()
        updateWxShareWithNoCallBack()
        initSignIn()
        Logger.info(StringDecoder.a(""))
        binding.lavGuideStartRain.resumeAnimation()
    }

    /**
     * Pauses the animation while the screen is hidden; onResume resumes it.
     */
    override fun onPause() {
        super.onPause()
        binding.lavGuideStartRain.pauseAnimation()
    }
}
