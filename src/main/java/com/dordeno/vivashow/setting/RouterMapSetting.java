/*
 * Setting-module router entry whose onCreate runs its setup once per instance, guarded by
 * initialized. syncLanguage records the device's first system language and country and reports
 * them, along with the SIM country, as an analytics event. It then applies the saved app language
 * and pushes the app and community language tags into the RetrofitClient config.
 */
package com.dordeno.vivashow.setting;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.dordeno.vivashow.router.AdvanceRouterMapXML;
import com.dordeno.vivashow.setting.page.language.LanguageUtils;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.vivashow.utils.SimCardUtil;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.retrofit.RetrofitClient;

import java.util.HashMap;
import java.util.Locale;

public class RouterMapSetting extends AdvanceRouterMapXML {

    public static final String logTag = "RouterMapSetting";
    public boolean initialized = false;

    @Override
    public void onCreate() {
        if (initialized) return;
        AppLogger.debug(logTag, "init RouterMapSetting");
        initialized = true;

        // 初始化数据埋点+数据上报
        syncLanguage();
    }

    public final void syncLanguage() {
        // Resources.getSystem() reads the device configuration rather than the app's, so an app
        // language override does not change this value.
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        String lang = locale.getLanguage();
        String local = SharedPrefsUtil.getString("system_language", null);
        // An empty stored value marks the first run; later runs skip straight to the language
        // sync.
        if (TextUtils.isEmpty(local)) {
            // 把第一次的系统语言写入本地土池
            String country = locale.getCountry();

            // Without the user behavior service, nothing is stored or reported here.
            if (AnalyticsAgent.getUserBehaviorService() != null) {
                PrefUtils.putString(ContextHolder.getContext(), "system_language", lang);

                // 系统国家
                PrefUtils.putString(ContextHolder.getContext(), "system_country", country);

                // 数据埋点上传数据 系统语言 国家
                HashMap<String, String> data = new HashMap<>(3);

                // 系统语言
                data.put("lang", lang);

                // 安装手机国家
                data.put("country", country);

                // sim卡国家
                data.put("simCountry", SimCardUtil.getSimCountryCode(ContextHolder.getContext()));

                AnalyticsAgent.getUserBehaviorService()
                        .onKVEvent(ContextHolder.getContext(), "EVENT_DEVICE_CONTRY_V1_2_0", data);
            }
        }

        //初次进入，同步语种到各个模块

        LanguageUtils.applySavedLanguage(ContextHolder.getContext());
        // The tags are read after applySavedLanguage, so the config receives the values that
        // follow from it.
        RetrofitClient.getConfigInstance().setLanguage(LanguageUtils.getLanTag(ContextHolder.getContext()));
        RetrofitClient.getConfigInstance().setCommunity(LanguageUtils.getCommunityTag(ContextHolder.getContext()));
    }
}
