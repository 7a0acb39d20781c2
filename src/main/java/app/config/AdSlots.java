/*
 * Maps a promo id to the attribution slot key and counts ad shows in StepPrefs.
 */
package app.config;

import android.text.TextUtils;

/** 广告位：归因上报用的广告位 key（即广告位 id），以及当天广告展示次数 */
public final class AdSlots {
    private AdSlots() {
    }

    public static String keyFor(String promoId) {
        // Null and empty both map to null; "a1" stays "a1".
        return TextUtils.isEmpty(promoId) ? null : promoId;
    }

    public static void onShown() {
        StepPrefs prefs = StepPrefs.getInstance();
        prefs.setAdShowCount(prefs.getAdShowCount() + 1);
    }
}
