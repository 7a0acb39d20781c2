/*
 * Supplies the balance screen's view binding, inflating a fresh one from the given activity's
 * layout inflater on each invoke.
 */
package com.pelvivel.step.ui.withdraw

import android.app.Activity
import com.pelvivel.step.databinding.ActivityUserAccountBalanceBinding

class BindingFactory(private val activity: Activity) : () -> ActivityUserAccountBalanceBinding {
    override fun invoke(): ActivityUserAccountBalanceBinding {
        return ActivityUserAccountBalanceBinding.inflate(activity.layoutInflater)
    }
}
