/*
 * Gson body for reporting a finished rewarded-video view. The m-prefixed fields get their JSON
 * keys from @SerializedName.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

/**
 * 激励视频奖励上报
 */
public class RewardReport {

    /** 上报内容 */
    public static class Request {
        @SerializedName("transId") public String mTransId;
        @SerializedName("token") public String mToken;
        @SerializedName("startTime") public long mStartTime;
        @SerializedName("completeTime") public long mCompleteTime;
        @SerializedName("viewDuration") public long mViewDuration;
        @SerializedName("rewardFrequency") public int mRewardFrequency;
        @SerializedName("awardName") public String mAwardName;
        @SerializedName("adPlatformGroup") public int mAdPlatformGroup;
        public String ecpm;
        public String requestId;
    }
}
