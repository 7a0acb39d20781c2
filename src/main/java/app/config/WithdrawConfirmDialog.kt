/*
 * AlertDialog that formats the yuan amount into its message. Both its buttons have empty
 * listeners, so either one only closes the dialog.
 */
package app.config

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.pelvivel.step.R

/**
 * 现金提现确认弹窗（金额：元）
 */
class WithdrawConfirmDialog(activity: Activity, amountYuan: Int) : AlertDialog(activity) {
    init {
        setMessage(activity.getString(R.string.withdraw_confirm, amountYuan))
        setButton(BUTTON_POSITIVE, activity.getString(R.string.confirm)) { _, _ -> }
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.cancel)) { _, _ -> }
    }
}
