package app.config

/** 提现记录：金额（分）、时间、状态 */
class WithdrawRecord(val amount: Long = 0, val time: String = "", val status: String = "")
