/*
 * Decides per device whether crash, ANR and engine reports, the kaka feature and some engine
 * options are enabled, based on a remote config object. Each should* method compares a remote rate
 * with a local tag. The tag is drawn once at random from 0 to 100, cached in a static field and
 * saved in shared preferences, so a device stays in or out across launches. Every accessor fetches
 * the remote object again through getRemoteConfig. When that lookup gives null, it falls back to
 * field defaults or to test values with every feature on.
 */
package com.dordeno.vivashow.config;

import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.selterel.grow.remoteconfig.RemoteConfigManager;
import com.selterel.mobile.log.AppLogger;

import java.io.Serializable;
import java.util.Random;

/**
 * 动态控制配置
 */
public class DevConfig implements Serializable {
    /**
     * The -1 defaults turn the matching feature off, because the rate checks return false for any
     * value of 0 or less. useKakaRate starts at 100, which lets every tag through.
     */
    private int crashReportRate = -1;
    private int anrReportRate = -1;
    private int useKakaRate = 100;
    private int engineReportRate = -1;
    private int engineAsyncPlayer = -1;
    private String engineReporter = "jdoe";
    /**
     * getRefreshTimeOrDefault returns this value unless it is negative.
     */
    private long refreshTime = 1200000;
    private boolean applyTopRule = true;

    private int anrStackSamplingRate2 = -1;
    private int blockWriteSamplingRate2 = -1;
    private int blockInterval = 1000;
    private int memorySceneSamplingRate = -1;

    public static final String SPKEY_DEV_LOCAL_CRASH_TAG = "spkey_local_crash_tag_v444";
    public static final String SPKEY_DEV_LOCAL_ANR_TAG = "spkey_local_anr_tag_v444";
    public static final String SPKEY_DEV_LOCAL_ENGINE_TAG = "spkey_local_engine_tag_v444";
    public static final String SPKEY_DEV_KAKA_TAG = "spkey_local_engine_tag_v447";
    /**
     * In-memory copies of the saved tags. -1 is outside the drawn range of 0 to 100, so it only
     * means "not loaded yet". It is also the preference default that triggers a new draw.
     */
    private static int localReportCrashTag = -1;
    private static int localReportAnrTag = -1;
    private static int localReportEngineTag = -1;
    private static int localKakaTag = -1;

    /**
     * 是否上报崩溃
     */
    public static boolean shouldReportCrash() {
        DevConfig devConfig = getRemoteConfig();
        int remotereportCrashRate = devConfig.crashReportRate;
        AppLogger.debug("DevConfig", "remoteCrashReportRate = " + remotereportCrashRate);
        // A rate of 0 or less turns reporting off before any tag is read.
        if (remotereportCrashRate <= 0)
            return false;
        int localTag = getLocalCrashTag();
        // The test is tag <= rate. With a rate of 30, tags 0 to 30 pass, which is 31 of the 101
        // possible values. Because the same tag is reused, raising the rate only adds devices and
        // keeps earlier ones in.
        return localTag <= remotereportCrashRate;
    }

    /**
     * Same rule as the crash check, but with the ANR rate and its own tag, so a device can be
     * sampled for one and not the other.
     */
    public static boolean shouldReportAnr() {
        DevConfig devConfig = getRemoteConfig();
        int remoteAnrReportRate = devConfig.anrReportRate;
        AppLogger.debug("DevConfig", "remoteAnrReportRate = " + remoteAnrReportRate);
        if (remoteAnrReportRate <= 0)
            return false;
        int localTag = getLocalAnrTag();
        return localTag <= remoteAnrReportRate;
    }

    /**
     * Same threshold rule, using the engine tag; resetLocalEngineTag can redraw that tag.
     */
    public static boolean shouldReportEngine() {
        DevConfig devConfig = getRemoteConfig();
        int engineReportRate = devConfig.engineReportRate;
        AppLogger.debug("DevConfig", "engineReportRate = " + engineReportRate);
        if (engineReportRate <= 0)
            return false;
        int localTag = getLocalEngineTag();
        return localTag <= engineReportRate;
    }

    /**
     * Same threshold rule. With the default rate of 100 every tag from 0 to 100 passes, so this
     * stays on unless a remote value lowers the rate.
     */
    public static boolean shouldUseKaka() {
        DevConfig devConfig = getRemoteConfig();

        int useKakaRate = devConfig.useKakaRate;
        AppLogger.debug("DevConfig", "useKakaRate = " + useKakaRate);
        if (useKakaRate <= 0)
            return false;
        int localTag = getLocalKakaTag();
        return localTag <= useKakaRate;
    }

    private static int getLocalCrashTag() {
        // A cached tag skips the preference read and the draw.
        if (localReportCrashTag != -1) {
            AppLogger.debug("DevConfig", "localReportCrashTag = " + localReportCrashTag);
            return localReportCrashTag;
        }
        localReportCrashTag = SharedPrefsUtil.getInt(SPKEY_DEV_LOCAL_CRASH_TAG, -1);
        if (localReportCrashTag == -1) {
            // nextInt(101) returns 0 through 100 inclusive. Saving the value means later launches
            // reuse the same tag.
            localReportCrashTag = new Random().nextInt(101);
            SharedPrefsUtil.putInt(SPKEY_DEV_LOCAL_CRASH_TAG, localReportCrashTag);
        }
        AppLogger.debug("DevConfig", "localReportCrashTag = " + localReportCrashTag);
        return localReportCrashTag;
    }

    /**
     * Same lazy load and one-time draw as getLocalCrashTag, under the ANR key.
     */
    private static int getLocalAnrTag() {
        if (localReportAnrTag != -1) {
            AppLogger.debug("DevConfig", "localReportAnrTag = " + localReportAnrTag);
            return localReportAnrTag;
        }
        localReportAnrTag = SharedPrefsUtil.getInt(SPKEY_DEV_LOCAL_ANR_TAG, -1);
        if (localReportAnrTag == -1) {
            localReportAnrTag = new Random().nextInt(101);
            SharedPrefsUtil.putInt(SPKEY_DEV_LOCAL_ANR_TAG, localReportAnrTag);
        }
        AppLogger.debug("DevConfig", "localReportAnrTag = " + localReportAnrTag);
        return localReportAnrTag;
    }

    /**
     * Same lazy load and one-time draw as getLocalCrashTag, under the engine key.
     */
    private static int getLocalEngineTag() {
        if (localReportEngineTag != -1) {
            AppLogger.debug("DevConfig", "localReportEngineTag = " + localReportEngineTag);
            return localReportEngineTag;
        }
        localReportEngineTag = SharedPrefsUtil.getInt(SPKEY_DEV_LOCAL_ENGINE_TAG, -1);
        if (localReportEngineTag == -1) {
            localReportEngineTag = new Random().nextInt(101);
            SharedPrefsUtil.putInt(SPKEY_DEV_LOCAL_ENGINE_TAG, localReportEngineTag);
        }
        AppLogger.debug("DevConfig", "localReportEngineTag = " + localReportEngineTag);
        return localReportEngineTag;
    }

    /**
     * Same lazy load and one-time draw as getLocalCrashTag, under the kaka key.
     */
    private static int getLocalKakaTag() {
        if (localKakaTag != -1) {
            AppLogger.debug("DevConfig", "localKakaTag = " + localKakaTag);
            return localKakaTag;
        }
        localKakaTag = SharedPrefsUtil.getInt(SPKEY_DEV_KAKA_TAG, -1);
        if (localKakaTag == -1) {
            localKakaTag = new Random().nextInt(101);
            SharedPrefsUtil.putInt(SPKEY_DEV_KAKA_TAG, localKakaTag);
        }
        AppLogger.debug("DevConfig", "localKakaTag = " + localKakaTag);
        return localKakaTag;
    }

    /**
     * Sets both the cache and the saved value to -1, so the next getLocalEngineTag call draws a
     * new tag. The device may then move in or out of engine reporting.
     */
    public static void resetLocalEngineTag() {
        localReportEngineTag = -1;
        SharedPrefsUtil.putInt(SPKEY_DEV_LOCAL_ENGINE_TAG, localReportEngineTag);
        AppLogger.debug("DevConfig", "call resetLocalEngineTag === ");
    }

    public static boolean isAsyncPlayerEnable() {
        DevConfig devConfig = getRemoteConfig();
        // The -1 default and 0 both leave this off; any value of 1 or more turns it on.
        return devConfig.engineAsyncPlayer >= 1;
    }

    public static String getReporterName() {
        DevConfig devConfig = getRemoteConfig();
        return devConfig.engineReporter;
    }

    public static long getRefreshTimeOrDefault(long refreshTime) {
        DevConfig devConfig = getRemoteConfig();
        // A negative remote value hands back the caller's default, while 0 is returned as is. For
        // example, a remote -1 with an argument of 5000 returns 5000.
        if (devConfig.refreshTime < 0) {
            return refreshTime;
        } else {
            return devConfig.refreshTime;
        }
    }

    public static boolean isRecommendApplyToRule() {
        DevConfig devConfig = getRemoteConfig();
        return devConfig.applyTopRule;
    }

    private static DevConfig getRemoteConfig() {
        // The release key is chosen only when both pendingFlag and reportedFlag are false.
        DevConfig config = RemoteConfigManager.getInstance().getObject(
                !AppBuildFlags.pendingFlag && !AppBuildFlags.reportedFlag ? "RELEASE_DEV_CONFIG_V116" : "debug_dev_config_v116",
                DevConfig.class);
        // With no remote object, flagged builds get getTestValue(), where every rate is 100, so
        // every check passes. Other builds get plain field defaults, where only useKakaRate is
        // positive.
        if (config == null) {
            if (AppBuildFlags.pendingFlag || AppBuildFlags.reportedFlag) {
                config = getTestValue();
            } else {
                config = new DevConfig();
            }
        }
        return config;
    }

    private static DevConfig getTestValue() {
        DevConfig devConfig = new DevConfig();
        devConfig.crashReportRate = 100;
        devConfig.anrReportRate = 100;
        devConfig.engineReportRate = 100;
        devConfig.useKakaRate = 100;
        devConfig.engineAsyncPlayer = 1;
        devConfig.applyTopRule = true;
        return devConfig;
    }

    public static int getAnrStackSamplingRate() {
        // Returned as stored, with no fallback, so the -1 default reaches the caller.
        return getRemoteConfig().anrStackSamplingRate2;
    }

    public static int getBlockWriteSamplingRate() {
        return getRemoteConfig().blockWriteSamplingRate2;
    }

    public static int getBlockInterval() {
        return getRemoteConfig().blockInterval;
    }

    public static int getMemorySceneSamplingRate() {
        return getRemoteConfig().memorySceneSamplingRate;
    }
}
