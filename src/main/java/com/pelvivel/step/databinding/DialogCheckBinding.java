/*
 * Binds the dialog_check layout, a LinearLayout with the three TextViews welcomeBtnApprove,
 * welcomeBtnNotApprove and welcomePrivacyText, into final fields. Callers inflate it through
 * either inflate method or hand an existing root to bind, which refuses to build a binding unless
 * all three views are found.
 */
package com.pelvivel.step.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvivel.step.R;

/**
 * Every field is final and set once in the private constructor, so a binding always refers to one
 * fixed view tree.
 */
public final class DialogCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView welcomeBtnApprove;

  @NonNull
  public final TextView welcomeBtnNotApprove;

  @NonNull
  public final TextView welcomePrivacyText;

  private DialogCheckBinding(@NonNull LinearLayout rootView, @NonNull TextView welcomeBtnApprove,
      @NonNull TextView welcomeBtnNotApprove, @NonNull TextView welcomePrivacyText) {
    this.rootView = rootView;
    this.welcomeBtnApprove = welcomeBtnApprove;
    this.welcomeBtnNotApprove = welcomeBtnNotApprove;
    this.welcomePrivacyText = welcomePrivacyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.dialog_check, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    missingId: {
      id = R.id.welcome_btn_approve;
      // The lookup covers rootView and all its descendants. A view of another class under this id
      // throws ClassCastException here.
      TextView welcomeBtnApprove = rootView.findViewById(id);
      if (welcomeBtnApprove == null) {
        break missingId;
      }

      id = R.id.welcome_btn_not_approve;
      TextView welcomeBtnNotApprove = rootView.findViewById(id);
      if (welcomeBtnNotApprove == null) {
        break missingId;
      }

      id = R.id.welcome_privacy_text;
      TextView welcomePrivacyText = rootView.findViewById(id);
      if (welcomePrivacyText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after the three
      // lookups.
      return new DialogCheckBinding((LinearLayout) rootView, welcomeBtnApprove,
          welcomeBtnNotApprove, welcomePrivacyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a fixed prefix plus a name of the form package:id/welcome_privacy_text,
    // naming only the first id that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
