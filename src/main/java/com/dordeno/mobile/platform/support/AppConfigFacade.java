package com.dordeno.mobile.platform.support;

import com.dordeno.mobile.platform.support.api.model.AppConfigResponse;
import com.dordeno.mobile.platform.util.QVAppRuntime;

/**
 * Static entry points. Each one delegates to the single AppConfigManager instance.
 */
public class AppConfigFacade {

    /**
     * 获取app配置，此方法只会从缓存中直接返回
     */
    public static AppConfigResponse getAppConfig() {
        // Makes no network request. Returns null when neither memory nor the persistent cache
        // holds a readable config.
        return AppConfigManager.getInstance().getConfig();
    }

    /**
     * 重置对象
     */
    public static void reset() {
        AppConfigManager.getInstance().reset();
    }

    /**
     * 刷新配置数据，通过 listener 回调通知调用者从缓存中 获取数据，或者从远程 获取数据
     *
     * @param country  国家
     * @param language 语言
     * @param listener 回调通知
     */
    public static void fetchAppConfig(String country, String language, int deliveryType, String detailDelivery, boolean isFirstInstall, AppConfigCallback listener) {
        AppConfigManager.getInstance().fetchConfig(country, language, deliveryType, detailDelivery, isFirstInstall, listener);
    }

    /**
     * 使用默认 deliveryType 刷新配置数据，通过 listener 回调通知调用者从缓存中 获取数据，或者从远程 获取数据。
     * 是否为首次安装根据 QVAppRuntime.RunMode 来获取
     *
     * @param country  国家
     * @param language 语言
     * @param listener 回调通知
     */
    public static void fetchAppConfigForFirstLaunch(String country, String language, AppConfigCallback listener) {
        // The first-install flag comes from the app run mode, not from the caller.
        boolean isFirstInstall = QVAppRuntime.isRunMode(QVAppRuntime.RunMode.FIRST_LAUNCH);
        // deliveryType 0 and a null detailDelivery are both left out of the request body.
        AppConfigManager.getInstance().fetchConfig(country, language, 0, null, isFirstInstall, listener);
    }

    /**
     * 使用默认 deliveryType 刷新配置数据，通过 listener 回调通知调用者从缓存中 获取数据，或者从远程 获取数据
     *
     * @param country      国家
     * @param language     语言
     * @param isNewUser    是否为新用户
     * @param listener     回调通知
     */
    public static void fetchAppConfigByUserType(String country, String language, boolean isNewUser, AppConfigCallback listener) {
        // isNewUser is passed as the first-install flag, so true sends userType 1 and false sends
        // 2.
        AppConfigManager.getInstance().fetchConfig(country, language, 0, null, isNewUser, listener);
    }

}
