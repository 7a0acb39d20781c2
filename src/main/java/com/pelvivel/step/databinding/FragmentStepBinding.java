/*
 * Binds the step fragment layout (R.layout.fragment_step) to final, typed references to its six
 * child views. It uses the same flow as the home binding: inflate builds the view tree, bind
 * checks each id in order and throws once one is absent, and only bind reaches the private
 * constructor.
 */
package com.pelvivel.step.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvivel.step.R;

import app.config.StringDecoder;

public final class FragmentStepBinding implements ViewBinding {
  /**
   * Top of the layout; bind casts the passed view to ConstraintLayout, so the layout must have one
   * as its root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCoin;

  @NonNull
  public final ImageView ivRedPackets;

  @NonNull
  public final TextView tvCoinValue;

  @NonNull
  public final TextView tvMoneyValue;

  @NonNull
  public final TextView tvStepCount;

  @NonNull
  public final TextView tvWithdraw;

  private FragmentStepBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clCoin,
      @NonNull ImageView ivRedPackets, @NonNull TextView tvCoinValue,
      @NonNull TextView tvMoneyValue, @NonNull TextView tvStepCount,
      @NonNull TextView tvWithdraw) {
    this.rootView = rootView;
    this.clCoin = clCoin;
    this.ivRedPackets = ivRedPackets;
    this.tvCoinValue = tvCoinValue;
    this.tvMoneyValue = tvMoneyValue;
    this.tvStepCount = tvStepCount;
    this.tvWithdraw = tvWithdraw;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind expects;
    // a true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    missingId: {
      id = R.id.cl_coin;
      ConstraintLayout clCoin = rootView.findViewById(id);
      if (clCoin == null) {
        break missingId;
      }

      id = R.id.iv_red_packets;
      ImageView ivRedPackets = rootView.findViewById(id);
      if (ivRedPackets == null) {
        break missingId;
      }

      id = R.id.tv_coin_value;
      TextView tvCoinValue = rootView.findViewById(id);
      if (tvCoinValue == null) {
        break missingId;
      }

      id = R.id.tv_money_value;
      TextView tvMoneyValue = rootView.findViewById(id);
      if (tvMoneyValue == null) {
        break missingId;
      }

      // Example: if tv_step_count is absent, the lookups stop here, tv_withdraw is never checked,
      // and the exception names tv_step_count.
      id = R.id.tv_step_count;
      TextView tvStepCount = rootView.findViewById(id);
      if (tvStepCount == null) {
        break missingId;
      }

      id = R.id.tv_withdraw;
      TextView tvWithdraw = rootView.findViewById(id);
      if (tvWithdraw == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // six children were found.
      return new FragmentStepBinding((ConstraintLayout) rootView, clCoin, ivRedPackets,
          tvCoinValue, tvMoneyValue, tvStepCount, tvWithdraw);
    }
    // id holds the first failed lookup, such as R.id.tv_step_count in the example above, and its
    // resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
