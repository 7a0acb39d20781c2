/*
 * Base ad listener in which every method is a no-op, so a subclass overrides only what it handles
 * and other events are ignored. Show success has two eight-argument spellings, and a subclass
 * receives only the spelling that the caller invokes.
 */
package app.config;

// 广告回调：空实现，调用方只覆写关心的方法（FLAdLoader.setListener / setAdListener）
public class AdListener {

    public void onAdLoaded(boolean ready) {
    }

    public void onAdLoadError(AdError error) {
    }

    public void onAdShowError(AdError error) {
    }

    // 展示失败时的广告信息
    public void onFail(AdInfo info) {
    }

    public void onShow() {
    }

    public void onAdShow(String adId, boolean isSuccess, String price, int level, String adSource,
                         String ruleId, String requestId, String showId) {
    }

    // 与 onAdShow(8 参) 同一事件的另一种写法
    public void onSuccess(String adId, boolean isSuccess, String price, int level, String adSource,
                          String ruleId, String requestId, String showId) {
    }

    public void onAdClick() {
    }

    public void onReward() {
    }

    public void onAdClose() {
    }
}
