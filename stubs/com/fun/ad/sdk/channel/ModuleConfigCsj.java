// 替身（stand-in）：FunAdSdk 的穿山甲渠道模块配置 ModuleConfigCsj，不是真正的 SDK。只有调用方用到的成员。
// 替身不展示广告，标题栏主题不影响它，所以不保存。
package com.fun.ad.sdk.channel;

public final class ModuleConfigCsj {

    private ModuleConfigCsj() {
    }

    public static final class Builder {

        public Builder setTitleBarTheme(int theme) {
            return this;
        }

        public ModuleConfigCsj build() {
            return new ModuleConfigCsj();
        }
    }
}
