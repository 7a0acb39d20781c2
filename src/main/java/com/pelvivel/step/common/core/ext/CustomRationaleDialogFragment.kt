/*
 * Supplies the PermissionX rationale dialog with its own layout. The base class
 * RationaleDialogFragment receives the list of permissions to request and the views that act as
 * its positive and negative buttons. The binding is inflated in onCreateView, then the confirm
 * label and the title text are applied. onStart gives the window a transparent background and
 * stretches it to fill the screen.
 */
package com.pelvivel.step.common.core.ext

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.pelvivel.step.R
import com.pelvivel.step.databinding.DialogCommonPermissionBinding
import com.permissionx.guolindev.dialog.RationaleDialogFragment

class CustomRationaleDialogFragment(
    val permissionList: List<String> = emptyList(),
    val title: CharSequence = ""
) : RationaleDialogFragment() {

    /**
     * The button getters read this, so they need onCreateView to have run first.
     */
    private lateinit var binding: DialogCommonPermissionBinding

    override fun getPositiveButton(): View {
        return binding.tvSetting
    }

    override fun getNegativeButton(): View {
        return binding.tvCancel
    }

    override fun getPermissionsToRequest(): List<String> {
        // The list comes straight from the constructor; it is empty when none was passed.
        return permissionList
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogCommonPermissionBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        binding.tvSetting.setText(R.string.confirm)
        // title defaults to an empty string, which leaves the content view blank.
        binding.tvContent.setText(title)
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

}
