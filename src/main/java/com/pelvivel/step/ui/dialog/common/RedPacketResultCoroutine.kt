/*
 * Adjusts the red-packet result dialog's layouts to fit its host activity, first waiting on the
 * main thread until the host is resumed so host views can be read. The run extension builds a bit
 * mask. Bit 2 marks that the include's red-packet and cash frames were already set, and bit 4
 * marks a SharkActivity host. After the host-specific branch, a fallback sets the include frames
 * when bit 2 is clear. Bit 4 then chooses between the top card and the tab container, and
 * initTabView is called only on the tab path. GoalCalculator.isCashOnly and dialog.redPkgType
 * decide which amount views show.
 */
package com.pelvivel.step.ui.dialog.common

import android.util.TypedValue
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.config.GoalCalculator
import app.config.StringDecoder
import com.pelvivel.step.R
import com.pelvivel.step.ui.SharkActivity
import com.pelvivel.step.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 红包结果展示对话框的协程实现。
 *
 * 该类负责在协程上下文中处理 UI 更新逻辑，并根据不同的宿主 Activity（MainActivity 或 SharkActivity）
 * 动态调整布局显示方式。
 *
 * @param activity 关联的 FragmentActivity 实例，用于判断宿主类型并查找宿主中的视图。
 * @param dialog 当前对话框实例，用于访问视图绑定和对话框属性。
 *
 * ### UI 状态机说明
 *
 * #### 输入条件
 * 1. **宿主 Activity 类型**：MainActivity 或 SharkActivity
 * 2. **GoalCalculator.isCashOnly()**：为 true 时只显示现金布局
 * 3. **红包类型**：redPkgType == 0 时显示红包布局，否则显示现金布局
 *
 * #### UI Flags（位掩码）
 * - `0x00000001` (1)：初始值
 * - `0x00000002` (2)：已设置 include 中的红包/现金布局
 * - `0x00000004` (4)：宿主为 SharkActivity，显示顶部卡片并隐藏 Tab 容器
 */
class RedPacketResultCoroutine(
        private val activity: FragmentActivity,
        private val dialog: CommonRedPacketResultDialog
) {

    /**
     * 执行布局调整的协程。
     *
     * ### 场景一：MainActivity
     * - 等待 Activity 进入 RESUMED
     * - 若指定 Fragment 已恢复：isCashOnly 为 true 时隐藏 `flRedPackets`、显示 `flCash`；
     *   否则根据红包类型显示对应布局
     *
     * ### 场景二：SharkActivity
     * - 等待 Activity 进入 RESUMED
     * - isCashOnly 为 true：复制宿主 `tv_cash` 的文本，隐藏小金额布局，显示大金额布局 `bigCashLayout`
     * - 否则：按宿主金额文本长度调整字号与边距，根据红包类型显示对应布局
     * - 设置飞行动画锚点
     */
    suspend fun CoroutineScope.run() {
        // Only bits 2 and 4 are tested later, so this starting low bit never changes the outcome.
        var flags = 0x00000001
        if (activity is MainActivity) {
            // wait activity resume
            withContext(Dispatchers.Main) {
                // Polls every 10 ms with no timeout, so the coroutine stays suspended for as long
                // as the host remains below RESUMED.
                while (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)){
                    delay(10)
                }
            }
            val fragment =
                    activity.supportFragmentManager.findFragmentByTag(StringDecoder.decode(""))
            // When the fragment is absent or not resumed, bit 2 stays clear and the fallback near
            // the end sets the include frames instead.
            if (fragment != null && fragment.isResumed) {
                flags = flags or 0x00000002
                // A redPkgType of 0 shows the red-packet frame and any other value shows the cash
                // frame.
                val cashPayMode = dialog.redPkgType == 0
                
                if (GoalCalculator.isCashOnly()) {
                    dialog.binding.include.flRedPackets.visibility = GONE
                    dialog.binding.include.flCash.visibility = VISIBLE
                } else {
                    dialog.binding.include.run {
                        // INVISIBLE keeps the hidden frame's space in the layout, unlike the GONE
                        // used by the fallback.
                        flRedPackets.visibility = if (cashPayMode) VISIBLE else INVISIBLE
                        flCash.visibility = if (cashPayMode) INVISIBLE else VISIBLE
                    }
                }
            }
        }
        if (activity is SharkActivity) {
            withContext(Dispatchers.Main) {
                while (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)){
                    delay(10)
                }
            }
            // Setting both bits skips the include fallback and selects the top card instead of the
            // tabs.
            flags = flags or 0x00000002 or 0x00000004
            val tvSharkRedPkgIcon = dialog.binding.tvSharkRedPkgIcon
            // In cash-only mode the fly animation's second anchor is iv1 rather than the small
            // cash icon.
            val cashIcon = if (GoalCalculator.isCashOnly()) dialog.binding.iv1 else dialog.binding.tvSharkCashIcon
            val cashPayMode = dialog.redPkgType == 0
            
            if (GoalCalculator.isCashOnly()) {
                // Copies the amount text straight from the host activity's own view.
                dialog.binding.tvCashShark.text = activity.findViewById<TextView>(R.id.tv_cash).text
                dialog.binding.clSharkCash.visibility = GONE
                dialog.binding.clSharkRedPkg.visibility = GONE
                dialog.binding.bigCashLayout.visibility = VISIBLE
            } else {
                val cashNumberText = activity.findViewById<TextView>(R.id.tv_shark_cash_number).text
                val redPkgNumberText = activity.findViewById<TextView>(R.id.tv_shark_red_pkg_number).text
                val layoutParams = dialog.binding.tvSharkCashNumberUnit.layoutParams as ViewGroup.MarginLayoutParams
                var textSize = R.dimen.sp_20
                var marginBottomValue = R.dimen.dp_3
                // Longer amounts get smaller text and a smaller unit margin; for example, a
                // 7-character amount uses sp_17 and dp_2, while lengths other than 6 to 8 keep
                // sp_20 and dp_3.
                when(cashNumberText.length) {
                    6 -> {
                        textSize = R.dimen.sp_18
                        marginBottomValue = R.dimen.dp_2
                    }
                    7 -> {
                        textSize = R.dimen.sp_17
                        marginBottomValue = R.dimen.dp_2
                    }
                    8 -> {
                        textSize = R.dimen.sp_16
                        marginBottomValue = R.dimen.dp_1
                    }
                }
                // The dimension is resolved to whole pixels and applied in px units, so it is not
                // scaled again as sp.
                dialog.binding.tvSharkCashNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialog.resources.getDimensionPixelSize(textSize).toFloat())
                // Replaces all four margins, setting left, top and right to 0.
                layoutParams.setMargins(0, 0, 0, dialog.resources.getDimensionPixelSize(marginBottomValue))
                dialog.binding.tvSharkCashNumberUnit.layoutParams = layoutParams
                
                dialog.binding.tvSharkCashNumber.text = dialog.getString(R.string.shark_cash_number, cashNumberText)
                dialog.binding.tvSharkRedPkgNumber.text = dialog.getString(R.string.shark_red_pkg_number, redPkgNumberText)
                dialog.binding.clSharkCash.visibility = if (cashPayMode) INVISIBLE else VISIBLE
                dialog.binding.clSharkRedPkg.visibility = if (cashPayMode) VISIBLE else INVISIBLE
                dialog.binding.bigCashLayout.visibility = INVISIBLE
            }
            // The red-packet icon is the first anchor and the chosen cash view is the second.
            dialog.animFlyAnchor = tvSharkRedPkgIcon to cashIcon
        }
        // 构造标志位描述并读取 TAG，结果均未使用
        StringDecoder.decode("") + flags
        dialog.TAG
        // Runs for hosts that are neither activity type, or for a MainActivity whose fragment was
        // not resumed; cash-only mode always forces the cash frame here.
        if (flags and 0x00000002 == 0) {
            dialog.binding.include.run {
                val cashPayMode = !GoalCalculator.isCashOnly() && dialog.redPkgType == 0
                flRedPackets.visibility = if (cashPayMode) VISIBLE else GONE
                flCash.visibility = if (cashPayMode) GONE else VISIBLE
            }
        }
        if (flags and 0x00000004 != 0) {
            dialog.binding.tabContainer.visibility = GONE
            dialog.binding.topCardLayout.visibility = VISIBLE
        } else {
            dialog.binding.run {
                tabContainer.visibility = VISIBLE
                topCardLayout.visibility = INVISIBLE
                // Tabs are initialised only on this path, where the tab container is made visible.
                dialog.initTabView()
            }
        }
    }
}
