/*
 * Inflates or wraps the item_withdraw layout, exposing a ConstraintLayout, an image view and two
 * text views beneath a FrameLayout root. Both inflate forms delegate to bind, which finds each
 * child by id in a fixed order. It returns a complete holder, or throws naming the first id that
 * was not found, so no field is ever null on a returned instance.
 */
package com.pelvivel.step.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvivel.step.R;

import app.config.StringDecoder;

/**
 * 现金提现金额选项
 */
public final class ItemWithdrawBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A container rather than a leaf view. Callers can style it as a whole, and its children, such
   * as the two text views below, are also bound individually.
   */
  @NonNull
  public final ConstraintLayout clItemCashBg;

  @NonNull
  public final ImageView ivCashWithdrawMostCount;

  @NonNull
  public final TextView tvCashUnit;

  @NonNull
  public final TextView tvCashValue;

  private ItemWithdrawBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clItemCashBg,
      @NonNull ImageView ivCashWithdrawMostCount, @NonNull TextView tvCashUnit,
      @NonNull TextView tvCashValue) {
    this.rootView = rootView;
    this.clItemCashBg = clItemCashBg;
    this.ivCashWithdrawMostCount = ivCashWithdrawMostCount;
    this.tvCashUnit = tvCashUnit;
    this.tvCashValue = tvCashValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent to create layout params; attachment, if requested, is the
    // separate addView step.
    View root = inflater.inflate(R.layout.item_withdraw, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWithdrawBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    missingId: {
      id = R.id.cl_item_cash_bg;
      // The generic findViewById result is cast to ConstraintLayout on assignment, so a view of
      // another type under cl_item_cash_bg throws ClassCastException instead of breaking out.
      ConstraintLayout clItemCashBg = rootView.findViewById(id);
      if (clItemCashBg == null) {
        break missingId;
      }

      id = R.id.iv_cash_withdraw_most_count;
      ImageView ivCashWithdrawMostCount = rootView.findViewById(id);
      if (ivCashWithdrawMostCount == null) {
        break missingId;
      }

      id = R.id.tv_cash_unit;
      TextView tvCashUnit = rootView.findViewById(id);
      if (tvCashUnit == null) {
        break missingId;
      }

      id = R.id.tv_cash_value;
      TextView tvCashValue = rootView.findViewById(id);
      if (tvCashValue == null) {
        break missingId;
      }

      // The root must be a FrameLayout, matching the return type of getRoot.
      return new ItemWithdrawBinding((FrameLayout) rootView, clItemCashBg, ivCashWithdrawMostCount,
          tvCashUnit, tvCashValue);
    }
    // Reports the resource name of whichever lookup left the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
