// 替身（stand-in）：短视频内容 SDK 的配置 VideoConfig，不是真正的 SDK。只有调用方用到的成员。
// 替身不放视频也不展示广告，这些配置值不影响它，所以不保存。
package com.fun.mango.video.sdk;

import android.widget.ImageView;

public final class VideoConfig {

    /** 由 App 提供的图片加载（调用方以 lambda 传入） */
    public interface ImageLoader {
        void load(ImageView imageView, String imageUrl, int placeholder, int width, int height);
    }

    private VideoConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setImageLoader(ImageLoader imageLoader) {
            return this;
        }

        public Builder setDownloadPath(String path) {
            return this;
        }

        public Builder setLogEnable(boolean enable) {
            return this;
        }

        public Builder setAdEnable(boolean enable) {
            return this;
        }

        public Builder setVideoListAdConfig(String sid) {
            return this;
        }

        public Builder setVideoDetailAdConfig(String sid, int interval) {
            return this;
        }

        public Builder setVideoStartOrEndAdConfig(String sid, int interval) {
            return this;
        }

        public Builder setVideoStartAdConfig(float ratio) {
            return this;
        }

        public Builder setVideoDownloadAdConfig(String sid) {
            return this;
        }

        public Builder setTinyVideoDrawAdConfig(String sid) {
            return this;
        }

        public Builder setTinyVideoPlayingConfig(String sid, float ratio) {
            return this;
        }

        public Builder setVideoPlayingAdConfig(String sid, int interval) {
            return this;
        }

        public VideoConfig build() {
            return new VideoConfig();
        }
    }
}
