/*
 * Binds the withdrawal-record layout activity_withdraw_detail, a LinearLayout root holding
 * clNoIncarnateDetail, ivBtnBack and rvIncarnateDetailData, into final fields. Both inflate
 * methods finish in bind. bind checks the three ids in order and builds the binding only when all
 * are present, otherwise it names the first absent id in a NullPointerException.
 */
package com.pelvivel.step.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvivel.step.R;

import app.config.StringDecoder;

/**
 * 提现记录
 */
public final class ActivityWithdrawDetailBinding implements ViewBinding {
  /**
   * This is the rootView given to bind, cast to LinearLayout. getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clNoIncarnateDetail;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final RecyclerView rvIncarnateDetailData;

  private ActivityWithdrawDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clNoIncarnateDetail, @NonNull ImageView ivBtnBack,
      @NonNull RecyclerView rvIncarnateDetailData) {
    this.rootView = rootView;
    this.clNoIncarnateDetail = clNoIncarnateDetail;
    this.ivBtnBack = ivBtnBack;
    this.rvIncarnateDetailData = rvIncarnateDetailData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value as the layout root, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.activity_withdraw_detail, parent, false);
    // A true flag with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawDetailBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; its id is then reported in the exception below.
    int id;
    missingId: {
      id = R.id.cl_no_incarnate_detail;
      // If a view with this id has another class, this assignment throws ClassCastException rather
      // than reaching the null check.
      ConstraintLayout clNoIncarnateDetail = rootView.findViewById(id);
      if (clNoIncarnateDetail == null) {
        break missingId;
      }

      id = R.id.iv_btn_back;
      ImageView ivBtnBack = rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.rv_incarnate_detail_data;
      RecyclerView rvIncarnateDetailData = rootView.findViewById(id);
      if (rvIncarnateDetailData == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast fails if the layout root is not a
      // LinearLayout.
      return new ActivityWithdrawDetailBinding((LinearLayout) rootView, clNoIncarnateDetail,
          ivBtnBack, rvIncarnateDetailData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The id reported is the first one in the order cl_no_incarnate_detail, iv_btn_back,
    // rv_incarnate_detail_data that came back null.
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
