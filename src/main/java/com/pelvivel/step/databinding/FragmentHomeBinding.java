/*
 * Binds the home fragment layout (R.layout.fragment_home) to typed, final references to its child
 * views, plus a nested binding for the view at R.id.include. Control runs from either inflate
 * overload, which builds the view tree, into bind, which looks up each id in a fixed order. Only
 * bind calls the private constructor, and only when every lookup succeeded, so a binding either
 * holds all its views or is never created. A missing id ends the lookups at once and is reported
 * by resource name in a NullPointerException.
 */
package com.pelvivel.step.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.aries.ui.view.radius.RadiusConstraintLayout;
import com.aries.ui.view.radius.RadiusLinearLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.pelvivel.step.R;
import com.pelvivel.step.view.RedPacketBubble;
import com.pelvivel.step.view.RedPacketFloatLayout;
import com.sunfusheng.marqueeview.MarqueeView;

import app.config.StringDecoder;

/**
 * 首页
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; bind casts the
   * passed view to FrameLayout, so the layout's top element must be a FrameLayout or a subclass of
   * it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvPermissionTip;

  /**
   * Held as a plain View, so bind accepts any view class at this id, and callers must cast it
   * before using anything beyond View methods.
   */
  @NonNull
  public final View fakeGoldText;

  @NonNull
  public final TextView goldText;

  @NonNull
  public final ConstraintLayout headBar;

  @NonNull
  public final TextView hotLabel;

  /**
   * Not a view but the binding of the included layout, built in bind from the view found at
   * R.id.include; that layout's children are reached through it rather than through fields here.
   */
  @NonNull
  public final LayoutCashRedPacketsBinding include;

  @NonNull
  public final ImageView ivSharkWithdrawNotify;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final RadiusLinearLayout llWithdraw;

  @NonNull
  public final ProgressBar pbSplashLoadAd;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ImageView redPacketImg;

  @NonNull
  public final RadiusConstraintLayout redPacketRainLayout;

  @NonNull
  public final RedPacketFloatLayout redPacketView;

  /**
   * First of four RedPacketBubble fields, each looked up under its own id (red_pkg_1 to red_pkg_4)
   * rather than as a collection, so all four ids must be present for bind to succeed.
   */
  @NonNull
  public final RedPacketBubble redPkg1;

  @NonNull
  public final RedPacketBubble redPkg2;

  @NonNull
  public final RedPacketBubble redPkg3;

  @NonNull
  public final RedPacketBubble redPkg4;

  @NonNull
  public final TextView shakeBg;

  @NonNull
  public final RadiusConstraintLayout shakeLayout;

  @NonNull
  public final TextView step;

  @NonNull
  public final ImageView stepAnim;

  @NonNull
  public final TextView stepDesc;

  @NonNull
  public final TextView stepUnit;

  /**
   * Like fakeGoldText, typed only as View, so bind places no constraint on the class of the view
   * at R.id.toolbar.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final ImageView topBg;

  @NonNull
  public final TextView tvPermissionTip;

  @NonNull
  public final TextView tvPermissionTitle;

  @NonNull
  public final TextView tvRed1;

  @NonNull
  public final RadiusTextView tvRed2;

  @NonNull
  public final TextView tvShark1;

  @NonNull
  public final RadiusTextView tvShark2;

  @NonNull
  public final MarqueeView tvSharkWithdrawNotify;

  @NonNull
  public final RadiusTextView tvWithdraw;

  @NonNull
  public final RadiusTextView tvWithdrawBottom;

  @NonNull
  public final ConstraintLayout viperText;

  /**
   * Stores the references without checking them; bind null-checks each one before calling this.
   * Every field is final, so a binding keeps the same views for its lifetime, and a newly inflated
   * layout needs a new binding.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull CardView cvPermissionTip,
      @NonNull View fakeGoldText, @NonNull TextView goldText, @NonNull ConstraintLayout headBar,
      @NonNull TextView hotLabel, @NonNull LayoutCashRedPacketsBinding include,
      @NonNull ImageView ivSharkWithdrawNotify, @NonNull ImageView ivTop,
      @NonNull RadiusLinearLayout llWithdraw, @NonNull ProgressBar pbSplashLoadAd,
      @NonNull TextView progressText, @NonNull ImageView redPacketImg,
      @NonNull RadiusConstraintLayout redPacketRainLayout,
      @NonNull RedPacketFloatLayout redPacketView, @NonNull RedPacketBubble redPkg1,
      @NonNull RedPacketBubble redPkg2, @NonNull RedPacketBubble redPkg3,
      @NonNull RedPacketBubble redPkg4, @NonNull TextView shakeBg,
      @NonNull RadiusConstraintLayout shakeLayout, @NonNull TextView step,
      @NonNull ImageView stepAnim, @NonNull TextView stepDesc, @NonNull TextView stepUnit,
      @NonNull View toolbar, @NonNull ImageView topBg, @NonNull TextView tvPermissionTip,
      @NonNull TextView tvPermissionTitle, @NonNull TextView tvRed1,
      @NonNull RadiusTextView tvRed2, @NonNull TextView tvShark1,
      @NonNull RadiusTextView tvShark2, @NonNull MarqueeView tvSharkWithdrawNotify,
      @NonNull RadiusTextView tvWithdraw, @NonNull RadiusTextView tvWithdrawBottom,
      @NonNull ConstraintLayout viperText) {
    this.rootView = rootView;
    this.cvPermissionTip = cvPermissionTip;
    this.fakeGoldText = fakeGoldText;
    this.goldText = goldText;
    this.headBar = headBar;
    this.hotLabel = hotLabel;
    this.include = include;
    this.ivSharkWithdrawNotify = ivSharkWithdrawNotify;
    this.ivTop = ivTop;
    this.llWithdraw = llWithdraw;
    this.pbSplashLoadAd = pbSplashLoadAd;
    this.progressText = progressText;
    this.redPacketImg = redPacketImg;
    this.redPacketRainLayout = redPacketRainLayout;
    this.redPacketView = redPacketView;
    this.redPkg1 = redPkg1;
    this.redPkg2 = redPkg2;
    this.redPkg3 = redPkg3;
    this.redPkg4 = redPkg4;
    this.shakeBg = shakeBg;
    this.shakeLayout = shakeLayout;
    this.step = step;
    this.stepAnim = stepAnim;
    this.stepDesc = stepDesc;
    this.stepUnit = stepUnit;
    this.toolbar = toolbar;
    this.topBg = topBg;
    this.tvPermissionTip = tvPermissionTip;
    this.tvPermissionTitle = tvPermissionTitle;
    this.tvRed1 = tvRed1;
    this.tvRed2 = tvRed2;
    this.tvShark1 = tvShark1;
    this.tvShark2 = tvShark2;
    this.tvSharkWithdrawNotify = tvSharkWithdrawNotify;
    this.tvWithdraw = tvWithdraw;
    this.tvWithdrawBottom = tvWithdrawBottom;
    this.viperText = viperText;
  }

  /**
   * Narrows ViewBinding.getRoot to FrameLayout, so callers get the root without a cast; it is the
   * same view that bind received.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater ignores the root's layout_ attributes and the
   * caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater would return the parent instead
    // of the layout root, and bind needs the root. Passing parent still lets the root take layout
    // params from it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants. Each result is assigned to a typed
   * local through inference, so a view of the wrong class at an id fails with ClassCastException
   * at that line, not through the missing-id path.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    missingId: {
      id = R.id.cv_permission_tip;
      CardView cvPermissionTip = rootView.findViewById(id);
      if (cvPermissionTip == null) {
        break missingId;
      }

      id = R.id.fake_gold_text;
      View fakeGoldText = rootView.findViewById(id);
      if (fakeGoldText == null) {
        break missingId;
      }

      id = R.id.gold_text;
      TextView goldText = rootView.findViewById(id);
      if (goldText == null) {
        break missingId;
      }

      id = R.id.head_bar;
      ConstraintLayout headBar = rootView.findViewById(id);
      if (headBar == null) {
        break missingId;
      }

      id = R.id.hot_label;
      TextView hotLabel = rootView.findViewById(id);
      if (hotLabel == null) {
        break missingId;
      }

      id = R.id.include;
      // Found as a plain View and passed to LayoutCashRedPacketsBinding.bind, which resolves the
      // included layout's own children; any exception from that call propagates unchanged, and the
      // ids after this one are then never checked.
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      LayoutCashRedPacketsBinding binding_include = LayoutCashRedPacketsBinding.bind(include);

      id = R.id.iv_shark_withdraw_notify;
      ImageView ivSharkWithdrawNotify = rootView.findViewById(id);
      if (ivSharkWithdrawNotify == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ll_withdraw;
      RadiusLinearLayout llWithdraw = rootView.findViewById(id);
      if (llWithdraw == null) {
        break missingId;
      }

      id = R.id.pb_splash_load_ad;
      ProgressBar pbSplashLoadAd = rootView.findViewById(id);
      if (pbSplashLoadAd == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.red_packet_img;
      ImageView redPacketImg = rootView.findViewById(id);
      if (redPacketImg == null) {
        break missingId;
      }

      id = R.id.red_packet_rain_layout;
      RadiusConstraintLayout redPacketRainLayout = rootView.findViewById(id);
      if (redPacketRainLayout == null) {
        break missingId;
      }

      id = R.id.red_packet_view;
      RedPacketFloatLayout redPacketView = rootView.findViewById(id);
      if (redPacketView == null) {
        break missingId;
      }

      id = R.id.red_pkg_1;
      RedPacketBubble redPkg1 = rootView.findViewById(id);
      if (redPkg1 == null) {
        break missingId;
      }

      id = R.id.red_pkg_2;
      RedPacketBubble redPkg2 = rootView.findViewById(id);
      if (redPkg2 == null) {
        break missingId;
      }

      // Example: if red_pkg_1 and red_pkg_2 are found but red_pkg_3 is not, id holds
      // R.id.red_pkg_3 at the break. red_pkg_4 and every later id go unchecked, and the exception
      // names only red_pkg_3, even if others are missing as well.
      id = R.id.red_pkg_3;
      RedPacketBubble redPkg3 = rootView.findViewById(id);
      if (redPkg3 == null) {
        break missingId;
      }

      id = R.id.red_pkg_4;
      RedPacketBubble redPkg4 = rootView.findViewById(id);
      if (redPkg4 == null) {
        break missingId;
      }

      id = R.id.shake_bg;
      TextView shakeBg = rootView.findViewById(id);
      if (shakeBg == null) {
        break missingId;
      }

      id = R.id.shake_layout;
      RadiusConstraintLayout shakeLayout = rootView.findViewById(id);
      if (shakeLayout == null) {
        break missingId;
      }

      id = R.id.step;
      TextView step = rootView.findViewById(id);
      if (step == null) {
        break missingId;
      }

      id = R.id.step_anim;
      ImageView stepAnim = rootView.findViewById(id);
      if (stepAnim == null) {
        break missingId;
      }

      id = R.id.step_desc;
      TextView stepDesc = rootView.findViewById(id);
      if (stepDesc == null) {
        break missingId;
      }

      id = R.id.step_unit;
      TextView stepUnit = rootView.findViewById(id);
      if (stepUnit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_bg;
      ImageView topBg = rootView.findViewById(id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tv_permission_tip;
      TextView tvPermissionTip = rootView.findViewById(id);
      if (tvPermissionTip == null) {
        break missingId;
      }

      id = R.id.tv_permission_title;
      TextView tvPermissionTitle = rootView.findViewById(id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      id = R.id.tv_red_1;
      TextView tvRed1 = rootView.findViewById(id);
      if (tvRed1 == null) {
        break missingId;
      }

      id = R.id.tv_red_2;
      RadiusTextView tvRed2 = rootView.findViewById(id);
      if (tvRed2 == null) {
        break missingId;
      }

      id = R.id.tv_shark_1;
      TextView tvShark1 = rootView.findViewById(id);
      if (tvShark1 == null) {
        break missingId;
      }

      id = R.id.tv_shark_2;
      RadiusTextView tvShark2 = rootView.findViewById(id);
      if (tvShark2 == null) {
        break missingId;
      }

      id = R.id.tv_shark_withdraw_notify;
      MarqueeView tvSharkWithdrawNotify = rootView.findViewById(id);
      if (tvSharkWithdrawNotify == null) {
        break missingId;
      }

      id = R.id.tv_withdraw;
      RadiusTextView tvWithdraw = rootView.findViewById(id);
      if (tvWithdraw == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_bottom;
      RadiusTextView tvWithdrawBottom = rootView.findViewById(id);
      if (tvWithdrawBottom == null) {
        break missingId;
      }

      id = R.id.viper_text;
      ConstraintLayout viperText = rootView.findViewById(id);
      if (viperText == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; if the passed root is not a FrameLayout, the
      // cast throws ClassCastException here even though every child exists.
      return new FragmentHomeBinding((FrameLayout) rootView, cvPermissionTip, fakeGoldText,
          goldText, headBar, hotLabel, binding_include, ivSharkWithdrawNotify, ivTop, llWithdraw,
          pbSplashLoadAd, progressText, redPacketImg, redPacketRainLayout, redPacketView, redPkg1,
          redPkg2, redPkg3, redPkg4, shakeBg, shakeLayout, step, stepAnim, stepDesc, stepUnit,
          toolbar, topBg, tvPermissionTip, tvPermissionTitle, tvRed1, tvRed2, tvShark1, tvShark2,
          tvSharkWithdrawNotify, tvWithdraw, tvWithdrawBottom, viperText);
    }
    // id still holds the value assigned just before the break, which is the id whose lookup
    // returned null; getResourceName turns it into its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to the string that StringDecoder.decrypt returns, and the
    // result becomes the message of the thrown NullPointerException.
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
