/*
 * AlertDialog that formats the yuan amount into its message. Its one button has an empty listener,
 * so clicking it only closes the dialog.
 */
package app.config

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.pelvivel.step.R

/**
 * 现金提现条件未达到（打卡天数或步数不够）的提示弹窗（金额：元）
 */
class WithdrawConditionDialog(activity: Activity, amountYuan: Int) : AlertDialog(activity) {
    init {
        setMessage(activity.getString(R.string.withdraw_condition, amountYuan))
        setButton(BUTTON_POSITIVE, activity.getString(R.string.confirm)) { _, _ -> }
    }
}
