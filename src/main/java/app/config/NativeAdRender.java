/*
 * Keeps the NativeAdView given at construction in a final field.
 */
package app.config;

// 原生广告渲染器：把广告内容填进 NativeAdView（FLAdLoader.showNative / showInContainer）
public class NativeAdRender {
    private final NativeAdView adView;

    public NativeAdRender(NativeAdView adView) {
        this.adView = adView;
    }
}
