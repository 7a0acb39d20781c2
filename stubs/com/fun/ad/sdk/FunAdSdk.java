// 替身（stand-in）：广告聚合 SDK FunAdSdk 的替身，不是真正的 SDK。只有调用方用到的成员。
// 初始化像能启动的 SDK 一样回报完成；没有广告可填充：isAdReady 为 false（测试用 FLAdLoader.setFillForTest 除外）。
package com.fun.ad.sdk;

import android.os.Handler;
import android.os.Looper;

import com.ad.FLAdLoader;

public final class FunAdSdk {

    public interface SdkInitializeCallback {
        void onComplete();

        void onModulesInitComplete();
    }

    /** 广告工厂：查询/销毁某个广告位的缓存广告 */
    public static final class AdFactory {
        public boolean isAdReady(String sid) {
            return FLAdLoader.isFilledForTest();
        }

        public void destroyAd(String sid) {
        }
    }

    private static final AdFactory FACTORY = new AdFactory();

    private FunAdSdk() {
    }

    public static void init(FunAdConfig funAdConfig, FunAdCallbackWithBasePrice adCallback,
                            SdkInitializeCallback initCallback) {
        // 替身从不加载广告，全局广告回调不会被调用；像真实 SDK 一样在主线程稍后回报初始化完成
        new Handler(Looper.getMainLooper()).post(() -> {
            initCallback.onModulesInitComplete();
            initCallback.onComplete();
        });
    }

    public static AdFactory getAdFactory() {
        return FACTORY;
    }

    /** 广告平台分组名 -> 平台编号；替身不认识任何平台，一律 0 */
    public static int getPlatformId(String adPlatformGroup) {
        return 0;
    }

    /** 风控用户 id：替身没有风控服务可上报，不保存 */
    public static void setRcUserId(String userId) {
    }
}
