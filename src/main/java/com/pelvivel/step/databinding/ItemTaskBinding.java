/*
 * Inflates or wraps the item_task layout, holding one image view and three text views under a
 * LinearLayout root. inflate creates the tree and hands the root to bind. bind resolves the four
 * ids in order, and on the first null result stops and throws, naming that id. Each call yields a
 * separate holder with no shared state, so every inflated row has its own instance.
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
 * 任务列表项
 */
public final class ItemTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRedPackets;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTaskState;

  @NonNull
  public final TextView tvTitle;

  private ItemTaskBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRedPackets,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTaskState, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivRedPackets = ivRedPackets;
    this.tvSubtitle = tvSubtitle;
    this.tvTaskState = tvTaskState;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so the returned view is always this layout's
    // root, even when attachToParent is true.
    View root = inflater.inflate(R.layout.item_task, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    // iv_red_packets is also looked up by LayoutCashRedPacketsBinding. findViewById searches only
    // rootView and its descendants, so the shared id causes no cross-layout mix-up.
    missingId: {
      id = R.id.iv_red_packets;
      ImageView ivRedPackets = rootView.findViewById(id);
      if (ivRedPackets == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_task_state;
      TextView tvTaskState = rootView.findViewById(id);
      if (tvTaskState == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast ties this binding to a LinearLayout root; a root of any other type throws
      // ClassCastException.
      return new ItemTaskBinding((LinearLayout) rootView, ivRedPackets, tvSubtitle, tvTaskState,
          tvTitle);
    }
    // The resource name of the failed id is appended to the decoded prefix, so the message
    // identifies which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
