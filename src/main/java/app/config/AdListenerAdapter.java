/*
 * Adds more no-op callbacks to AdListener, including a ripped-ad hook and reward verification.
 * Because onAdError is overloaded on AdError and AdInfo, onAdError(null) needs a cast to compile.
 */
package app.config;

import com.fun.ad.sdk.internal.api.ripper.RippedAd;

// AdListener 的另一套回调名（出错、展示、激励校验），同样是空实现
public class AdListenerAdapter extends AdListener {

    public void onAdError(AdError error) {
    }

    public void onAdError(AdInfo info) {
    }

    public void onAdShow() {
    }

    public void onAdShow(AdInfo info) {
    }

    public void onRippedAd(String adPlatformGroup, RippedAd ad) {
    }

    public void onRewardVerify(String sid, boolean isRewardValid, String adPlatformGroup, int amount,
                               String transId, String token, String ecpm, String requestId) {
    }
}
