/*
 * Binding for a layout with a FrameLayout root and one required view, the back button. bind
 * returns it once iv_btn_back is found below the root; otherwise it throws a NullPointerException
 * carrying that id's resource name.
 */
package com.pelvivel.step.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvivel.step.R;

import app.config.StringDecoder;

public final class ActivityRedPkgRainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBtnBack;

  private ActivityRedPkgRainBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBtnBack) {
    this.rootView = rootView;
    this.ivBtnBack = ivBtnBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedPkgRainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedPkgRainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and attached afterwards with addView, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_red_pkg_rain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRedPkgRainBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    missingId: {
      id = R.id.iv_btn_back;
      ImageView ivBtnBack = rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      // Unlike the other screens, the root is cast to FrameLayout; any other root type throws
      // ClassCastException.
      return new ActivityRedPkgRainBinding((FrameLayout) rootView, ivBtnBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
