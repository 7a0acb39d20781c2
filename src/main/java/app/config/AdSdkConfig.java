/*
 * Immutable AdSdk settings made with a fluent Builder. build snapshots the builder's current
 * values, so later setter calls don't change configs already built.
 */
package app.config;

/** AdSdk 的配置 */
public class AdSdkConfig {
    public interface InfoListener {
        void onInfo(String info);
    }

    /**
     * Package-private and read without getters; any value left unset stays null or false.
     */
    final String appId;
    final String userId;
    final boolean debug;
    final InfoListener infoListener;
    final AdInitCallback initCallback;

    private AdSdkConfig(Builder b) {
        appId = b.appId;
        userId = b.userId;
        debug = b.debug;
        infoListener = b.infoListener;
        initCallback = b.initCallback;
    }

    public static class Builder {
        private String appId;
        private String userId;
        private boolean debug;
        private InfoListener infoListener;
        private AdInitCallback initCallback;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setInfoListener(InfoListener infoListener) {
            this.infoListener = infoListener;
            return this;
        }

        public Builder setInitCallback(AdInitCallback initCallback) {
            this.initCallback = initCallback;
            return this;
        }

        /**
         * No field is required: AdSdk.init skips a null callback, and requestId returns whatever
         * userId holds, including null.
         */
        public AdSdkConfig build() {
            return new AdSdkConfig(this);
        }
    }
}
