/*
 * Inflates or wraps the fragment_task layout and exposes twenty of its views: seven check-in text
 * views, a Lottie animation view, a RecyclerView and eleven other text views. Control runs from
 * either inflate overload into bind. bind looks up each id in declaration order and builds the
 * holder only if all twenty are present; otherwise it throws with the resource name of the first
 * missing one. No state is shared between instances, and the class sets no text, adapter or
 * listeners on the views it holds.
 */
package com.pelvivel.step.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvivel.step.R;

import app.config.StringDecoder;

/**
 * 任务页：签到条与任务列表
 */
public final class FragmentTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of seven sibling fields, checkIn1 to checkIn7, each bound from its own id, check_in_1 to
   * check_in_7. They are separate fields rather than an array, so code that loops over them has to
   * list them itself.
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
  public final LottieAnimationView lavGuideStartRain;

  /**
   * Held as found. This class sets no adapter or layout manager, so any list content comes from
   * whoever configures it after binding.
   */
  @NonNull
  public final RecyclerView rvTask;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvCashNumber;

  @NonNull
  public final TextView tvDailyTaskFinishDes;

  @NonNull
  public final TextView tvMark1;

  @NonNull
  public final TextView tvMark2;

  @NonNull
  public final TextView tvSignDays;

  @NonNull
  public final TextView tvSignIn7Day;

  @NonNull
  public final TextView tvSigninDay;

  @NonNull
  public final TextView tvSigninDayProgress;

  @NonNull
  public final TextView tvToSign;

  /**
   * Private, so instances come only from bind, after all twenty child views have passed their null
   * checks. The constructor itself does no checking.
   */
  private FragmentTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView checkIn1,
      @NonNull TextView checkIn2, @NonNull TextView checkIn3, @NonNull TextView checkIn4,
      @NonNull TextView checkIn5, @NonNull TextView checkIn6, @NonNull TextView checkIn7,
      @NonNull LottieAnimationView lavGuideStartRain, @NonNull RecyclerView rvTask,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tvCashNumber,
      @NonNull TextView tvDailyTaskFinishDes, @NonNull TextView tvMark1, @NonNull TextView tvMark2,
      @NonNull TextView tvSignDays, @NonNull TextView tvSignIn7Day, @NonNull TextView tvSigninDay,
      @NonNull TextView tvSigninDayProgress, @NonNull TextView tvToSign) {
    this.rootView = rootView;
    this.checkIn1 = checkIn1;
    this.checkIn2 = checkIn2;
    this.checkIn3 = checkIn3;
    this.checkIn4 = checkIn4;
    this.checkIn5 = checkIn5;
    this.checkIn6 = checkIn6;
    this.checkIn7 = checkIn7;
    this.lavGuideStartRain = lavGuideStartRain;
    this.rvTask = rvTask;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvCashNumber = tvCashNumber;
    this.tvDailyTaskFinishDes = tvDailyTaskFinishDes;
    this.tvMark1 = tvMark1;
    this.tvMark2 = tvMark2;
    this.tvSignDays = tvSignDays;
    this.tvSignIn7Day = tvSignIn7Day;
    this.tvSigninDay = tvSigninDay;
    this.tvSigninDayProgress = tvSigninDayProgress;
    this.tvToSign = tvToSign;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params come only from the XML and are not
    // checked against a container type.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded here. The inflater therefore always returns the
    // inflated root, which bind needs, rather than parent.
    View root = inflater.inflate(R.layout.fragment_task, parent, false);
    if (attachToParent) {
      // The caller must pass a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    // Each step stores the id before its lookup, so after a break, id names exactly the view that
    // was missing. For example, if only tv_mark_2 were absent, the thirteen earlier lookups
    // succeed and the message names tv_mark_2.
    missingId: {
      id = R.id.check_in_1;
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

      // Assignment to LottieAnimationView casts the generic findViewById result. A different view
      // type under this id throws ClassCastException rather than taking the missing-view path.
      id = R.id.lav_guide_start_rain;
      LottieAnimationView lavGuideStartRain = rootView.findViewById(id);
      if (lavGuideStartRain == null) {
        break missingId;
      }

      id = R.id.rv_task;
      // Same cast rule: the view under rv_task must be a RecyclerView or a subclass of it.
      RecyclerView rvTask = rootView.findViewById(id);
      if (rvTask == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_cash_number;
      TextView tvCashNumber = rootView.findViewById(id);
      if (tvCashNumber == null) {
        break missingId;
      }

      id = R.id.tv_daily_task_finish_des;
      TextView tvDailyTaskFinishDes = rootView.findViewById(id);
      if (tvDailyTaskFinishDes == null) {
        break missingId;
      }

      id = R.id.tv_mark_1;
      TextView tvMark1 = rootView.findViewById(id);
      if (tvMark1 == null) {
        break missingId;
      }

      id = R.id.tv_mark_2;
      TextView tvMark2 = rootView.findViewById(id);
      if (tvMark2 == null) {
        break missingId;
      }

      id = R.id.tv_sign_days;
      TextView tvSignDays = rootView.findViewById(id);
      if (tvSignDays == null) {
        break missingId;
      }

      id = R.id.tv_sign_in_7_day;
      TextView tvSignIn7Day = rootView.findViewById(id);
      if (tvSignIn7Day == null) {
        break missingId;
      }

      // tv_signin_day, tv_sign_days and tv_signin_day_progress are three distinct ids, each bound
      // to its own field. Renaming one in the layout breaks only its own step.
      id = R.id.tv_signin_day;
      TextView tvSigninDay = rootView.findViewById(id);
      if (tvSigninDay == null) {
        break missingId;
      }

      id = R.id.tv_signin_day_progress;
      TextView tvSigninDayProgress = rootView.findViewById(id);
      if (tvSigninDayProgress == null) {
        break missingId;
      }

      id = R.id.tv_to_sign;
      TextView tvToSign = rootView.findViewById(id);
      if (tvToSign == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout. Passing a child view or
      // a differently typed root to bind fails here, after every lookup has already succeeded.
      return new FragmentTaskBinding((LinearLayout) rootView, checkIn1, checkIn2, checkIn3,
          checkIn4, checkIn5, checkIn6, checkIn7, lavGuideStartRain, rvTask, tv1, tv2, tvCashNumber,
          tvDailyTaskFinishDes, tvMark1, tvMark2, tvSignDays, tvSignIn7Day, tvSigninDay,
          tvSigninDayProgress, tvToSign);
    }
    // Resolves the failed id to its resource name; the message is that name appended to the
    // StringDecoder.decrypt result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
