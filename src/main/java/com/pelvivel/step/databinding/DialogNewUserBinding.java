/*
 * Inflates or wraps the dialog_new_user layout and keeps direct references to its close image and
 * open text, so callers avoid repeated findViewById calls. Both inflate overloads end in bind,
 * which checks every required id before building the holder, so an instance never holds a null
 * view.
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

public final class DialogNewUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvOpen;

  private DialogNewUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvOpen) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvOpen = tvOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout attributes from the XML are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Passing parent only lets it build matching
    // layout params, and the manual addView below keeps the returned view the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.dialog_new_user, parent, false);
    if (attachToParent) {
      // A caller passing attachToParent true must also pass a non-null parent, because addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewUserBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = rootView.findViewById(id);
      if (tvOpen == null) {
        break missingId;
      }

      // The root view itself must be a LinearLayout; any other root type throws ClassCastException
      // here even when both children were found.
      return new DialogNewUserBinding((LinearLayout) rootView, ivClose, tvOpen);
    }
    // id still holds the lookup that failed, so getResourceName reports the missing view's
    // resource name, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
