/*
 * Binds the open dialog layout dialog_common_red_packet_open, a LinearLayout holding an ad
 * container, a content ConstraintLayout, a cancel image, leftText, two Lottie animation views and
 * topText, into final fields. Both inflate methods delegate to bind. bind checks the seven ids in
 * order and builds the binding only if every view is found. The first missing id is reported by
 * resource name in a NullPointerException, and no partial binding is ever returned.
 */
package com.pelvivel.step.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvivel.step.R;

import app.config.StringDecoder;

/**
 * 红包：开红包弹窗
 */
public final class DialogCommonRedPacketOpenBinding implements ViewBinding {
  /**
   * This is the rootView passed to bind, cast to LinearLayout. getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final TextView leftText;

  /**
   * lottie and lottieOpen are two separate LottieAnimationView instances bound to the ids lottie
   * and lottie_open. The binding starts neither of them.
   */
  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final LottieAnimationView lottieOpen;

  @NonNull
  public final ImageView topText;

  /**
   * Arguments arrive in the same order as the fields, and bind supplies them only after every null
   * check has passed.
   */
  private DialogCommonRedPacketOpenBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView ivCancel, @NonNull TextView leftText, @NonNull LottieAnimationView lottie,
      @NonNull LottieAnimationView lottieOpen, @NonNull ImageView topText) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.contentLayout = contentLayout;
    this.ivCancel = ivCancel;
    this.leftText = leftText;
    this.lottie = lottie;
    this.lottieOpen = lottieOpen;
    this.topText = topText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonRedPacketOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonRedPacketOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes inflate return the layout root, so bind receives the view that owns the
    // children.
    View root = inflater.inflate(R.layout.dialog_common_red_packet_open, parent, false);
    // Attaching by hand means parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonRedPacketOpenBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    missingId: {
      id = R.id.ad_container;
      // The generic findViewById result is cast on assignment, so a view under ad_container that
      // is not a FrameLayout throws ClassCastException here.
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.left_text;
      TextView leftText = rootView.findViewById(id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = rootView.findViewById(id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.lottie_open;
      LottieAnimationView lottieOpen = rootView.findViewById(id);
      if (lottieOpen == null) {
        break missingId;
      }

      id = R.id.top_text;
      ImageView topText = rootView.findViewById(id);
      if (topText == null) {
        break missingId;
      }

      // Reached only with all seven children found. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new DialogCommonRedPacketOpenBinding((LinearLayout) rootView, adContainer,
          contentLayout, ivCancel, leftText, lottie, lottieOpen, topText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id holds the last lookup that returned null. For example, if lottie_open is missing,
    // lottie_open is reported and top_text is not checked.
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
