package com.pelvivel.step.ui.activity

/** 首页“提现”进入的余额页，即 ui.withdraw.UserAccountBalanceActivity */
typealias YGUserAccountBalanceActivity = com.pelvivel.step.ui.withdraw.UserAccountBalanceActivity
