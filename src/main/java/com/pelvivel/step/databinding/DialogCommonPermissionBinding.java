/*
 * Binds the permission-explanation dialog layout dialog_common_permission, which has a confirm
 * view and three TextViews tvCancel, tvContent and tvSetting, into final fields. Both inflate
 * methods hand the inflated root to bind. bind checks the four ids in order and builds the binding
 * only if none is missing, naming the first missing one in a NullPointerException.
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
 * 权限说明弹窗（PermissionX）
 */
public final class DialogCommonPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so the layout may use any widget for confirm. Only TextView methods are
   * unavailable through this field.
   */
  @NonNull
  public final View confirm;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSetting;

  /**
   * Private constructor, so every instance comes from bind with all references already checked for
   * null.
   */
  private DialogCommonPermissionBinding(@NonNull LinearLayout rootView, @NonNull View confirm,
      @NonNull TextView tvCancel, @NonNull TextView tvContent, @NonNull TextView tvSetting) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvSetting = tvSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the layout root, not the parent, is passed to bind.
    View root = inflater.inflate(R.layout.dialog_common_permission, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonPermissionBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    missingId: {
      id = R.id.confirm;
      // No type check can fail for confirm because it is assigned to View. The later TextView
      // lookups throw ClassCastException on a class mismatch.
      View confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TextView tvSetting = rootView.findViewById(id);
      if (tvSetting == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all four children were found.
      return new DialogCommonPermissionBinding((LinearLayout) rootView, confirm, tvCancel,
          tvContent, tvSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The reported name is the first id that failed, in the order confirm, tv_cancel, tv_content,
    // tv_setting.
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
