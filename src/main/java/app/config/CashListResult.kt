/*
 * Every parameter has a default, so the class also gets a no-argument constructor.
 */
package app.config

/** 红包提现档位列表 */
class CashListResult(val list: List<Item> = emptyList()) {
    class Item(val amount: Long = 0, val dailyWithdrawalTimes: Int = 0, val number: Long = 0, val code: String = "")
}
