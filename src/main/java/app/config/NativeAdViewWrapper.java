package app.config;

// NativeAdRender 的另一个名字（FLAdLoader.showInContainer）
public class NativeAdViewWrapper extends NativeAdRender {
    public NativeAdViewWrapper(NativeAdView adView) {
        super(adView);
    }
}
