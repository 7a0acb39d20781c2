/*
 * Binds a list of (amount, selected) pairs to withdraw option cells and keeps one cell selected. A
 * selected cell gets the highlight colour and the selected background, and amounts at or below 500
 * show an extra marker. getSelectItem finds the current choice, and updateSelectItem moves the
 * selection through the base class's singleSelectItem.
 */
package com.pelvivel.step.ui.withdraw

import android.annotation.SuppressLint
import com.pelvivel.step.R
import com.pelvivel.step.common.core.base.BaseAdapter
import com.pelvivel.step.databinding.ItemWithdrawBinding
import app.config.getColor
import app.config.setVisible

internal class CashAdapter() : BaseAdapter<ItemWithdrawBinding, Pair<Int, Boolean>>(ItemWithdrawBinding::inflate) {

    @SuppressLint("SetTextI18n")
    override fun convert(binding: ItemWithdrawBinding, item: Pair<Int, Boolean>, position: Int) {
        binding.tvCashValue.text = item.first.toString()
        // The marker shows for amounts up to and including 500: 500 shows it, 501 hides it.
        binding.ivCashWithdrawMostCount.setVisible(item.first <= 500)
        binding.tvCashValue.setTextColor(getColor(if (item.second) R.color.withdraw_pb_end_clor else R.color.color_211600))
        binding.tvCashUnit.setTextColor(getColor(if (item.second) R.color.withdraw_pb_end_clor else R.color.color_211600))
        binding.clItemCashBg.isSelected = item.second
    }

    fun getSelectItem(): Pair</*pos*/Int, /*核算的金额*/Int> {
        // Returns the position of the first pair flagged true, together with that item's amount.
        val posSelected = data.indexOfFirst {
            it.second
        }
        val priceVal = getItemData(posSelected).first
        return Pair(posSelected, priceVal)
    }

    fun updateSelectItem(pos: Int) {
        val oldSelect = getSelectItem()
        //数据没发生变化不更新
        if (oldSelect.second != getItemData(pos).first) {
            val oldItem = oldSelect.first
            // New pairs are built because pairs are immutable; for example, an old (1000, true)
            // becomes (1000, false).
            val oldModel = getItemData(oldItem).run {
                first to false
            }
            val posModel = getItemData(pos = pos).run {
                first to true
            }
            singleSelectItem(
                firstItem = oldItem to oldModel,
                secondItem = pos to posModel
            )
        }
    }
}
