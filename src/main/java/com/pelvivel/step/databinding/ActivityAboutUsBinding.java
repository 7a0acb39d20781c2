/*
 * Typed handles to a layout's back button and four text views, made from an inflated view tree.
 * Both inflate overloads end in bind. bind looks up each required id below the root and either
 * returns a binding that holds all of them or throws, naming the first id it could not find. Once
 * built, the fields are final and never null.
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

import com.pelvivel.step.R;

import app.config.StringDecoder;

/**
 * 关于我们
 */
public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final TextView tvAboutId;

  @NonNull
  public final TextView tvAboutPrivacyPolicy;

  @NonNull
  public final TextView tvAboutUserAgreement;

  @NonNull
  public final TextView tvAboutVersionName;

  private ActivityAboutUsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBtnBack,
      @NonNull TextView tvAboutId, @NonNull TextView tvAboutPrivacyPolicy,
      @NonNull TextView tvAboutUserAgreement, @NonNull TextView tvAboutVersionName) {
    this.rootView = rootView;
    this.ivBtnBack = ivBtnBack;
    this.tvAboutId = tvAboutId;
    this.tvAboutPrivacyPolicy = tvAboutPrivacyPolicy;
    this.tvAboutUserAgreement = tvAboutUserAgreement;
    this.tvAboutVersionName = tvAboutVersionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so root is the layout itself and not parent. Attaching then
    // happens through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    // The checks run in field order. If tv_about_privacy_policy is absent, the back button and id
    // views have already passed, and id still holds the privacy-policy id at the break.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView ivBtnBack = rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.tv_about_id;
      TextView tvAboutId = rootView.findViewById(id);
      if (tvAboutId == null) {
        break missingId;
      }

      id = R.id.tv_about_privacy_policy;
      TextView tvAboutPrivacyPolicy = rootView.findViewById(id);
      if (tvAboutPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_about_user_agreement;
      TextView tvAboutUserAgreement = rootView.findViewById(id);
      if (tvAboutUserAgreement == null) {
        break missingId;
      }

      id = R.id.tv_about_version_name;
      TextView tvAboutVersionName = rootView.findViewById(id);
      if (tvAboutVersionName == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityAboutUsBinding((LinearLayout) rootView, ivBtnBack, tvAboutId,
          tvAboutPrivacyPolicy, tvAboutUserAgreement, tvAboutVersionName);
    }
    // Resolves the id to its full resource name, in package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
