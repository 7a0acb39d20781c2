// 替身（stand-in）：FunAdSdk 的初始化配置 FunAdConfig，不是真正的 SDK。只有调用方用到的成员。
// 替身没有广告网络可连，这些配置值不影响它的行为，所以不保存。
package com.fun.ad.sdk;

import android.content.Context;

import com.fun.ad.sdk.channel.ModuleConfigCsj;

public final class FunAdConfig {

    private FunAdConfig() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setCsjAdConfig(ModuleConfigCsj csjConfig) {
            return this;
        }

        public Builder setUseTextureView(boolean use) {
            return this;
        }

        public Builder setVideoSoundEnable(boolean enable) {
            return this;
        }

        public Builder setLogEnabled(boolean enabled) {
            return this;
        }

        public Builder setUseCloudAdConfiguration(boolean use) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public FunAdConfig build() {
            return new FunAdConfig();
        }
    }
}
