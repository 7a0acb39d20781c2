/*
 * Binds one withdrawal record per row, showing its amount, time and status text.
 */
package com.pelvivel.step.ui.withdraw

import app.config.ResourceResolver
import app.config.WithdrawRecord
import com.pelvivel.step.R
import com.pelvivel.step.common.core.base.BaseAdapter
import com.pelvivel.step.databinding.ItemWithdrawDetailBinding

class WithdrawDetailAdapter :
    BaseAdapter<ItemWithdrawDetailBinding, WithdrawRecord>(ItemWithdrawDetailBinding::inflate) {
    override fun convert(binding: ItemWithdrawDetailBinding, data: WithdrawRecord, position: Int) {
        // The amount is divided by 100 before formatting, so an amount of 1234 is passed to the
        // format string as 12.34.
        binding.tvWithdrawValue.text =
            String.format(
                ResourceResolver.getString(R.string.red_packet_withdraw_value),
                data.amount.toFloat() / 100
            );
        binding.tvWithdrawTime.text = data.time
        binding.tvWithdrawState.text = data.status
    }
}
