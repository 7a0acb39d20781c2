/*
 * Seven-day check-in dialog. It counts the stored timestamps for the current user and uses that
 * count to mark the seven day cells. Check-in dismisses this dialog and shows a
 * CommonRedPacketLoadingDialog for the next day, passing on the caller's listener. Close dismisses
 * and calls onSkip.
 */
package com.pelvivel.step.ui.dialog.checkin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.config.CommonRedPkgListener
import app.config.GoalCalculator
import app.config.Logger
import app.config.StepPrefs
import com.pelvivel.step.common.core.base.BaseCommonDialog
import com.pelvivel.step.databinding.DialogCheckInBinding
import com.pelvivel.step.ui.dialog.common.CommonRedPacketLoadingDialog

/**
 * 首页的 7 天签到弹窗：已签到的天不选中；签到即领签到红包（领完回调 onComplete，失败重试回调 onRetry），
 * 关闭回调 onSkip
 */
class CheckInDialog : BaseCommonDialog<DialogCheckInBinding>() {
    private var listener: CommonRedPkgListener? = null

    companion object {
        private const val KEY_REPORT_SHOW = "need_report_show"

        fun newInstance(needReportShow: Boolean): CheckInDialog {
            // Kept in arguments so the flag survives the dialog being recreated.
            return CheckInDialog().apply { arguments = bundleOf(KEY_REPORT_SHOW to needReportShow) }
        }
    }

    fun setCommonRedPkgListener(listener: CommonRedPkgListener) {
        this.listener = listener
    }

    override fun getViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> DialogCheckInBinding =
        DialogCheckInBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments?.getBoolean(KEY_REPORT_SHOW) == true) {
            Logger.logShow(TAG)
        }
        // Number of days already checked in, read from timestamps stored under the user id.
        val days = StepPrefs.getInstance().getTimestamps(GoalCalculator.getUserInfo().id.toString()).size
        binding.run {
            listOf(checkIn1, checkIn2, checkIn3, checkIn4, checkIn5, checkIn6, checkIn7)
                .forEachIndexed { i, cell -> cell.isSelected = i >= days }
            tvCheckIn.setOnClickListener {
                // Read before dismiss, because parentFragmentManager throws once this fragment is
                // no longer attached.
                val fm = parentFragmentManager
                dismiss()
                // The day being claimed is the next one after those already recorded.
                openCheckInRedPacket(fm, days + 1)
            }
            ivClose.setOnClickListener {
                dismiss()
                listener?.onSkip()
            }
        }
    }

    // 与任务页签到同一规则：第 3、7 天或加码时为现金红包
    private fun openCheckInRedPacket(fm: FragmentManager, day: Int) {
        // Example: days=2 gives day 3 and type 1; days=0 gives day 1 and type 0 unless the bonus
        // is on; day 8 and later give type 0 unless the bonus is on.
        val redPkgType = if (day == 3 || day == 7 || GoalCalculator.isBonusEnabled()) 1 else 0
        val dialog = CommonRedPacketLoadingDialog.newInstance(redPkgType, 0L, TAG)
        // The caller's listener goes to the loading dialog, so onComplete and onRetry reach the
        // caller from there.
        listener?.let { dialog.setCommonRedPkgListener(it) }
        dialog.show(fm, System.currentTimeMillis().toString())
    }
}
