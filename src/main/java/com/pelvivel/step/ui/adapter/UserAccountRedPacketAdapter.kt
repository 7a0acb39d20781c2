/*
 * Binds each withdrawal option to a row: its amount with a smaller-sized suffix, a remaining-times
 * label and a selected state. Tapping a row's amount clears the selection on every item in the
 * adapter's data, selects that item and redraws all rows, so one option is selected after a tap.
 */
package com.pelvivel.step.ui.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.RelativeSizeSpan
import android.view.View
import com.pelvivel.step.R
import com.pelvivel.step.bean.WithDrawBean
import com.pelvivel.step.common.core.base.BaseAdapter
import com.pelvivel.step.databinding.ItemUserAccountBinding
import app.config.ResourceResolver
import app.config.StringDecoder

class UserAccountRedPacketAdapter(
    val type: Int
) :
    BaseAdapter<ItemUserAccountBinding, WithDrawBean>(ItemUserAccountBinding::inflate) {
    private val TAG: String = UserAccountRedPacketAdapter::class.java.simpleName

    override fun convert(mViewBinding: ItemUserAccountBinding, item: WithDrawBean, position: Int) {
        mViewBinding.tvItemWithdrawNumbers.text =
            SpannedString(SpannableStringBuilder().apply {
                append(
                    (if (type == 0) {
                        item.amount.toFloat() / 100;
                    } else {
                        item.amount / 100;
                    }).toString()
                )
                // The start argument reads length before the append inside the end argument runs,
                // so the span covers only the appended suffix at the reduced size.
                setSpan(
                    /*字体大小*/
                    RelativeSizeSpan(0.7368421f),
                    length,
                    append(StringDecoder.decode("")).length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            })
        if ((type == 0 || item.dailyWithdrawalTimes > 0)) {
            mViewBinding.tvWithdrawRemainNums.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the label's space, so the row layout does not shift when the count
            // is hidden.
            mViewBinding.tvWithdrawRemainNums.visibility = View.INVISIBLE
        }
        mViewBinding.tvWithdrawRemainNums.text = String.format(
            ResourceResolver.getString(if (type == 0) R.string.withdraw_remains_num else R.string.cash_withdraw_remains_num),
            item.dailyWithdrawalTimes
        )
        mViewBinding.tvItemWithdrawNumbers.isSelected = item.isSelect
        mViewBinding.tvItemWithdrawNumbers.setOnClickListener {
            data.forEach {
                it.isSelect = false
            }
            item.isSelect = true
            notifyDataSetChanged()
        }
    }
}
