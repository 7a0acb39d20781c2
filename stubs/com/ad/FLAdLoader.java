// 替身（stand-in）：广告加载封装 FLAdLoader（激励视频、插屏、原生信息流），不是真正的广告模块。
// 它像一个没有广告可填充的广告网络：load/preload 在主线程稍后报加载失败，show/showNative 报展示失败，
// 什么都不展示，也不会校验任何奖励。只有测试自己调用 setFillForTest(true) 后，它才报加载成功、
// 展示成功和通过校验的奖励；主代码从不调用它。
package com.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.UUID;

import app.config.AdError;
import app.config.AdInfo;
import app.config.AdListener;
import app.config.AdListenerAdapter;
import app.config.NativeAdRender;

public class FLAdLoader {
    /** 无广告填充的错误码 */
    private static final int NO_FILL = 20001;

    private static volatile boolean fillForTest;

    private final String sid;
    private AdListener listener;

    private FLAdLoader(String sid) {
        this.sid = sid;
    }

    /** 仅供测试：true 时每个广告位都有广告可填充，展示即回报展示成功与通过校验的奖励 */
    public static void setFillForTest(boolean filled) {
        fillForTest = filled;
    }

    /** FunAdSdk 替身的 isAdReady 据此回答 */
    public static boolean isFilledForTest() {
        return fillForTest;
    }

    public static FLAdLoader create(String sid, String scene) {
        return new FLAdLoader(sid);
    }

    public static FLAdLoader getLoader(String sid, String scene) {
        return create(sid, scene);
    }

    /** 原生广告加载器；宽度与上报标签只影响真实广告的渲染和统计，替身不用 */
    public static class Builder {
        private String sid = "";

        public Builder(Context context) {
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setExpressWidth(int width) {
            return this;
        }

        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder setAdId(String adId) {
            return setSid(adId);
        }

        public Builder setScene(String scene) {
            return this;
        }

        public Builder setReportTag(String reportTag) {
            return this;
        }

        public FLAdLoader build() {
            return new FLAdLoader(sid);
        }
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdListener(AdListener listener) {
        setListener(listener);
    }

    public void load() {
        post(() -> {
            if (fillForTest) {
                if (listener != null) listener.onAdLoaded(true);
            } else {
                loadError();
            }
        });
    }

    public void preload() {
        load();
    }

    /** 加载并展示 */
    public void load(Activity activity) {
        post(() -> {
            if (fillForTest) {
                if (listener != null) listener.onAdLoaded(true);
                shown(true);
            } else {
                loadError();
            }
        });
    }

    public void show(Activity activity) {
        post(() -> shown(true));
    }

    public void showNative(Activity activity, ViewGroup container, NativeAdRender render) {
        post(() -> shown(false));
    }

    public void showInContainer(Activity activity, ViewGroup container, NativeAdRender render) {
        showNative(activity, container, render);
    }

    /** 像网络回包一样，稍后在主线程回调 */
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private void loadError() {
        AdListener l = listener;
        if (l == null) return;
        AdError error = new AdError(NO_FILL, "no ad filled");
        l.onAdLoadError(error);
        l.onFail(null);
        if (l instanceof AdListenerAdapter) {
            ((AdListenerAdapter) l).onAdError(error);
            ((AdListenerAdapter) l).onAdError((AdInfo) null);
        }
    }

    /** 展示：无填充时报展示失败；有测试填充时报展示成功，激励类再报通过校验的奖励和关闭 */
    private void shown(boolean rewarded) {
        AdListener l = listener;
        if (l == null) return;
        AdListenerAdapter adapter = l instanceof AdListenerAdapter ? (AdListenerAdapter) l : null;
        if (!fillForTest) {
            l.onAdShowError(new AdError(NO_FILL, "no ad filled"));
            l.onFail(null);
            if (adapter != null) adapter.onAdError((AdInfo) null);
            return;
        }
        String requestId = UUID.randomUUID().toString();
        l.onShow();
        l.onAdShow(sid, true, "0", 0, "", "", requestId, requestId);
        l.onSuccess(sid, true, "0", 0, "", "", requestId, requestId);
        if (adapter != null) {
            adapter.onAdShow();
            adapter.onAdShow((AdInfo) null);
        }
        if (!rewarded) return;
        if (adapter != null) adapter.onRewardVerify(sid, true, "", 1, requestId, "", "0", requestId);
        l.onReward();
        l.onAdClose();
    }
}
