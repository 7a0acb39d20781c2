/*
 * Holds reward tiers. Item compares only by amount, so max() over the items picks a highest-amount
 * tier.
 */
package app.config

/** 奖励档位列表 */
class RewardListResponse(val items: List<Item> = emptyList()) {
    /** 档位按金额比较（取最高档用） */
    class Item(val amount: Long = 0, val unit: Long = 0, val remain: Int = 0) : Comparable<Item> {
        override fun compareTo(other: Item) = amount.compareTo(other.amount)
    }
}
