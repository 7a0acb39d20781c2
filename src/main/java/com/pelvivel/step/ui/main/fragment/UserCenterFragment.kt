/*
 * "Me" tab whose four rows each start another activity. Its view comes from the binding inflated
 * in onCreateView, and onViewCreated wires each row's click to open the matching screen.
 */
package com.pelvivel.step.ui.main.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvivel.step.common.core.base.BaseFragment
import com.pelvivel.step.databinding.FragmentUserCenterBinding
import com.pelvivel.step.ui.AboutUsActivity
import com.pelvivel.step.ui.ContactUsActivity
import com.pelvivel.step.ui.withdraw.UserAccountBalanceActivity
import com.pelvivel.step.ui.withdraw.WithdrawDetailActivity

/**
 * “我的”标签：进入余额（提现）、提现明细、关于我们、联系我们
 */
class UserCenterFragment : BaseFragment() {
    /**
     * Set in onCreateView; reading it before then throws.
     */
    private lateinit var binding: FragmentUserCenterBinding

    companion object {
        fun getInstance(): UserCenterFragment {
            // Plain instance with no arguments, so there is no state to restore.
            return UserCenterFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Not attached here; the fragment manager adds the returned root to the container.
        binding = FragmentUserCenterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvAccountBalance.setOnClickListener { open(UserAccountBalanceActivity::class.java) }
        binding.tvWithdrawDetail.setOnClickListener { open(WithdrawDetailActivity::class.java) }
        binding.tvAboutUs.setOnClickListener { open(AboutUsActivity::class.java) }
        binding.tvContactUs.setOnClickListener { open(ContactUsActivity::class.java) }
    }

    private fun open(screen: Class<out Activity>) {
        // requireContext throws if the fragment is detached; clicks only arrive while its view is
        // on screen.
        startActivity(Intent(requireContext(), screen))
    }
}
