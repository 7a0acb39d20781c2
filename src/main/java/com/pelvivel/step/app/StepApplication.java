package com.pelvivel.step.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.fun.ad.sdk.FunAdCallbackWithBasePrice;
import com.fun.ad.sdk.FunAdConfig;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.channel.ModuleConfigCsj;
import com.fun.mango.video.sdk.IReporter;
import com.fun.mango.video.sdk.VideoConfig;
import com.fun.mango.video.sdk.VideoSdk;
import com.pelvivel.step.R;
import com.pelvivel.step.data.DB;
import com.pelvivel.step.service.NotificationService;
import com.med.plugin.rc.RC;
import com.med.plugin.rc.RCCallback;
import com.sdk.engine.AIDParams;
import com.sdk.engine.RiskControlEngine;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import app.device.io.DeviceIdSdk;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AttributionManager;
import app.config.RemoteEventBridge;
import app.config.ServiceInitializer;
import app.config.ImageRequestBuilder;
import app.config.RevenueReporter;
import app.config.CoreInitializer;
import app.config.StepPrefs;
import app.config.BackgroundTasks;
import app.config.DownloadReceiver;
import app.config.Preferences;
import app.config.AdInitCallback;
import app.config.StartupHelper;
import app.config.ProcessGuard;
import app.config.ScreenReceiver;
import app.config.IdCallback;
import app.config.TaskEntity;
import app.config.ProcessWatcher;
import app.config.StringDecoder;
import app.config.PowerReceiver;
import app.config.AdSlots;
import app.config.RiskCheck;
import app.config.AppLogger;
import app.config.Logger;
import app.config.AdSdkConfig;
import app.config.DeferredTask;
import app.config.AdSdk;
import app.config.ConfigManager;
import app.config.EventReporter;
import app.config.AppPrefs;
import app.config.AdInitStatus;
import app.config.ApiException;
import app.config.AdInitError;
import app.config.ImageLoader;
import org.greenrobot.eventbus.EventBus;
import app.config.AdReadyEvent;
import app.config.SdkBootstrap;
import app.config.LogUtil;
import app.config.IdParamsProvider;
import app.config.IdResult;
import app.config.GoalCalculator;
import app.config.ApiClient;
import app.config.NetworkUtil;
import app.config.RetryWithDelay;
import app.config.RegionInfo;
import app.config.PackageUtil;
import app.config.AttributionConfig;
import app.config.ContextHolder;
import app.config.ResponseMeta;

public class StepApplication extends Application {

    public static final String channelKey = null;
    public static final String signKey = null;
    private static final String unusedKey = null;
    private static final String appId = StringDecoder.decode("");
    public static final String preferenceKey = StringDecoder.decode("");
    public static final String refreshAction = StringDecoder.decode("");
    private static final String sharedKey = StringDecoder.decode("");
    public static final String crashAppId = StringDecoder.decode("");
    private static final String tag = StepApplication.class.getSimpleName();
    private static final AtomicBoolean startedOnce = new AtomicBoolean(false);
    public static final AtomicBoolean adInitDone = new AtomicBoolean(false);
    public static final int[] taskTypes = new int[]{};

    private static StepApplication instance;
    private static Boolean lastChannelBlocked;

    public IWXAPI wxApi;
    public String wxAppId = StringDecoder.decode("");

    private AIDParams aidParams;
    private Handler mainHandler;
    private boolean initialized;
    private DeferredTask pendingTask;
    private final AtomicBoolean rcEnabledOnce = new AtomicBoolean(false);
    public boolean sdkReady;
    public long sdkInitDuration;
    public long launchTime;
    public static WeakReference<Activity> topActivity;

    private void reportError(boolean networkAvailable, Throwable error) throws Exception {
        reportErrorEvent(error.getMessage(), networkAvailable);
    }

    private void handleSyncResult(Boolean cityBlocked) throws Exception {
        AppPrefs.setNotifyEnabled(cityBlocked);
        if (!cityBlocked) {
            AttributionManager.getInstance().reportEvent(StringDecoder.decode(""));
            String tag = StringDecoder.decode("");
            long elapsed = System.currentTimeMillis() - StepPrefs.getInstance().getInstallTime();
            Logger.of(this).reportValue(tag, String.valueOf(elapsed));
        }
    }

    private void reportEventWithValue(String event, String value) {
        Logger.of(this).reportValue(event, value);
    }

    private void reportDuration(Boolean activated) throws Exception {
        long installTime = StepPrefs.getInstance().getInstallTime();
        long elapsed = System.currentTimeMillis() - installTime;
        Map<String, String> data = Collections.singletonMap(StringDecoder.decode(""), String.valueOf(elapsed));
        Logger.of(getApplicationContext()).reportJson(StringDecoder.decode(""), new JSONObject(data));
        EventReporter.getInstance().reportActivation();
    }

    private boolean bindNotificationService() {
        Intent intent = new Intent(StepApplication.getInstance(), NotificationService.class);
        bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, BIND_AUTO_CREATE);
        return false;
    }

    private void reportErrorEvent(String message, boolean hasNetwork) {
        Map<String, String> data = new HashMap<>();
        data.put(StringDecoder.decode(""), message);
        data.put(StringDecoder.decode(""), hasNetwork ? StringDecoder.decode("") : StringDecoder.decode(""));
        Logger.of(this).reportJson(StringDecoder.decode(""), new JSONObject(data));
    }

    private void reportCityEvent(String cityName, boolean blocked) {
        Map<String, String> data = new HashMap<>();
        data.put(StringDecoder.decode(""), cityName);
        data.put(StringDecoder.decode(""), String.valueOf(blocked));
        Logger.of(this).reportJson(StringDecoder.decode(""), new JSONObject(data));
    }

    // Reports which group contains the third character of the device id.
    private void recordChannelIndex() {
        Context context = getApplicationContext();
        String deviceId = DeviceIdSdk.getDeviceId(context);
        if (TextUtils.isEmpty(deviceId) || deviceId.length() < 3) {
            return;
        }
        char discriminator = deviceId.charAt(2);
        String[] groups = new String[]{
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")
        };
        int index = -1;
        for (int i = 0; i < groups.length; i++) {
            if (groups[i].indexOf(discriminator) >= 0) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            String value = StringDecoder.decode("") + index;
            AttributionManager.getInstance().reportEvent(value);
        }
    }

    private void checkVersionUpgrade() {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            int currentVersion = info.versionCode;
            int savedVersion = StepPrefs.getInstance().getVersionCode();
            if (currentVersion > savedVersion || savedVersion == -1) {
                if (savedVersion >= 0) {
                    LogUtil.debug(ConfigManager.logTag, StringDecoder.decode(""));
                    StepPrefs pref = StepPrefs.getInstance();
                    pref.onVersionUpgraded();
                } else {
                    StepPrefs.getInstance().setInstallTime(System.currentTimeMillis());
                    LogUtil.debug(ConfigManager.logTag, StringDecoder.decode(""));
                }
                StepPrefs.getInstance().setVersionCode(currentVersion);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public static boolean isChannelBlocked() {
        int stepTarget = AppPrefs.getStepTarget();
        boolean blocked;
        if (stepTarget == -1) {
            // No local override: follow the attribution state and broadcast changes.
            boolean hasConsent = StepPrefs.getInstance().hasConsent();
            if (hasConsent && AppPrefs.isNotifyEnabled()) {
                blocked = true;
            } else {
                blocked = !AttributionManager.getInstance().isActivated();
            }
            if (lastChannelBlocked != Boolean.valueOf(blocked)) {
                if (lastChannelBlocked != null) {
                    lastChannelBlocked = blocked;
                    Application app = StepApplication.getInstance();
                    Intent intent = new Intent(refreshAction);
                    intent.setPackage(app.getPackageName());
                    app.sendBroadcast(intent);
                } else {
                    lastChannelBlocked = blocked;
                }
            }
        } else if (stepTarget == 0) {
            blocked = false;
        } else {
            blocked = true;
        }
        if (!blocked && !startedOnce.getAndSet(true)) {
            EventReporter.getInstance().reportActivation();
        }
        return blocked;
    }

    public static String getTag() {
        return tag;
    }

    public static StepApplication getInstance() {
        return instance;
    }

    private void initSdkParams() {
        DeviceIdSdk.InitParams params = new DeviceIdSdk.InitParams();
        params.context = this;
        params.testMode = false;
        params.logEnabled = false;
        params.appKey = StringDecoder.decode("");
        params.debug = false;
        params.channel = StringDecoder.decode("");
        params.secret = StringDecoder.decode("");
        DeviceIdSdk.init(params);

        RemoteEventBridge.register(this, (event, value) -> reportEventWithValue(event, value));
        ConfigManager.init();
    }

    private void initCrashReport() {
        CrashReport.initCrashReport(this, crashAppId, false);
    }

    private void initFunAds() {
        final long adInitStart = System.currentTimeMillis();

        ModuleConfigCsj.Builder csjBuilder = new ModuleConfigCsj.Builder();
        csjBuilder.setTitleBarTheme(1);

        if (!rcEnabledOnce.getAndSet(true)) {
            RC.b(new RCCallback() {
                @Override
                public void onEnable() {
                }

                @Override
                public void onForbiddenCtr(String callMsg, String errorMsg) {
                }

                @Override
                public void onWarnCtr(String callMsg, String errorMsg) {
                }
            });
        }

        FunAdConfig funAdConfig = new FunAdConfig.Builder(this)
            .setAppName(getResources().getString(R.string.app_name))
            .setAppId(appId)
            .setCsjAdConfig(csjBuilder.build())
            .setUseTextureView(true)
            .setVideoSoundEnable(false)
            .setLogEnabled(false)
            .setUseCloudAdConfiguration(true)
            .setUserId(DeviceIdSdk.getDeviceId(getApplicationContext()))
            .build();

        FunAdSdk.init(funAdConfig, new FunAdCallbackWithBasePrice() {
            @Override
            public void onAdClicked(String adPromoId, String adType, String adId, double cpm) {
                super.onAdClicked(adPromoId, adType, adId, cpm);
                String adKey = AdSlots.keyFor(adPromoId);
                if (adKey != null) {
                    AttributionManager.getInstance().onAdClick(adKey, adPromoId);
                }
            }

            @Override
            public void onAdClose(String adPromoId, String adType, String adId, double cpm) {
                super.onAdClose(adPromoId, adType, adId, cpm);
            }

            @Override
            public void onAdLoad(String adPromoId, String adType, String adId, double cpm) {
                super.onAdLoad(adPromoId, adType, adId, cpm);
            }

            @Override
            public void onAdLoadError(String adPromoId, String adType, String adId, double cpm, int errorCode, String errorMsg) {
                super.onAdLoadError(adPromoId, adType, adId, cpm, errorCode, errorMsg);
            }

            @Override
            public void onAdLoaded(String adPromoId, String adType, String adId, double cpm) {
                super.onAdLoaded(adPromoId, adType, adId, cpm);
                AppPrefs.incrementLaunchCount();
                int launchCount = AppPrefs.getLaunchCount();
                if (launchCount <= 10) {
                    EventReporter.getInstance().reportAdLoaded(launchCount);
                }
            }

            @Override
            public void onAdShow(String adPromoId, String adType, String adId, double cpm) {
                super.onAdShow(adPromoId, adType, adId, cpm);
                if (AppPrefs.isSoundEnabled() && GoalCalculator.isActive()) {
                    RevenueReporter.report(cpm);
                }
                EventReporter.getInstance().reportAdRevenue(adPromoId, cpm);
                EventReporter.getInstance().reportAdShow(adPromoId);
                AdSlots.onShown();
                String adKey = AdSlots.keyFor(adPromoId);
                if (adKey != null) {
                    AttributionManager.getInstance().onAdShow(adKey, adPromoId);
                }
            }

            @Override
            public void onAdShowError(String adPromoId, String adType, String adId, double cpm, int errorCode, String errorMsg) {
                super.onAdShowError(adPromoId, adType, adId, cpm, errorCode, errorMsg);
            }

            @Override
            public void onRewardedVideo(String adPromoId, String adType, String adId, double cpm, boolean reward, int rewardAmount, String rewardName) {
                super.onRewardedVideo(adPromoId, adType, adId, cpm, reward, rewardAmount, rewardName);
            }
        }, new FunAdSdk.SdkInitializeCallback() {
            @Override
            public void onComplete() {
                StepApplication app = StepApplication.this;
                app.sdkReady = true;
                long elapsed = System.currentTimeMillis() - adInitStart;
                app.sdkInitDuration = elapsed;
                String logMsg = StringDecoder.decode("") + (System.currentTimeMillis() - adInitStart);
                LogUtil.debug(StepApplication.getTag(), logMsg);
            }

            @Override
            public void onModulesInitComplete() {
            }
        });
    }

    private void initAnalyticsConfig() {
        AttributionConfig config = new AttributionConfig.Builder(getApplicationContext())
            .setUserId(DeviceIdSdk.getDeviceId(getApplicationContext()))
            .setAppKey("")
            .setDebug(false)
            .setAppCode(100010)
            .setAutoTrack(true)
            .build();
        AttributionManager.getInstance().init(this, config);
    }

    public static void registerDownloadReceiver() {
        DownloadReceiver receiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        StepApplication.getInstance().registerReceiver(receiver, filter);
    }

    private void initMobAds() {
        AdSdkConfig config = new AdSdkConfig.Builder()
            .setAppId(StringDecoder.decode(""))
            .setUserId(DeviceIdSdk.getDeviceId(this))
            .setDebug(false)
            .setInfoListener(adSdkInfo -> {
            })
            .setInitCallback(new AdInitCallback() {
                @Override
                public void onSuccess(AdInitStatus info) {
                    if (!adInitDone.getAndSet(true)) {
                        EventBus.getDefault().post(new AdReadyEvent());
                        boolean enabled = AdInitStatus.DISABLED != info;
                        GoalCalculator.setEnabled(enabled);
                        Logger.setState(1);
                    }
                }

                @Override
                public void onFailure(AdInitError error) {
                }
            })
            .build();

        AdSdk.getInstance().init(StepApplication.getInstance(), config);
    }

    private void initRiskControl() {
        RiskControlEngine.setLogEnable(true);
        aidParams = new AIDParams();
        aidParams.setIDParams(new IdParamsProvider(this));
        RiskControlEngine.init(this, aidParams);
    }

    private void initRiskCheck() {
        if (!RiskCheck.isEnabled()) {
            return;
        }
        if (RiskCheck.useSdkId()) {
            AdSdk.getInstance().requestId(new IdCallback() {
                @Override
                public void onResult(IdResult request) {
                    String riskId = request.getId();
                    RiskCheck.startWithId(StepApplication.this.getApplicationContext(), riskId);
                }
            });
        } else {
            initRiskControl();
            RiskCheck.start(getApplicationContext());
        }
    }

    private void seedTaskData() {
        String[] titles = getResources().getStringArray(R.array.task_title);
        String[] subtitles = getResources().getStringArray(R.array.task_sub_title);
        String[] keys = new String[]{
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")
        };
        for (int i = 0; i < titles.length; ++i) {
            TaskEntity entity = new TaskEntity(
                keys[i],
                titles[i],
                subtitles[i],
                System.currentTimeMillis(),
                true,
                taskTypes[i],
                0,
                i == 0 ? 1 : 0
            );
            DB.Companion.getInstance().getTaskDao().insert(entity);
        }
        StepPrefs.getInstance().setTaskSeeded(true);
        StepPrefs.getInstance().setTaskSeedTime(System.currentTimeMillis());
    }

    private void noopInit() {
    }

    private void registerPowerReceiver() {
        PowerReceiver receiver = new PowerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        StepApplication.getInstance().registerReceiver(receiver, filter);
    }

    public static void registerScreenReceiver(Context context) {
        ScreenReceiver receiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        context.registerReceiver(receiver, filter);
    }

    private void initVideoSdk() {
        VideoConfig videoConfig = VideoConfig.newBuilder()
            .setImageLoader((imageView, imageUrl, placeholder, width, height) -> {
                ImageRequestBuilder<Drawable> request = (ImageRequestBuilder<Drawable>) ImageLoader.with(StepApplication.getInstance())
                    .load(imageUrl)
                    .placeholder(placeholder);
                if (width > 0 && height > 0) {
                    request.size(width, height);
                }
                request.into(imageView);
            })
            .setDownloadPath(Environment.getExternalStorageDirectory().getAbsolutePath())
            .setLogEnable(false)
            .setAdEnable(false)
            .setVideoListAdConfig("")
            .setVideoDetailAdConfig("", 5)
            .setVideoStartOrEndAdConfig("", 5)
            .setVideoStartAdConfig(0.3f)
            .setVideoDownloadAdConfig("")
            .setTinyVideoDrawAdConfig("")
            .setTinyVideoPlayingConfig("", 0.8f)
            .setVideoPlayingAdConfig("", 5)
            .build();

        VideoSdk videoSdk = VideoSdk.getInstance();
        videoSdk.setLoadingText(getString(R.string.video_loading));
        videoSdk.setReporter(new IReporter() {
            @Override
            public void reportEvent(String eventName) {
            }

            @Override
            public void reportPlay(String videoId, String title, String playLevel, boolean success) {
                JSONObject json = new JSONObject();
                try {
                    json.put(StringDecoder.decode(""), videoId);
                    json.put(StringDecoder.decode(""), success);
                    Logger.of(StepApplication.this.getApplicationContext()).reportJson(StringDecoder.decode(""), json);
                } catch (JSONException ignored) {
                }
            }

            @Override
            public void reportEventObject(String eventName, Map<String, Object> params) {
            }
        });
        videoSdk.init(this, videoConfig);
    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, StepApplication.getInstance().wxAppId, false);
        wxApi.registerApp(StepApplication.getInstance().wxAppId);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp(StepApplication.getInstance().wxAppId);
            }
        };
        IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
        StepApplication.getInstance().registerReceiver(receiver, filter);
    }

    public static boolean isAdAllowed() {
        int stepTarget = AppPrefs.getStepTarget();
        if (stepTarget == -1) {
            boolean hasConsent = StepPrefs.getInstance().hasConsent();
            if (hasConsent && AppPrefs.isNotifyEnabled()) {
                return false;
            }
            return AttributionManager.getInstance().isActivated();
        }
        return stepTarget == 0;
    }

    private boolean isCityBlocked(String cityName) {
        StepApplication app = StepApplication.getInstance();
        String[] blackList = app.getResources().getStringArray(R.array.city_black_list);
        for (String city : blackList) {
            if (cityName != null && cityName.startsWith(city)) {
                return true;
            }
        }
        return false;
    }

    private boolean isMainProcess() {
        String packageName = getPackageName();
        String currentProcess = getProcessName();
        return packageName.equals(currentProcess);
    }

    private Boolean handleCityInfo(RegionInfo result) throws Exception {
        String cityName = result.getCity();
        if (TextUtils.isEmpty(cityName)) {
            cityName = result.getAreaName();
        }
        AppPrefs.setDeviceId(cityName);
        boolean blocked = isCityBlocked(cityName);
        reportCityEvent(cityName, blocked);
        return blocked;
    }

    // Polls until attribution is activated, then reports the time since install.
    @SuppressLint("CheckResult")
    public void waitForActivation() {
        if (AttributionManager.getInstance().isActivated()) {
            return;
        }
        Observable.create(emitter -> {
            if (AttributionManager.getInstance().isActivated()) {
                emitter.onNext(Boolean.TRUE);
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable());
            }
        }).retryWhen(new RetryWithDelay(50, 5000))
            .subscribe(result -> reportDuration((Boolean) result));
    }

    public void reportPackageInfo(Context context) {
        if (!StepPrefs.getInstance().isPackageReportPending()) {
            return;
        }
        StepPrefs.getInstance().setPackageReportPending(false);
        String packageInfo = PackageUtil.getPackageInfo(context, context.getPackageName());
        Map<String, String> data = new HashMap<>();
        data.put(StringDecoder.decode(""), packageInfo);
        Logger.of(context).reportJson(StringDecoder.decode(""), new JSONObject(data));
    }

    public boolean needsPrivacyConsent() {
        return !StepPrefs.getInstance().isPrivacyAccepted();
    }

    public void scheduleNotificationBind() {
        Looper.myQueue().addIdleHandler(() -> bindNotificationService());
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        PreferenceManager.getDefaultSharedPreferences(base);
    }

    public AIDParams getAidParams() {
        return aidParams;
    }

    @SuppressLint("CheckResult")
    public void fetchRegionConfig() {
        boolean networkAvailable = NetworkUtil.isAvailable(this);
        Observable.just(ApiClient.regionQuery)
            .flatMap(token -> ApiClient.getInstance().getService().queryRegion(token))
            .filter(response -> AppPrefs.getStepTarget() == -1 && AppPrefs.isNotifyEnabled())
            .flatMap(response -> {
                ResponseMeta meta = response.getMeta();
                if (meta.getCode() == 200) {
                    return Observable.just(response.getData());
                }
                return Observable.error(new ApiException(meta.getCode(), meta.getMessage()));
            })
            .map(info -> handleCityInfo(info))
            .doOnError(error -> reportError(networkAvailable, error))
            .retryWhen(new RetryWithDelay(100, 10))
            .subscribeOn(Schedulers.io())
            .subscribe(result -> handleSyncResult((Boolean) result), Functions.emptyConsumer());
    }

    public void initDeferredSdks() {
        if (pendingTask != null) {
            pendingTask.run();
        }

        initWxApi();
        new ProcessWatcher(this);
        initCrashReport();

        ServiceInitializer initializer = ServiceInitializer.getInstance();
        initializer.init(this);

        initFunAds();
        initMobAds();

        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionAppList(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);

        initAnalyticsConfig();
        initSdkParams();
        initVideoSdk();

        recordChannelIndex();
        Logger.of(instance).activate();

        Map<String, String> data = new HashMap<>();
        data.put(StringDecoder.decode(""), Build.MANUFACTURER);
        data.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
        data.put(StringDecoder.decode(""), String.valueOf(Build.VERSION.SDK_INT));
        Logger.of(instance).reportJson(StringDecoder.decode(""), new JSONObject(data));
        MobclickAgent.onEvent(getInstance(), StringDecoder.decode(""),
            Collections.singletonMap(StringDecoder.decode(""), String.valueOf(sdkInitDuration)));

        EventReporter.setListener((campaignId, adId) -> {
            AttributionManager.getInstance().reportEvent(campaignId);
            Logger.of(getInstance()).report(campaignId);
        });

        reportPackageInfo(this);
        fetchRegionConfig();
        waitForActivation();
        BackgroundTasks.start();

        registerScreenReceiver(this);
        registerPowerReceiver();
        registerDownloadReceiver();
        new StartupHelper().attach(this);

        scheduleNotificationBind();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        launchTime = System.currentTimeMillis();

        if (ProcessGuard.shouldSkip()) {
            return;
        }

        mainHandler = new Handler();

        if (!isMainProcess()) {
            LogUtil.info(tag, StringDecoder.decode(""));
            return;
        }

        instance = this;
        Preferences pref = Preferences.getInstance();
        pref.init(this);

        GoalCalculator.INSTANCE.init(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(AppLifecycleManager.getInstance());
        ContextHolder.init(this);
        noopInit();
        SdkBootstrap.getInstance().init(instance, false);
        CoreInitializer.setup();
        StepPrefs.init(this);
        StepPrefs.getInstance().setLastLaunchTime(System.currentTimeMillis());

        checkVersionUpgrade();

        registerActivityLifecycleCallbacks(new ActivityTracker());

        // Third-party SDKs start only after the privacy policy was accepted.
        if (StepPrefs.getInstance().isPrivacyAccepted()) {
            initDeferredSdks();
        }

        DB.Companion.init(this);

        boolean tasksSeeded = StepPrefs.getInstance().isTaskSeeded();
        if (!tasksSeeded) {
            seedTaskData();
        }

        PreferenceManager.getDefaultSharedPreferences(this);

        long launchDuration = System.currentTimeMillis() - launchTime;
        String durationMsg = StringDecoder.decode("") + launchDuration;
        AppLogger.get().log(StringDecoder.decode(""), durationMsg);
    }

    public static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        String tag = StringDecoder.decode("");
        String message = StringDecoder.decode("") + service
            + StringDecoder.decode("") + Log.getStackTraceString(new Throwable());
        AppLogger.get().log(tag, message);
        return super.startForegroundService(service);
    }
}
