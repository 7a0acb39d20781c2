/*
 * Contract for a native ad layout: a layout id plus accessors for the root, the icon, the text
 * slots, the click views, a video container, an image flipper and a logo. A renderer can fill the
 * ad through these without knowing the concrete layout.
 */
package app.config;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

// 原生信息流广告的视图约定（ad.view.* 实现）
public interface NativeAdView {
    int getAdLayoutId();

    ViewGroup getAdRootView();

    ImageView getIconView();

    TextView getTitleView();

    TextView getDescriptionView();

    TextView getCallToActionView();

    List<View> getClickViews();

    ViewGroup getVideoContainer();

    ViewFlipper getImagesLayout();

    ImageView getSdkLogoView();
}
