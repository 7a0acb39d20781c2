package app.config;

// NativeAdRender 的另一个名字
public class NativeAdRenderer extends NativeAdRender {
    public NativeAdRenderer(NativeAdView adView) {
        super(adView);
    }
}
