/*
 * Inflates or wraps the dialog_user_level_tip layout and exposes its cancel image, Lottie
 * animation view and three text views as final fields. inflate builds the view tree and delegates
 * to bind. bind resolves each id in turn and either returns a fully populated holder or throws
 * naming the first id it could not find. The holder does no work beyond this; any listeners, text
 * or animation playback are set by the code that receives it.
 */
package com.pelvivel.step.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvivel.step.R;

import app.config.StringDecoder;

/**
 * 等级提升奖励弹窗
 */
public final class DialogUserLevelTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final LottieAnimationView lavLevelTipAnim;

  @NonNull
  public final TextView rewardBtn;

  @NonNull
  public final TextView tvLevel1;

  @NonNull
  public final TextView userLevel;

  private DialogUserLevelTipBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCancel,
      @NonNull LottieAnimationView lavLevelTipAnim, @NonNull TextView rewardBtn,
      @NonNull TextView tvLevel1, @NonNull TextView userLevel) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.lavLevelTipAnim = lavLevelTipAnim;
    this.rewardBtn = rewardBtn;
    this.tvLevel1 = tvLevel1;
    this.userLevel = userLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserLevelTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment, equivalent to calling the three-argument
    // overload with null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserLevelTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below, so inflate returns the layout root whether or not it
    // is added to parent.
    View root = inflater.inflate(R.layout.dialog_user_level_tip, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserLevelTipBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    // Lookups run in a fixed order and stop at the first miss. If both iv_cancel and reward_btn
    // were absent, only iv_cancel would be named in the exception.
    missingId: {
      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.lav_level_tip_anim;
      // findViewById's generic result is cast to the declared type. A view with this id that is
      // not a LottieAnimationView fails with ClassCastException here, instead of reaching the null
      // check.
      LottieAnimationView lavLevelTipAnim = rootView.findViewById(id);
      if (lavLevelTipAnim == null) {
        break missingId;
      }

      id = R.id.reward_btn;
      TextView rewardBtn = rootView.findViewById(id);
      if (rewardBtn == null) {
        break missingId;
      }

      id = R.id.tv_level_1;
      TextView tvLevel1 = rootView.findViewById(id);
      if (tvLevel1 == null) {
        break missingId;
      }

      id = R.id.user_level;
      TextView userLevel = rootView.findViewById(id);
      if (userLevel == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, because getRoot is declared to return that type.
      return new DialogUserLevelTipBinding((LinearLayout) rootView, ivCancel, lavLevelTipAnim,
          rewardBtn, tvLevel1, userLevel);
    }
    // Converts the numeric id of the failed lookup into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
