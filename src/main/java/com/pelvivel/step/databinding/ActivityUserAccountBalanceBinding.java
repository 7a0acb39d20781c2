/*
 * Binds the child views of the activity_user_account_balance layout to typed final fields, so
 * callers reach them without repeated lookups. Both inflate methods end in bind, and bind can also
 * be called on a root that was inflated elsewhere. bind looks up all seventeen child ids in a
 * fixed order and builds an instance only when every one is found, so a constructed binding never
 * holds a null field. The first id that is not found stops the lookup and is named in a
 * NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvivel.step.R;

import app.config.StringDecoder;

/**
 * 红包与现金提现中心
 */
public final class ActivityUserAccountBalanceBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. It is the exact view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final RecyclerView cashRecyclerView;

  @NonNull
  public final TextView cashWechatWithdraw;

  /**
   * This is a LottieAnimationView from the Lottie library. The binding only stores the reference
   * and never starts or configures the animation.
   */
  @NonNull
  public final LottieAnimationView lavGuideGotMorePrize;

  @NonNull
  public final ProgressBar pbSplashLoadAd;

  @NonNull
  public final RecyclerView redPkgRecyclerView;

  @NonNull
  public final TextView redPkgWechatWithdraw;

  @NonNull
  public final LinearLayout rlVideo;

  @NonNull
  public final TextView tvCash;

  @NonNull
  public final TextView tvCashWithProgressTips;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvRedPkg;

  @NonNull
  public final TextView tvRedPkgCovert;

  @NonNull
  public final TextView tvVideoCount;

  @NonNull
  public final TextView tvWatchAd;

  @NonNull
  public final TextView tvWithdrawRule;

  /**
   * Declared as a plain View, so any view class carrying this id is accepted. Every other field
   * here requires its declared widget type.
   */
  @NonNull
  public final View vCashWithdrawRedDot;

  /**
   * Private, so instances come only from bind. bind passes each argument only after it has checked
   * that value for null.
   */
  private ActivityUserAccountBalanceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack, @NonNull RecyclerView cashRecyclerView,
      @NonNull TextView cashWechatWithdraw, @NonNull LottieAnimationView lavGuideGotMorePrize,
      @NonNull ProgressBar pbSplashLoadAd, @NonNull RecyclerView redPkgRecyclerView,
      @NonNull TextView redPkgWechatWithdraw, @NonNull LinearLayout rlVideo,
      @NonNull TextView tvCash, @NonNull TextView tvCashWithProgressTips,
      @NonNull TextView tvProgress, @NonNull TextView tvRedPkg, @NonNull TextView tvRedPkgCovert,
      @NonNull TextView tvVideoCount, @NonNull TextView tvWatchAd, @NonNull TextView tvWithdrawRule,
      @NonNull View vCashWithdrawRedDot) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.cashRecyclerView = cashRecyclerView;
    this.cashWechatWithdraw = cashWechatWithdraw;
    this.lavGuideGotMorePrize = lavGuideGotMorePrize;
    this.pbSplashLoadAd = pbSplashLoadAd;
    this.redPkgRecyclerView = redPkgRecyclerView;
    this.redPkgWechatWithdraw = redPkgWechatWithdraw;
    this.rlVideo = rlVideo;
    this.tvCash = tvCash;
    this.tvCashWithProgressTips = tvCashWithProgressTips;
    this.tvProgress = tvProgress;
    this.tvRedPkg = tvRedPkg;
    this.tvRedPkgCovert = tvRedPkgCovert;
    this.tvVideoCount = tvVideoCount;
    this.tvWatchAd = tvWatchAd;
    this.tvWithdrawRule = tvWithdrawRule;
    this.vCashWithdrawRedDot = vCashWithdrawRedDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root instance on every call. That root is the top of the hierarchy all the
    // public fields point into.
    return rootView;
  }

  @NonNull
  public static ActivityUserAccountBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is nothing to resolve the root's layout_ attributes against, so the
    // caller must supply layout params if it adds the root somewhere later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAccountBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so inflate returns the layout root and not the parent.
    // When attaching is requested, it is done by hand just below.
    View root = inflater.inflate(R.layout.activity_user_account_balance, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // Binding a freshly inflated root goes through the same checks as an external call to bind.
    return bind(root);
  }

  @NonNull
  public static ActivityUserAccountBalanceBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    missingId: {
      id = R.id.btn_back;
      // findViewById searches rootView and its descendants, and with duplicate ids it returns the
      // first match. Its generic result is cast at this assignment, so a view with this id but a
      // different class throws ClassCastException instead of taking the break.
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.cash_recycler_view;
      RecyclerView cashRecyclerView = rootView.findViewById(id);
      if (cashRecyclerView == null) {
        break missingId;
      }

      id = R.id.cash_wechat_withdraw;
      TextView cashWechatWithdraw = rootView.findViewById(id);
      if (cashWechatWithdraw == null) {
        break missingId;
      }

      id = R.id.lav_guide_got_more_prize;
      LottieAnimationView lavGuideGotMorePrize = rootView.findViewById(id);
      if (lavGuideGotMorePrize == null) {
        break missingId;
      }

      id = R.id.pb_splash_load_ad;
      ProgressBar pbSplashLoadAd = rootView.findViewById(id);
      if (pbSplashLoadAd == null) {
        break missingId;
      }

      id = R.id.red_pkg_recycler_view;
      RecyclerView redPkgRecyclerView = rootView.findViewById(id);
      if (redPkgRecyclerView == null) {
        break missingId;
      }

      id = R.id.red_pkg_wechat_withdraw;
      TextView redPkgWechatWithdraw = rootView.findViewById(id);
      if (redPkgWechatWithdraw == null) {
        break missingId;
      }

      id = R.id.rl_video;
      LinearLayout rlVideo = rootView.findViewById(id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.tv_cash;
      TextView tvCash = rootView.findViewById(id);
      if (tvCash == null) {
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

      id = R.id.tv_red_pkg;
      TextView tvRedPkg = rootView.findViewById(id);
      if (tvRedPkg == null) {
        break missingId;
      }

      id = R.id.tv_red_pkg_covert;
      TextView tvRedPkgCovert = rootView.findViewById(id);
      if (tvRedPkgCovert == null) {
        break missingId;
      }

      id = R.id.tv_video_count;
      TextView tvVideoCount = rootView.findViewById(id);
      if (tvVideoCount == null) {
        break missingId;
      }

      id = R.id.tv_watch_ad;
      TextView tvWatchAd = rootView.findViewById(id);
      if (tvWatchAd == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_rule;
      TextView tvWithdrawRule = rootView.findViewById(id);
      if (tvWithdrawRule == null) {
        break missingId;
      }

      id = R.id.v_cash_withdraw_red_dot;
      View vCashWithdrawRedDot = rootView.findViewById(id);
      if (vCashWithdrawRedDot == null) {
        break missingId;
      }

      // The root cast runs only after all children were found, so a root that is not a
      // LinearLayout throws ClassCastException here and not at the missing-id exception.
      return new ActivityUserAccountBalanceBinding((LinearLayout) rootView, btnBack,
          cashRecyclerView, cashWechatWithdraw, lavGuideGotMorePrize, pbSplashLoadAd,
          redPkgRecyclerView, redPkgWechatWithdraw, rlVideo, tvCash, tvCashWithProgressTips,
          tvProgress, tvRedPkg, tvRedPkgCovert, tvVideoCount, tvWatchAd, tvWithdrawRule,
          vCashWithdrawRedDot);
    }
    // id still holds the lookup that failed. For example, if tv_cash is absent, the checks stop
    // there and tv_cash is reported, even if later ids such as tv_progress are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the StringDecoder.decrypt result followed by the full resource name of the
    // missing id. This path never returns a binding.
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
