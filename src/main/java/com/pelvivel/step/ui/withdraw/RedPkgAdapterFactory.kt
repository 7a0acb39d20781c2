/*
 * Creates the adapter built with argument 0, which backs the activity's red packet option list.
 */
package com.pelvivel.step.ui.withdraw

import com.pelvivel.step.ui.adapter.UserAccountRedPacketAdapter

object RedPkgAdapterFactory : () -> UserAccountRedPacketAdapter {
    override fun invoke(): UserAccountRedPacketAdapter = UserAccountRedPacketAdapter(0)
}
