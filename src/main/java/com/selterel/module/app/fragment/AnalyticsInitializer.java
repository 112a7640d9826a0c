/*
 * Builds the analytics setup at startup and hands it to UserBehaviorLog. It fills a config map
 * with keys and the channel, an EnableConfig of switches and, when DevConfig allows it, an
 * AnalysisConfig. Without privacy consent it registers with all switches off and queues
 * initAnalyticsWithConsent on PrivacyTaskManager. That task later changes the same EnableConfig
 * and map objects and registers again.
 */
package com.selterel.module.app.fragment;

import android.app.Application;
import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.garrato.analysis.mobile.ub.AnalysisConfig;
import com.garrato.analysis.mobile.ub.AppConfig;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.vivashow.library.commonutils.DeviceUtils;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.dordeno.common.retrofitlib.api.device.DeviceIdManager;
import com.dordeno.vivashow.config.DevConfig;
import com.dordeno.vivashow.task.PrivacyTaskManager;
import com.dordeno.jallarix.common.EnableConfig;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

public class AnalyticsInitializer {

    public static final String ALI_APP_KEY = "YOUR_ALI_APP_KEY";

    public static final String ALI_SECRET = "YOUR_ALI_SECRET";

    public static void initAnalytics(Application application) {
        // The channel key comes from manifest meta-data and may be null, which skips the channel
        // settings further down.
        String key = DeviceUtils.getMetaData(application, "JallaRix_AppKey", null);
        HashMap<String, Object> configMap = new HashMap<>();
        configMap.put("ali_appkey", ALI_APP_KEY);
        configMap.put("ali_secret", ALI_SECRET);
        configMap.put("appkey_channel", key);
        EnableConfig enableConfig = new EnableConfig();
        if (RouterAppNoLazyFramework.isPrivacyAccepted()) {
            enableConfig.enableFaceBook = true;
            enableConfig.enableAli = false;
        } else {
            enableConfig.enableAli = false;
            enableConfig.enableFaceBook = false;
            // The lambda holds the same enableConfig and configMap references, so the later call
            // also sees the kaka_config entry added below.
            PrivacyTaskManager.INSTANCE.addMainThreadTask(() -> initAnalyticsWithConsent(enableConfig, application, configMap));
        }
        if (DevConfig.shouldUseKaka()) {
            enableConfig.enableKakaAnalysis = true;
            AnalysisConfig analysisConfig = new AnalysisConfig();
            analysisConfig.setAppId(ALI_APP_KEY);
            analysisConfig.setRelease(false);//设置调试模式还是发正式环境的
            boolean isPrivacyAccepted = RouterAppNoLazyFramework.isPrivacyAccepted();
            if (isPrivacyAccepted) {
                AppConfig.setAllowCollectDeviceInfo(true);//是否准许采集设备信息
            } else {
                AppConfig.setAllowCollectDeviceInfo(false);
            }
            if (!TextUtils.isEmpty(key)) {
                analysisConfig.setAppChnId(key);
                // Keys of eight or more characters give their seventh and eighth characters as
                // sub-channel, e.g. "abcdefgh" gives "gh". Shorter keys fall back to "01" and are
                // saved to preferences.
                if (key.length() >= 8)
                    analysisConfig.setSubChnId(key.substring(6, 8));
                else {
                    analysisConfig.setSubChnId("01");
                    SharedPrefsUtil.putString("sp_key_report_exception_xy_app_key", key);
                }
            }

            // Either build flag turns the domain switch on.
            if (AppBuildFlags.pendingFlag || AppBuildFlags.reportedFlag) {
                analysisConfig.setDomainSwitch(true);//国内国外开关
            } else {
                analysisConfig.setDomainSwitch(false);//国内国外开关
            }
            analysisConfig.setOpenSDKName("DorsaZo");
            analysisConfig.setLanguageId(68);
            String deviceIDVivaApp = PrefUtils.getString(ContextHolder.getContext(), "device_id", "");
            // A stored device id is passed as the custom id; the empty default leaves it unset.
            if (!TextUtils.isEmpty(deviceIDVivaApp)) {
                analysisConfig.setCustomUxip(deviceIDVivaApp);//VivaApp代码采集device
            }

            configMap.put("kaka_config", analysisConfig);
        } else {
            enableConfig.enableKakaAnalysis = false;
        }
        // Registers here with the switches as they stand now.
        UserBehaviorLog.setInitParam(application, configMap, enableConfig);
        UserBehaviorLog.setDebugMode(false);
        UserBehaviorLog.setLoggerDebug(false);
        try {
            // Any failure reading the duid is swallowed, and only a positive duid is sent as the
            // account, with a null name.
            long duid = DeviceIdManager.getDuid();
            if (duid > 0) {
                UserBehaviorLog.updateAccount(null, duid);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 用户同意隐私协议后再初始化统计
     */
    public static void initAnalyticsWithConsent(EnableConfig enableConfig, Application application, HashMap<String, Object> configMap) {
        // Turns the enableFaceBook flag on and keeps enableAli off. Device-info collection is
        // allowed only when the kaka path is active, and then it re-registers with the shared map.
        enableConfig.enableFaceBook = true;
        enableConfig.enableAli = false;
        if (DevConfig.shouldUseKaka()) AppConfig.setAllowCollectDeviceInfo(true);
        UserBehaviorLog.setInitParam(application, configMap, enableConfig);
        UserBehaviorLog.setAllowCollectPrivacy(true);
    }
}
