// 替身（stand-in）：FunAdSdk 的全局广告回调 FunAdCallbackWithBasePrice，不是真正的 SDK。
// 空实现，调用方覆写并调用 super。替身从不加载广告，所以不会回调它。
package com.fun.ad.sdk;

public class FunAdCallbackWithBasePrice {

    public void onAdClicked(String adPromoId, String adType, String adId, double cpm) {
    }

    public void onAdClose(String adPromoId, String adType, String adId, double cpm) {
    }

    public void onAdLoad(String adPromoId, String adType, String adId, double cpm) {
    }

    public void onAdLoadError(String adPromoId, String adType, String adId, double cpm, int errorCode, String errorMsg) {
    }

    public void onAdLoaded(String adPromoId, String adType, String adId, double cpm) {
    }

    public void onAdShow(String adPromoId, String adType, String adId, double cpm) {
    }

    public void onAdShowError(String adPromoId, String adType, String adId, double cpm, int errorCode, String errorMsg) {
    }

    public void onRewardedVideo(String adPromoId, String adType, String adId, double cpm, boolean reward, int rewardAmount, String rewardName) {
    }
}
