/*
 * Singleton that sends a RewardReport.Request through ApiClient's service and passes the response
 * to the caller's RequestCallback as a RewardResult. The private constructor makes the companion's
 * INSTANCE the only instance.
 */
package app.config

/**
 * 激励视频奖励：向服务器上报观看结果，取得奖励
 */
class RewardRepository private constructor() {

    /** 当前用户 id */
    fun getUserId(): String = GoalCalculator.getUserInfo().id

    fun reportReward(request: RewardReport.Request, callback: RequestCallback<RewardResult>) {
        ApiClient.enqueue(ApiClient.getInstance().service.reportReward(request), ApiClient.requestResult(callback))
    }

    companion object {
        private val INSTANCE = RewardRepository()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
