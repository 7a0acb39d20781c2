/*
 * Supplies marquee text by picking a uniformly random entry from fixed name and amount lists. Each
 * call draws independently, so a name and an amount are never paired.
 */
package app.config

import kotlin.random.Random

/**
 * 首页跑马灯里的提现播报：随机用户名与金额
 */
object WithdrawNotifyData {
    @JvmField
    val names = listOf("用户1**8", "用户3**5", "用户5**2", "用户6**9", "用户7**1", "用户8**4", "用户9**6", "用户2**7")

    private val amounts = listOf("0.3", "0.5", "1", "5", "10", "20", "50", "100")

    @JvmStatic
    fun randomName(): String = names[Random.nextInt(names.size)]

    @JvmStatic
    fun randomAmount(): String = amounts[Random.nextInt(amounts.size)]
}
