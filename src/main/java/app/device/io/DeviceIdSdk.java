/*
 * Sets up the SDK's parts in one call and exposes the device id. init resolves the application
 * context, stores the app key and optionally fixes the channel. It then initializes IoUtils,
 * registers the crash handler, creates the EventReporter singleton and queues a UsageReporter on a
 * worker thread.
 */
package app.device.io;

import android.content.Context;
import android.text.TextUtils;

import app.device.AppUtils;
import app.device.ChannelReader;
import app.device.CrashHandler;
import app.device.DeviceIdManager;
import app.device.EventReporter;
import app.device.IoUtils;
import app.device.ThreadUtils;
import app.device.UsageReporter;

/** 设备 id SDK 的入口：初始化与设备 id。 */
public final class DeviceIdSdk {

    /** 初始化参数 */
    public static class InitParams {
        public Context context;
        public boolean testMode;
        public boolean logEnabled;
        public String appKey;
        public boolean debug;
        public String channel;
        public String secret;
    }

    /** 启动崩溃记录、事件库、渠道读取与安装/升级上报。 */
    public static void init(InitParams params) {
        // params.context must be non-null; only its application context is passed on.
        Context context = params.context.getApplicationContext();
        AppUtils.setAppKey(params.appKey);
        if (!TextUtils.isEmpty(params.channel)) {
            // 传入的渠道优先于包内读取
            ChannelReader.setChannelType(3);
            ChannelReader.setChannel(params.channel);
        }
        IoUtils.init(context);
        CrashHandler.getInstance(context).register();
        EventReporter.getInstance(context);
        // The reporter is queued rather than run here, so init returns before the usage report is
        // made.
        ThreadUtils.postToWorker(new UsageReporter(context));
    }

    public static String getDeviceId(Context context) {
        return DeviceIdManager.getDeviceId(context);
    }
}
