/*
 * Binding for a layout with a back button and three text views under a LinearLayout root. Both
 * inflate overloads hand the inflated view to bind. bind looks up the four ids in field order and
 * returns a binding only when all of them exist; otherwise the first missing id is named in the
 * thrown NullPointerException.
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

public final class ActivitySharkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final TextView tvCash;

  @NonNull
  public final TextView tvSharkCashNumber;

  @NonNull
  public final TextView tvSharkRedPkgNumber;

  private ActivitySharkBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBtnBack, @NonNull TextView tvCash, @NonNull TextView tvSharkCashNumber, @NonNull TextView tvSharkRedPkgNumber) {
    this.rootView = rootView;
    this.ivBtnBack = ivBtnBack;
    this.tvCash = tvCash;
    this.tvSharkCashNumber = tvSharkCashNumber;
    this.tvSharkRedPkgNumber = tvSharkRedPkgNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySharkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySharkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself; the addView step then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_shark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySharkBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    // Order matters for the report: if both tv_cash and tv_shark_red_pkg_number are absent,
    // tv_cash is named, because the search stops at the first miss.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView ivBtnBack = rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.tv_cash;
      TextView tvCash = rootView.findViewById(id);
      if (tvCash == null) {
        break missingId;
      }

      id = R.id.tv_shark_cash_number;
      TextView tvSharkCashNumber = rootView.findViewById(id);
      if (tvSharkCashNumber == null) {
        break missingId;
      }

      id = R.id.tv_shark_red_pkg_number;
      TextView tvSharkRedPkgNumber = rootView.findViewById(id);
      if (tvSharkRedPkgNumber == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivitySharkBinding((LinearLayout) rootView, ivBtnBack, tvCash, tvSharkCashNumber, tvSharkRedPkgNumber);
    }
    // getResourceName gives the full package:type/entry name of the id left in place by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
