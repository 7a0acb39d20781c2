/*
 * Binds the loading dialog layout dialog_common_red_packet_loading, a LinearLayout holding
 * adContainer, ivDesc, progress, tipText and topText, into final fields. Callers inflate through
 * either inflate method or call bind directly. bind resolves the five ids in order and constructs
 * the binding only when all exist, otherwise it throws NullPointerException naming the first
 * missing id.
 */
package com.pelvivel.step.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvivel.step.R;

import app.config.StringDecoder;

/**
 * 红包：加载（激励视频）弹窗
 */
public final class DialogCommonRedPacketLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FrameLayout container. The binding only stores the reference and never adds or removes
   * children.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView ivDesc;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tipText;

  /**
   * Declared as an ImageView, so the view with id top_text must be an ImageView or one of its
   * subclasses.
   */
  @NonNull
  public final ImageView topText;

  /**
   * Private constructor that only copies references. It performs no null checks itself and relies
   * on bind for them.
   */
  private DialogCommonRedPacketLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView ivDesc, @NonNull ProgressBar progress,
      @NonNull TextView tipText, @NonNull ImageView topText) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.ivDesc = ivDesc;
    this.progress = progress;
    this.tipText = tipText;
    this.topText = topText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonRedPacketLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonRedPacketLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the returned view the layout root, which bind needs to
    // find the children.
    View root = inflater.inflate(R.layout.dialog_common_red_packet_loading, parent, false);
    // A null parent with attachToParent true throws NullPointerException at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonRedPacketLoadingBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    missingId: {
      id = R.id.ad_container;
      // The lookup covers the root and its descendants. A view of another class under ad_container
      // throws ClassCastException at this assignment.
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.iv_desc;
      ImageView ivDesc = rootView.findViewById(id);
      if (ivDesc == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.top_text;
      ImageView topText = rootView.findViewById(id);
      if (topText == null) {
        break missingId;
      }

      // Every child is known to be non-null here. Only the cast of the root to LinearLayout can
      // still fail.
      return new DialogCommonRedPacketLoadingBinding((LinearLayout) rootView, adContainer, ivDesc,
          progress, tipText, topText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the decrypt result followed by the full resource name of the first id, in the
    // order ad_container, iv_desc, progress, tip_text, top_text, that came back null.
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
