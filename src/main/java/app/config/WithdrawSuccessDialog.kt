/*
 * Success dialog that shows the amount in yuan and passes the confirm click to a listener that can
 * be set after construction.
 */
package app.config

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.pelvivel.step.R

/**
 * 提现成功弹窗：显示到账金额（分），点“确定”回调 confirm 监听
 */
class WithdrawSuccessDialog(activity: Activity, amountFen: Int) : AlertDialog(activity) {
    private var onConfirm: DialogInterface.OnClickListener? = null

    init {
        // Fen become yuan by dividing by 100 as a float, so 150 fen passes 1.5 to the string
        // resource.
        setMessage(activity.getString(R.string.withdraw_success, amountFen / 100f))
        // onConfirm is read at click time, so a listener set later still works. With none set, the
        // click only closes the dialog.
        setButton(BUTTON_POSITIVE, activity.getString(R.string.confirm)) { dialog, which ->
            onConfirm?.onClick(dialog, which)
        }
    }

    fun setOnConfirmListener(listener: DialogInterface.OnClickListener) {
        onConfirm = listener
    }
}
