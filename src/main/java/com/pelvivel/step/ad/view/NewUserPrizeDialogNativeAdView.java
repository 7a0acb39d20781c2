/*
 * A ConstraintLayout that inflates the prize-dialog ad layout into itself and exposes its icon,
 * title, description, button, video container, image flipper and logo through the NativeAdView
 * getters. All three constructors call init, which inflates under a light AppCompat theme, caches
 * each child by id and resizes the media frame once it has been laid out. No background is set
 * here, so the card shows whatever the inflated layout or its caller provides.
 */
package com.pelvivel.step.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvivel.step.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.config.DisplayUtils;
import app.config.NativeAdView;

public class NewUserPrizeDialogNativeAdView extends ConstraintLayout implements NativeAdView {

    /**
     * Cached children, set once in init; each stays null if the layout has no view with the
     * matching id.
     */
    private AppCompatImageView ivIcon;
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvDesc;
    private Button mbButton;
    private ViewGroup videoContainer;
    private ViewFlipper mImages;
    private ImageView adLogoView;

    public NewUserPrizeDialogNativeAdView(@NonNull @NotNull Context context) {
        super(context);
        init(context);
    }

    public NewUserPrizeDialogNativeAdView(@NonNull @NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewUserPrizeDialogNativeAdView(@NonNull @NotNull Context context, @Nullable AttributeSet attrs,
                                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating through this wrapper applies a light AppCompat theme to the children
        // regardless of the caller's context theme.
        Context contextW = new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light);
        // The layout id comes from an overridable method invoked inside the constructor, before
        // any subclass state exists.
        LayoutInflater.from(contextW).inflate(this.getAdLayoutId(), this, true);
        ivIcon = findViewById(R.id.iv_icon);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
        mbButton = findViewById(R.id.mb_button);
        videoContainer = findViewById(R.id.video_container);
        mImages = findViewById(R.id.images);
        adLogoView = findViewById(R.id.ad_logo);
        FrameLayout adMediaLayout = findViewById(R.id.ad_media_layout);
        // keep the media area at a 16:9 ratio once its width is known
        DisplayUtils.waitForLayout(adMediaLayout, () -> {
            ViewGroup.LayoutParams layoutParams = adMediaLayout.getLayoutParams();
            // The height is derived by integer division, so a 720-pixel width yields 405 and a
            // 1000-pixel width yields 562.
            layoutParams.height = adMediaLayout.getWidth() * 9 / 16;
            adMediaLayout.setLayoutParams(layoutParams);
        });
    }

    @Override
    public int getAdLayoutId() {
        return R.layout.new_user_prize_dialog_native_ad_view;
    }

    @Override
    public ViewGroup getAdRootView() {
        // The view returns itself because the inflated layout is attached directly under it.
        return this;
    }

    @Override
    public ImageView getIconView() {
        return ivIcon;
    }

    @Override
    public TextView getTitleView() {
        return tvTitle;
    }

    @Override
    public TextView getDescriptionView() {
        return tvDesc;
    }

    @Override
    public TextView getCallToActionView() {
        return mbButton;
    }

    @Override
    public List<View> getClickViews() {
        // Taps on either the card or the button are reported as ad clicks; the returned list has a
        // fixed size.
        return Arrays.asList(this, mbButton);
    }

    public List<View> getCreativeViews() {
        // Returns an immutable list holding just the button.
        return Collections.singletonList(mbButton);
    }

    @Override
    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    @Override
    public ViewFlipper getImagesLayout() {
        return mImages;
    }

    @Override
    public ImageView getSdkLogoView() {
        return adLogoView;
    }
}
