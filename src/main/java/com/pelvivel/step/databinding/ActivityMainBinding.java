/*
 * Binding for the main screen layout, holding its ViewPager2 and RadioGroup. bind looks for both
 * under the root in that order and builds the binding only when both exist. The first missing one
 * is reported by resource name in a NullPointerException, and inflate passes its result through
 * bind in every case.
 */
package com.pelvivel.step.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvivel.step.R;

import app.config.StringDecoder;

/**
 * 主页面：页面容器与底部三个标签
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 mainViewPager;

  @NonNull
  public final RadioGroup radioGroup;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 mainViewPager,
      @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.mainViewPager = mainViewPager;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned root is this layout rather than parent. A given parent
    // still supplies layout params, and addView attaches the root when asked.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    missingId: {
      id = R.id.main_view_pager;
      ViewPager2 mainViewPager = rootView.findViewById(id);
      if (mainViewPager == null) {
        break missingId;
      }

      // Reached only when main_view_pager was found, so a missing radio_group is the one reported.
      id = R.id.radio_group;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityMainBinding((LinearLayout) rootView, mainViewPager, radioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
