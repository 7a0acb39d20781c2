/*
 * Lists the user's withdrawal records from WithdrawApi, or an empty-state view when none come
 * back. onCreate binds the layout and the vertical RecyclerView before initView issues the
 * request, which is made only when GoalCalculator does not report withdrawals as disabled.
 */
package com.pelvivel.step.ui.withdraw

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvivel.step.common.core.base.BaseActivity
import com.pelvivel.step.databinding.ActivityWithdrawDetailBinding
import app.config.GoalCalculator
import app.config.RequestCallback
import app.config.ApiException
import app.config.WithdrawApi
import app.config.WithdrawRecord
import app.config.gone
import app.config.setTranslucentStatusBar
import app.config.visible

/**
 * @description： 提现明细界面
 */
open class WithdrawDetailActivity : BaseActivity() {

    private val mAdapter by lazy { WithdrawDetailAdapter() }

    private val binding by lazy { ActivityWithdrawDetailBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        this.setTranslucentStatusBar(true)
        binding.rvIncarnateDetailData.adapter = mAdapter
        binding.rvIncarnateDetailData.layoutManager = LinearLayoutManager(this)
        initView()
    }

    private fun initView() {
        binding.ivBtnBack.setOnClickListener { this.onBackPressed() }
        // When withdrawals are disabled, no request is made and both views keep their inflated
        // visibility.
        if (!GoalCalculator.isWithdrawDisabled()) {
            WithdrawApi.getInstance().requestWithdrawRecords(object : RequestCallback<List<WithdrawRecord>> {
                override fun onError(error: ApiException?) {

                }

                override fun onSuccess(records: List<WithdrawRecord>) {

                    // addData appends, and this runs once per onCreate, so the list holds one copy
                    // of the records.
                    if (records.isNotEmpty()) {
                        binding.clNoIncarnateDetail.gone()
                        binding.rvIncarnateDetailData.visible()
                        mAdapter.addData(records)
                    } else {
                        binding.clNoIncarnateDetail.visible()
                        binding.rvIncarnateDetailData.gone()
                    }
                }

                // Like onError, this leaves the screen unchanged.
                override fun onFailure(message: String?) {

                }
            })
        }
    }
}
