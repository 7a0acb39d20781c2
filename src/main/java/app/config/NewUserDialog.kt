/*
 * Non-cancelable dialog with two buttons, both of which dismiss it first. Open then shows a
 * CommonRedPacketLoadingDialog for the new-user packet and passes the stored listener on to it.
 * Close calls onSkip. The listener is read only when a button is tapped, so setListener must run
 * before that.
 */
package app.config

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.pelvivel.step.R
import com.pelvivel.step.databinding.DialogNewUserBinding
import com.pelvivel.step.ui.dialog.common.CommonRedPacketLoadingDialog

/**
 * 新人红包弹窗：“开”即领新人现金红包（领取结果经 listener 回调，失败重试为 onRetry）；关闭回调 onSkip
 */
class NewUserDialog(private val activity: Activity) : Dialog(activity, R.style.MyDialog) {
    private var listener: CommonRedPkgListener? = null
    private val binding = DialogNewUserBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        // Back presses and outside taps do not close the dialog, so the two buttons are the only
        // ways out.
        setCancelable(false)
        binding.tvOpen.setOnClickListener {
            dismiss()
            openRedPacket()
        }
        binding.ivClose.setOnClickListener {
            dismiss()
            listener?.onSkip()
        }
    }

    fun setListener(listener: CommonRedPkgListener) {
        this.listener = listener
    }

    private fun openRedPacket() {
        // If the activity is not a FragmentActivity, the method returns without showing the
        // loading dialog or calling the listener.
        val fm = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        // 2：新人红包
        val dialog = CommonRedPacketLoadingDialog.newInstance(2, NEW_USER_CASH_FEN, javaClass.simpleName)
        listener?.let { dialog.setCommonRedPkgListener(it) }
        // The current time is used as the fragment tag, so each show gets a distinct tag.
        dialog.show(fm, System.currentTimeMillis().toString())
    }

    companion object {
        // 新人现金（分）：首页以领过新人红包且现金不少于此数为跳过本弹窗的条件
        private const val NEW_USER_CASH_FEN = 8800L
    }
}
