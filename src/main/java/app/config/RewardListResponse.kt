package app.config

/** 奖励档位列表 */
class RewardListResponse(val items: List<Item> = emptyList()) {
    class Item(val amount: Long = 0, val unit: Long = 0, val remain: Int = 0)
}
