/*
 * Inflates or wraps the layout_cash_red_packets layout and exposes twelve of its views: two
 * LinearLayouts, two FrameLayouts, two image views, three NumberRollTextView instances and three
 * plain text views. Both inflate overloads pass the new root to bind. bind resolves the twelve ids
 * in declaration order and either returns a holder with every field set, or throws naming the
 * first missing id. The class only holds references; values shown in the NumberRollTextView fields
 * are set by callers.
 */
package com.pelvivel.step.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvivel.step.R;
import com.pelvivel.step.view.NumberRollTextView;

import app.config.StringDecoder;

/**
 * 顶部红包与现金栏
 */
public final class LayoutCashRedPacketsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite the cl prefix, this and clRedPackets are typed and looked up as LinearLayout. Changing
   * the element type in the XML means changing the field and the lookup together.
   */
  @NonNull
  public final LinearLayout clCash;

  @NonNull
  public final LinearLayout clRedPackets;

  @NonNull
  public final FrameLayout flCash;

  @NonNull
  public final FrameLayout flRedPackets;

  @NonNull
  public final ImageView ivCash;

  @NonNull
  public final ImageView ivRedPackets;

  /**
   * Typed as NumberRollTextView rather than TextView, so the element under tv_cash must be that
   * class or a subclass; the same holds for tvRedPackets and tvRedPacketsCash.
   */
  @NonNull
  public final NumberRollTextView tvCash;

  @NonNull
  public final TextView tvCashUnit2;

  @NonNull
  public final TextView tvRedPacketUnit;

  @NonNull
  public final TextView tvRedPacketUnit2;

  @NonNull
  public final NumberRollTextView tvRedPackets;

  @NonNull
  public final NumberRollTextView tvRedPacketsCash;

  /**
   * Private, so instances are made only by bind once all twelve views have passed their null
   * checks. References are stored as given.
   */
  private LayoutCashRedPacketsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clCash,
      @NonNull LinearLayout clRedPackets, @NonNull FrameLayout flCash,
      @NonNull FrameLayout flRedPackets, @NonNull ImageView ivCash, @NonNull ImageView ivRedPackets,
      @NonNull NumberRollTextView tvCash, @NonNull TextView tvCashUnit2,
      @NonNull TextView tvRedPacketUnit, @NonNull TextView tvRedPacketUnit2,
      @NonNull NumberRollTextView tvRedPackets, @NonNull NumberRollTextView tvRedPacketsCash) {
    this.rootView = rootView;
    this.clCash = clCash;
    this.clRedPackets = clRedPackets;
    this.flCash = flCash;
    this.flRedPackets = flRedPackets;
    this.ivCash = ivCash;
    this.ivRedPackets = ivRedPackets;
    this.tvCash = tvCash;
    this.tvCashUnit2 = tvCashUnit2;
    this.tvRedPacketUnit = tvRedPacketUnit;
    this.tvRedPacketUnit2 = tvRedPacketUnit2;
    this.tvRedPackets = tvRedPackets;
    this.tvRedPacketsCash = tvRedPacketsCash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCashRedPacketsBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent, so the root's XML layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCashRedPacketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is always this layout's own top view, as bind's
    // cast requires.
    View root = inflater.inflate(R.layout.layout_cash_red_packets, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCashRedPacketsBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    // Twelve lookups run in sequence, each recording its id first. For example, if tv_cash were
    // missing, the six earlier lookups succeed, the seventh breaks out, and id still names tv_cash
    // for the message.
    missingId: {
      id = R.id.cl_cash;
      // Assigning to LinearLayout casts the found view, so a different container type under
      // cl_cash throws ClassCastException rather than taking the missing-view path.
      LinearLayout clCash = rootView.findViewById(id);
      if (clCash == null) {
        break missingId;
      }

      id = R.id.cl_red_packets;
      LinearLayout clRedPackets = rootView.findViewById(id);
      if (clRedPackets == null) {
        break missingId;
      }

      id = R.id.fl_cash;
      FrameLayout flCash = rootView.findViewById(id);
      if (flCash == null) {
        break missingId;
      }

      id = R.id.fl_red_packets;
      FrameLayout flRedPackets = rootView.findViewById(id);
      if (flRedPackets == null) {
        break missingId;
      }

      id = R.id.iv_cash;
      ImageView ivCash = rootView.findViewById(id);
      if (ivCash == null) {
        break missingId;
      }

      id = R.id.iv_red_packets;
      // The same id is bound by ItemTaskBinding. The search is limited to rootView's subtree, so
      // only this layout's copy is found.
      ImageView ivRedPackets = rootView.findViewById(id);
      if (ivRedPackets == null) {
        break missingId;
      }

      id = R.id.tv_cash;
      NumberRollTextView tvCash = rootView.findViewById(id);
      if (tvCash == null) {
        break missingId;
      }

      id = R.id.tv_cash_unit2;
      TextView tvCashUnit2 = rootView.findViewById(id);
      if (tvCashUnit2 == null) {
        break missingId;
      }

      id = R.id.tv_red_packet_unit;
      TextView tvRedPacketUnit = rootView.findViewById(id);
      if (tvRedPacketUnit == null) {
        break missingId;
      }

      id = R.id.tv_red_packet_unit2;
      TextView tvRedPacketUnit2 = rootView.findViewById(id);
      if (tvRedPacketUnit2 == null) {
        break missingId;
      }

      id = R.id.tv_red_packets;
      NumberRollTextView tvRedPackets = rootView.findViewById(id);
      if (tvRedPackets == null) {
        break missingId;
      }

      id = R.id.tv_red_packets_cash;
      NumberRollTextView tvRedPacketsCash = rootView.findViewById(id);
      if (tvRedPacketsCash == null) {
        break missingId;
      }

      // The layout root must itself be a LinearLayout, separate from the clCash and clRedPackets
      // children that share that type.
      return new LayoutCashRedPacketsBinding((LinearLayout) rootView, clCash, clRedPackets, flCash,
          flRedPackets, ivCash, ivRedPackets, tvCash, tvCashUnit2, tvRedPacketUnit,
          tvRedPacketUnit2, tvRedPackets, tvRedPacketsCash);
    }
    // Converts the id left by the failed lookup into its resource name, which is appended to the
    // decoded prefix in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
