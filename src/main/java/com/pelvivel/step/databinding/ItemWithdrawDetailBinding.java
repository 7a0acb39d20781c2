/*
 * Inflates or wraps the item_withdraw_detail layout and holds its three text views under a
 * LinearLayout root. inflate produces the view tree and passes its root to bind. bind checks
 * tv_withdraw_state, tv_withdraw_time and tv_withdraw_value in that order before constructing the
 * holder. Any missing id aborts with an exception naming it, so a returned instance always has all
 * three fields set.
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

import app.config.StringDecoder;

/**
 * 提现记录项
 */
public final class ItemWithdrawDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvWithdrawState;

  @NonNull
  public final TextView tvWithdrawTime;

  @NonNull
  public final TextView tvWithdrawValue;

  private ItemWithdrawDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvWithdrawState, @NonNull TextView tvWithdrawTime,
      @NonNull TextView tvWithdrawValue) {
    this.rootView = rootView;
    this.tvWithdrawState = tvWithdrawState;
    this.tvWithdrawTime = tvWithdrawTime;
    this.tvWithdrawValue = tvWithdrawValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWithdrawDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWithdrawDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachment out of the inflater so the method always binds against the layout root
    // rather than parent.
    View root = inflater.inflate(R.layout.item_withdraw_detail, parent, false);
    if (attachToParent) {
      // Calls addView directly, so parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWithdrawDetailBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    // Order matters only for error reporting: with two views missing, the exception names the
    // earlier one in this sequence.
    missingId: {
      id = R.id.tv_withdraw_state;
      TextView tvWithdrawState = rootView.findViewById(id);
      if (tvWithdrawState == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_time;
      TextView tvWithdrawTime = rootView.findViewById(id);
      if (tvWithdrawTime == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_value;
      TextView tvWithdrawValue = rootView.findViewById(id);
      if (tvWithdrawValue == null) {
        break missingId;
      }

      // A root other than LinearLayout throws ClassCastException at this cast.
      return new ItemWithdrawDetailBinding((LinearLayout) rootView, tvWithdrawState, tvWithdrawTime,
          tvWithdrawValue);
    }
    // The exception text ends with the failed id's resource name, resolved through the root's
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
