/*
 * Shows the permission dialog with a tvSetting button that launches an intent built from decoded
 * strings through an activity-result launcher. When that activity returns, the callback posts a
 * click on the confirm view. getPositiveButton hands that same view to PermissionX, so the
 * library's positive-button handling runs without the user tapping. tvCancel serves as the
 * negative button.
 */
package com.pelvivel.step.common.core.ext

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import app.config.StringDecoder
import com.pelvivel.step.R
import com.pelvivel.step.databinding.DialogCommonPermissionBinding
import com.permissionx.guolindev.dialog.RationaleDialogFragment

class ForwardToSettingDialogFragment(
    val permissionList: List<String> = emptyList(),
    val title: CharSequence = "",
) : RationaleDialogFragment() {

    private lateinit var binding: DialogCommonPermissionBinding

    /**
     * The launcher is registered in a field initializer, at construction, which meets the rule
     * that activity-result launchers must be registered before the fragment is created.
     */
    private val forwardToSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Posting moves the click onto the view's message queue instead of running it inside
            // the result callback.
            binding.root.post {
                //从设置页返回后自动点击确认按钮
                binding.confirm.performClick()
            }
        }

    private fun forwardToSettings() {
        val intent = Intent(StringDecoder.decode(""))
        val uri = Uri.fromParts(StringDecoder.decode(""), StringDecoder.decode(""), null)
        intent.data = uri
        forwardToSettingsLauncher.launch(intent)
    }

    override fun getPermissionsToRequest(): List<String> {
        return permissionList
    }

    override fun getPositiveButton(): View {
        return binding.confirm
    }

    override fun getNegativeButton(): View? {
        return binding.tvCancel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogCommonPermissionBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvSetting.setText(R.string.go_setting)
        binding.tvContent.setText(title)
        binding.tvSetting.setOnClickListener {
            // The launch only happens while the fragment has a context, that is, while it is
            // attached.
            context?.let {
                forwardToSettings()
            }
        }
    }
}
