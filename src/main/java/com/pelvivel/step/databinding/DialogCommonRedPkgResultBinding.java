/*
 * Binds the result dialog layout dialog_common_red_pkg_result into final fields. Its root is a
 * ConstraintLayout, and it holds plain widgets, the app's own RedPacketFlyView and
 * NumberRollTextView views, and a nested LayoutCashRedPacketsBinding for the included layout. Both
 * inflate methods finish in bind, which resolves twenty ids in a fixed order. For the include id,
 * bind first confirms that the view exists and then binds its contents through the nested
 * binding's own bind. A binding is built only when every step succeeds, otherwise the first
 * missing id is named in a NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvivel.step.R;
import com.pelvivel.step.view.NumberRollTextView;
import com.pelvivel.step.view.RedPacketFlyView;

import app.config.StringDecoder;

/**
 * 红包：结果（领取）弹窗
 */
public final class DialogCommonRedPkgResultBinding implements ViewBinding {
  /**
   * The root here is a ConstraintLayout, so getRoot returns that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LinearLayout bigCashLayout;

  @NonNull
  public final LinearLayout clSharkCash;

  @NonNull
  public final LinearLayout clSharkRedPkg;

  @NonNull
  public final ImageView getRedPacket;

  /**
   * A nested binding rather than a View. Its own getRoot gives the included view, and its fields
   * give that view's children.
   */
  @NonNull
  public final LayoutCashRedPacketsBinding include;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView ivCancel;

  /**
   * Typed as the app's RedPacketFlyView, so the view under red_packet_fly must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final RedPacketFlyView redPacketFly;

  /**
   * The NumberRollTextView fields redPacketNum, tvCashShark, tvSharkCashNumber and
   * tvSharkRedPkgNumber all require that view class for their ids.
   */
  @NonNull
  public final NumberRollTextView redPacketNum;

  @NonNull
  public final FrameLayout tabContainer;

  @NonNull
  public final FrameLayout topCardLayout;

  @NonNull
  public final ImageView topText;

  @NonNull
  public final NumberRollTextView tvCashShark;

  @NonNull
  public final ImageView tvSharkCashIcon;

  @NonNull
  public final NumberRollTextView tvSharkCashNumber;

  @NonNull
  public final TextView tvSharkCashNumberUnit;

  @NonNull
  public final ImageView tvSharkRedPkgIcon;

  @NonNull
  public final NumberRollTextView tvSharkRedPkgNumber;

  @NonNull
  public final TextView tvUnit;

  /**
   * Private and reached only from bind, which passes the nested binding and all views after
   * checking each one.
   */
  private DialogCommonRedPkgResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull LinearLayout bigCashLayout,
      @NonNull LinearLayout clSharkCash, @NonNull LinearLayout clSharkRedPkg,
      @NonNull ImageView getRedPacket, @NonNull LayoutCashRedPacketsBinding include,
      @NonNull ImageView iv1, @NonNull ImageView ivCancel, @NonNull RedPacketFlyView redPacketFly,
      @NonNull NumberRollTextView redPacketNum, @NonNull FrameLayout tabContainer,
      @NonNull FrameLayout topCardLayout, @NonNull ImageView topText,
      @NonNull NumberRollTextView tvCashShark, @NonNull ImageView tvSharkCashIcon,
      @NonNull NumberRollTextView tvSharkCashNumber, @NonNull TextView tvSharkCashNumberUnit,
      @NonNull ImageView tvSharkRedPkgIcon, @NonNull NumberRollTextView tvSharkRedPkgNumber,
      @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.bigCashLayout = bigCashLayout;
    this.clSharkCash = clSharkCash;
    this.clSharkRedPkg = clSharkRedPkg;
    this.getRedPacket = getRedPacket;
    this.include = include;
    this.iv1 = iv1;
    this.ivCancel = ivCancel;
    this.redPacketFly = redPacketFly;
    this.redPacketNum = redPacketNum;
    this.tabContainer = tabContainer;
    this.topCardLayout = topCardLayout;
    this.topText = topText;
    this.tvCashShark = tvCashShark;
    this.tvSharkCashIcon = tvSharkCashIcon;
    this.tvSharkCashNumber = tvSharkCashNumber;
    this.tvSharkCashNumberUnit = tvSharkCashNumberUnit;
    this.tvSharkRedPkgIcon = tvSharkRedPkgIcon;
    this.tvSharkRedPkgNumber = tvSharkRedPkgNumber;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root, which also contains the included view.
    return rootView;
  }

  @NonNull
  public static DialogCommonRedPkgResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonRedPkgResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the returned view is the ConstraintLayout root that bind
    // casts.
    View root = inflater.inflate(R.layout.dialog_common_red_pkg_result, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonRedPkgResultBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    missingId: {
      id = R.id.ad_container;
      // The lookup covers rootView and its descendants. A view of the wrong class throws
      // ClassCastException at this assignment.
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.big_cash_layout;
      LinearLayout bigCashLayout = rootView.findViewById(id);
      if (bigCashLayout == null) {
        break missingId;
      }

      id = R.id.cl_shark_cash;
      LinearLayout clSharkCash = rootView.findViewById(id);
      if (clSharkCash == null) {
        break missingId;
      }

      id = R.id.cl_shark_red_pkg;
      LinearLayout clSharkRedPkg = rootView.findViewById(id);
      if (clSharkRedPkg == null) {
        break missingId;
      }

      id = R.id.get_red_packet;
      ImageView getRedPacket = rootView.findViewById(id);
      if (getRedPacket == null) {
        break missingId;
      }

      id = R.id.include;
      // Looked up as a plain View so that its absence can be reported as the include id before any
      // nested binding is attempted.
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      // The nested bind runs here, before iv_1 is checked. Anything it throws propagates
      // unchanged, and the ids after include are then never looked up.
      LayoutCashRedPacketsBinding binding_include = LayoutCashRedPacketsBinding.bind(include);

      id = R.id.iv_1;
      ImageView iv1 = rootView.findViewById(id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.red_packet_fly;
      RedPacketFlyView redPacketFly = rootView.findViewById(id);
      if (redPacketFly == null) {
        break missingId;
      }

      id = R.id.red_packet_num;
      NumberRollTextView redPacketNum = rootView.findViewById(id);
      if (redPacketNum == null) {
        break missingId;
      }

      id = R.id.tab_container;
      FrameLayout tabContainer = rootView.findViewById(id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.top_card_layout;
      FrameLayout topCardLayout = rootView.findViewById(id);
      if (topCardLayout == null) {
        break missingId;
      }

      id = R.id.top_text;
      ImageView topText = rootView.findViewById(id);
      if (topText == null) {
        break missingId;
      }

      id = R.id.tv_cash_shark;
      NumberRollTextView tvCashShark = rootView.findViewById(id);
      if (tvCashShark == null) {
        break missingId;
      }

      id = R.id.tv_shark_cash_icon;
      ImageView tvSharkCashIcon = rootView.findViewById(id);
      if (tvSharkCashIcon == null) {
        break missingId;
      }

      id = R.id.tv_shark_cash_number;
      NumberRollTextView tvSharkCashNumber = rootView.findViewById(id);
      if (tvSharkCashNumber == null) {
        break missingId;
      }

      id = R.id.tv_shark_cash_number_unit;
      TextView tvSharkCashNumberUnit = rootView.findViewById(id);
      if (tvSharkCashNumberUnit == null) {
        break missingId;
      }

      id = R.id.tv_shark_red_pkg_icon;
      ImageView tvSharkRedPkgIcon = rootView.findViewById(id);
      if (tvSharkRedPkgIcon == null) {
        break missingId;
      }

      id = R.id.tv_shark_red_pkg_number;
      NumberRollTextView tvSharkRedPkgNumber = rootView.findViewById(id);
      if (tvSharkRedPkgNumber == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      // Reached only when all twenty lookups and the nested bind succeeded. The cast fails if the
      // layout root is not a ConstraintLayout.
      return new DialogCommonRedPkgResultBinding((ConstraintLayout) rootView, adContainer,
          bigCashLayout, clSharkCash, clSharkRedPkg, getRedPacket, binding_include, iv1, ivCancel,
          redPacketFly, redPacketNum, tabContainer, topCardLayout, topText, tvCashShark,
          tvSharkCashIcon, tvSharkCashNumber, tvSharkCashNumberUnit, tvSharkRedPkgIcon,
          tvSharkRedPkgNumber, tvUnit);
    }
    // id is the value from the failed lookup. For example, a missing tv_unit is reported only
    // after all nineteen earlier checks passed.
    String missingId = rootView.getResources().getResourceName(id);
    // The decrypt result is followed by the full resource name. This path covers missing ids only,
    // not failures raised inside the nested bind.
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
