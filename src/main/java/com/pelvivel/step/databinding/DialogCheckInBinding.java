/*
 * Binds the dialog_check_in layout, which has seven day TextViews checkIn1 to checkIn7, a close
 * ImageView and a tvCheckIn TextView, into final fields. Both inflate methods delegate to bind.
 * bind looks the ids up in the fixed order check_in_1 through check_in_7, iv_close, tv_check_in.
 * It constructs the binding only when all nine are found, and otherwise reports the first missing
 * id in a NullPointerException.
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

/**
 * Instances exist only through bind, so every public field is guaranteed non-null.
 */
public final class DialogCheckInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * checkIn1 to checkIn7 are separate fields, not an array. Code that walks the seven days by
   * index has to list them itself.
   */
  @NonNull
  public final TextView checkIn1;

  @NonNull
  public final TextView checkIn2;

  @NonNull
  public final TextView checkIn3;

  @NonNull
  public final TextView checkIn4;

  @NonNull
  public final TextView checkIn5;

  @NonNull
  public final TextView checkIn6;

  @NonNull
  public final TextView checkIn7;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvCheckIn;

  /**
   * Parameter order matches the field order, and bind relies on that when it calls this
   * constructor with the located views.
   */
  private DialogCheckInBinding(@NonNull LinearLayout rootView, @NonNull TextView checkIn1, @NonNull TextView checkIn2, @NonNull TextView checkIn3, @NonNull TextView checkIn4, @NonNull TextView checkIn5, @NonNull TextView checkIn6, @NonNull TextView checkIn7, @NonNull ImageView ivClose, @NonNull TextView tvCheckIn) {
    this.rootView = rootView;
    this.checkIn1 = checkIn1;
    this.checkIn2 = checkIn2;
    this.checkIn3 = checkIn3;
    this.checkIn4 = checkIn4;
    this.checkIn5 = checkIn5;
    this.checkIn6 = checkIn6;
    this.checkIn7 = checkIn7;
    this.ivClose = ivClose;
    this.tvCheckIn = tvCheckIn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's own layout_ attributes unresolved until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_check_in, parent, false);
    // When this is true, a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckInBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    missingId: {
      id = R.id.check_in_1;
      // findViewById also returns rootView itself if it carries this id. A match of the wrong
      // class throws ClassCastException at this assignment.
      TextView checkIn1 = rootView.findViewById(id);
      if (checkIn1 == null) {
        break missingId;
      }

      id = R.id.check_in_2;
      TextView checkIn2 = rootView.findViewById(id);
      if (checkIn2 == null) {
        break missingId;
      }

      id = R.id.check_in_3;
      TextView checkIn3 = rootView.findViewById(id);
      if (checkIn3 == null) {
        break missingId;
      }

      id = R.id.check_in_4;
      TextView checkIn4 = rootView.findViewById(id);
      if (checkIn4 == null) {
        break missingId;
      }

      id = R.id.check_in_5;
      TextView checkIn5 = rootView.findViewById(id);
      if (checkIn5 == null) {
        break missingId;
      }

      id = R.id.check_in_6;
      TextView checkIn6 = rootView.findViewById(id);
      if (checkIn6 == null) {
        break missingId;
      }

      id = R.id.check_in_7;
      TextView checkIn7 = rootView.findViewById(id);
      if (checkIn7 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_check_in;
      TextView tvCheckIn = rootView.findViewById(id);
      if (tvCheckIn == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root is cast to LinearLayout, which
      // throws if the layout root has another type.
      return new DialogCheckInBinding((LinearLayout) rootView, checkIn1, checkIn2, checkIn3, checkIn4, checkIn5, checkIn6, checkIn7, ivClose, tvCheckIn);
    }
    // id is the last value assigned before the break. For example, if only check_in_5 is missing,
    // check_in_5 is reported and iv_close is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // The decrypt result forms the prefix, and the full resource name is appended to it.
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
