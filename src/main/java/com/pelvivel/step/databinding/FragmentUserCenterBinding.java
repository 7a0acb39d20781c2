/*
 * Inflates or wraps the fragment_user_center layout and holds its balance, withdraw-detail, about
 * and contact text views. The inflate overloads create the view tree and pass its root to bind.
 * bind checks the four ids in order, failing fast on the first absent one, and only then calls the
 * private constructor.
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

public final class FragmentUserCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAccountBalance;

  @NonNull
  public final TextView tvWithdrawDetail;

  @NonNull
  public final TextView tvAboutUs;

  @NonNull
  public final TextView tvContactUs;

  /**
   * Reached only from bind, after all four views have been found non-null. The arguments are
   * stored as given, without copying.
   */
  private FragmentUserCenterBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAccountBalance, @NonNull TextView tvWithdrawDetail, @NonNull TextView tvAboutUs, @NonNull TextView tvContactUs) {
    this.rootView = rootView;
    this.tvAccountBalance = tvAccountBalance;
    this.tvWithdrawDetail = tvWithdrawDetail;
    this.tvAboutUs = tvAboutUs;
    this.tvContactUs = tvContactUs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent for layout params but told not to attach, so the value returned
    // here is always the inflated root that bind expects.
    View root = inflater.inflate(R.layout.fragment_user_center, parent, false);
    if (attachToParent) {
      // addView on a null parent throws, so attachToParent true requires a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserCenterBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    // Leaving the labeled block is the only way to reach the throw below. Every successful path
    // returns from inside the block.
    missingId: {
      id = R.id.tv_account_balance;
      TextView tvAccountBalance = rootView.findViewById(id);
      if (tvAccountBalance == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_detail;
      TextView tvWithdrawDetail = rootView.findViewById(id);
      if (tvWithdrawDetail == null) {
        break missingId;
      }

      id = R.id.tv_about_us;
      TextView tvAboutUs = rootView.findViewById(id);
      if (tvAboutUs == null) {
        break missingId;
      }

      id = R.id.tv_contact_us;
      TextView tvContactUs = rootView.findViewById(id);
      if (tvContactUs == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, not the missing-view
      // exception.
      return new FragmentUserCenterBinding((LinearLayout) rootView, tvAccountBalance, tvWithdrawDetail, tvAboutUs, tvContactUs);
    }
    // id holds whichever of the four lookups failed last, and its resource name ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
