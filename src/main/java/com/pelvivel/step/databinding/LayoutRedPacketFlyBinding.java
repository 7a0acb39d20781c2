/*
 * Binding for a layout whose root is a FrameLayout, with no child views looked up. The inflate
 * overloads inflate the layout and hand the root to bind, which only casts it, so this binding
 * gives access to nothing beyond the root.
 */
package com.pelvivel.step.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvivel.step.R;

/**
 * 红包飞行动画：每个子 ImageView 依次飞向锚点
 */
public final class LayoutRedPacketFlyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutRedPacketFlyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRedPacketFlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRedPacketFlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand makes inflate return the layout's own root rather than
    // the parent, while the parent still supplies the root's layout params; parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_red_packet_fly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRedPacketFlyBinding bind(@NonNull View rootView) {
    // A root that is not a FrameLayout fails here with a ClassCastException; nothing else can
    // fail, since no child ids are resolved.
    return new LayoutRedPacketFlyBinding((FrameLayout) rootView);
  }
}
