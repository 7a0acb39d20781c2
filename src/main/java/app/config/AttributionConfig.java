/*
 * Immutable attribution settings made through a Builder that requires a context up front. build
 * copies the builder's values, so later setter calls leave built configs unchanged.
 */
package app.config;

import android.content.Context;

/** 归因统计的配置 */
public class AttributionConfig {
    /**
     * Package-private and read without getters; unset fields stay null, false or 0.
     */
    final Context context;
    final String userId;
    final String appKey;
    final boolean debug;
    final int appCode;
    final boolean autoTrack;

    private AttributionConfig(Builder b) {
        context = b.context;
        userId = b.userId;
        appKey = b.appKey;
        debug = b.debug;
        appCode = b.appCode;
        autoTrack = b.autoTrack;
    }

    public static class Builder {
        private final Context context;
        private String userId;
        private String appKey;
        private boolean debug;
        private int appCode;
        private boolean autoTrack;

        /**
         * Context is the only mandatory value, so it is taken in the constructor rather than by a
         * setter.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAppCode(int appCode) {
            this.appCode = appCode;
            return this;
        }

        public Builder setAutoTrack(boolean autoTrack) {
            this.autoTrack = autoTrack;
            return this;
        }

        public AttributionConfig build() {
            return new AttributionConfig(this);
        }
    }
}
