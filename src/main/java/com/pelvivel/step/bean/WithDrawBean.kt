/*
 * Parcelable withdrawal option holding an amount, a daily redemption limit, a step count and a
 * method code, plus a mutable selection flag.
 */
package com.pelvivel.step.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WithDrawBean(
        var amount: Long,
        var dailyWithdrawalTimes: Int, //每日可兑换的次数
        var number: Long,               //提现所需要/所得的步数
        var code: String,               //提现方式
        var isSelect: Boolean = false   //是否选择
) : Parcelable
