/*
 * Binding for the cash-withdraw sheet: it inflates the layout and resolves its thirteen child
 * views into public final fields. The inflate overloads always end in bind, which looks each id up
 * in a fixed order. If all are found, it builds the binding through the private constructor;
 * otherwise it throws at the first id it could not find. Callers therefore either get a binding
 * whose fields are all non-null, or an exception.
 */
package com.pelvivel.step.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvivel.step.R;

import app.config.StringDecoder;

/**
 * 现金提现底部弹窗
 */
public final class LayoutWithdrawCashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clWithdrawNotice;

  @NonNull
  public final View fakeWithdraw;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LottieAnimationView lavGuideGotMorePrize;

  @NonNull
  public final LinearLayout llWithdraw;

  @NonNull
  public final ProgressBar pbSplashLoadAd;

  @NonNull
  public final LinearLayout rlCashWithdrawMorePrize;

  @NonNull
  public final RecyclerView rvCash;

  @NonNull
  public final TextView tvCashValue;

  @NonNull
  public final TextView tvCashWithProgressTips;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvWatchAd;

  @NonNull
  public final View vCashWithdrawRedDot;

  /**
   * Private, so bind is the only way in, and bind calls it only after every lookup has returned a
   * view.
   */
  private LayoutWithdrawCashBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clWithdrawNotice, @NonNull View fakeWithdraw,
      @NonNull ImageView ivClose, @NonNull LottieAnimationView lavGuideGotMorePrize,
      @NonNull LinearLayout llWithdraw, @NonNull ProgressBar pbSplashLoadAd,
      @NonNull LinearLayout rlCashWithdrawMorePrize, @NonNull RecyclerView rvCash,
      @NonNull TextView tvCashValue, @NonNull TextView tvCashWithProgressTips,
      @NonNull TextView tvProgress, @NonNull TextView tvWatchAd,
      @NonNull View vCashWithdrawRedDot) {
    this.rootView = rootView;
    this.clWithdrawNotice = clWithdrawNotice;
    this.fakeWithdraw = fakeWithdraw;
    this.ivClose = ivClose;
    this.lavGuideGotMorePrize = lavGuideGotMorePrize;
    this.llWithdraw = llWithdraw;
    this.pbSplashLoadAd = pbSplashLoadAd;
    this.rlCashWithdrawMorePrize = rlCashWithdrawMorePrize;
    this.rvCash = rvCash;
    this.tvCashValue = tvCashValue;
    this.tvCashWithProgressTips = tvCashWithProgressTips;
    this.tvProgress = tvProgress;
    this.tvWatchAd = tvWatchAd;
    this.vCashWithdrawRedDot = vCashWithdrawRedDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWithdrawCashBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach; the caller adds the root to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWithdrawCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root; the manual addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.layout_withdraw_cash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWithdrawCashBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that failed. Because
      // the order is fixed, only the first missing view is reported: with both tv_progress and
      // tv_watch_ad absent, the exception names tv_progress.
      id = R.id.cl_withdraw_notice;
      LinearLayout clWithdrawNotice = rootView.findViewById(id);
      if (clWithdrawNotice == null) {
        break missingId;
      }

      id = R.id.fake_withdraw;
      View fakeWithdraw = rootView.findViewById(id);
      if (fakeWithdraw == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lav_guide_got_more_prize;
      LottieAnimationView lavGuideGotMorePrize = rootView.findViewById(id);
      if (lavGuideGotMorePrize == null) {
        break missingId;
      }

      id = R.id.ll_withdraw;
      LinearLayout llWithdraw = rootView.findViewById(id);
      if (llWithdraw == null) {
        break missingId;
      }

      id = R.id.pb_splash_load_ad;
      ProgressBar pbSplashLoadAd = rootView.findViewById(id);
      if (pbSplashLoadAd == null) {
        break missingId;
      }

      id = R.id.rl_cash_withdraw_more_prize;
      LinearLayout rlCashWithdrawMorePrize = rootView.findViewById(id);
      if (rlCashWithdrawMorePrize == null) {
        break missingId;
      }

      id = R.id.rv_cash;
      RecyclerView rvCash = rootView.findViewById(id);
      if (rvCash == null) {
        break missingId;
      }

      id = R.id.tv_cash_value;
      TextView tvCashValue = rootView.findViewById(id);
      if (tvCashValue == null) {
        break missingId;
      }

      id = R.id.tv_cash_with_progress_tips;
      TextView tvCashWithProgressTips = rootView.findViewById(id);
      if (tvCashWithProgressTips == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_watch_ad;
      TextView tvWatchAd = rootView.findViewById(id);
      if (tvWatchAd == null) {
        break missingId;
      }

      id = R.id.v_cash_withdraw_red_dot;
      View vCashWithdrawRedDot = rootView.findViewById(id);
      if (vCashWithdrawRedDot == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws even though every child
      // was found.
      return new LayoutWithdrawCashBinding((ConstraintLayout) rootView, clWithdrawNotice,
          fakeWithdraw, ivClose, lavGuideGotMorePrize, llWithdraw, pbSplashLoadAd,
          rlCashWithdrawMorePrize, rvCash, tvCashValue, tvCashWithProgressTips, tvProgress,
          tvWatchAd, vCashWithdrawRedDot);
    }
    // getResourceName gives the full package:type/entry name, which makes the failing id readable
    // in the crash.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with that resource name.
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
