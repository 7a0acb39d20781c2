/*
 * Inflates or wraps the item_user_account layout, holding its two text views under a FrameLayout
 * root. The inflate overloads both finish in bind, which resolves the two ids in order and builds
 * the holder only if both exist. Otherwise it throws with the missing id's resource name.
 */
package com.pelvivel.step.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvivel.step.R;

import app.config.StringDecoder;

/**
 * 提现金额选项
 */
public final class ItemUserAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvItemWithdrawNumbers;

  @NonNull
  public final TextView tvWithdrawRemainNums;

  private ItemUserAccountBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvItemWithdrawNumbers, @NonNull TextView tvWithdrawRemainNums) {
    this.rootView = rootView;
    this.tvItemWithdrawNumbers = tvItemWithdrawNumbers;
    this.tvWithdrawRemainNums = tvWithdrawRemainNums;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the layout's own top view, which
    // bind needs.
    View root = inflater.inflate(R.layout.item_user_account, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserAccountBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    // If tv_item_withdraw_numbers is missing, the second lookup never runs and only the first id
    // is reported.
    missingId: {
      id = R.id.tv_item_withdraw_numbers;
      TextView tvItemWithdrawNumbers = rootView.findViewById(id);
      if (tvItemWithdrawNumbers == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_remain_nums;
      TextView tvWithdrawRemainNums = rootView.findViewById(id);
      if (tvWithdrawRemainNums == null) {
        break missingId;
      }

      // Requires the layout's root to be a FrameLayout; otherwise ClassCastException is thrown
      // after both lookups have succeeded.
      return new ItemUserAccountBinding((FrameLayout) rootView, tvItemWithdrawNumbers,
          tvWithdrawRemainNums);
    }
    // Turns the failed numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
