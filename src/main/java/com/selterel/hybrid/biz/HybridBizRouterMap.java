/*
 * Registers the hybrid page layer's native extensions when the router map is created. It builds
 * one H5PluginConfig per plugin, hands each to the shared HybridExtService, then installs a
 * title-view provider and a log provider. Some configs carry a ready plugin object in h5Plugin and
 * others only a class name, so the service receives either an instance or a name. Everything runs
 * once inside onCreate, and this class keeps no state of its own beyond what the service stores.
 */
package com.selterel.hybrid.biz;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.router.AdvanceRouterMapXML;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.selterel.hybrid.biz.plugin.AppInfoPlugin;
import com.selterel.hybrid.biz.plugin.H5AesPlugin;
import com.selterel.hybrid.biz.plugin.H5ContactPlugin;
import com.selterel.hybrid.biz.plugin.H5CreateApkPlugin;
import com.selterel.hybrid.biz.plugin.H5DownloadPlugin;
import com.selterel.hybrid.biz.plugin.H5InsSaverPlugin;
import com.selterel.hybrid.biz.plugin.H5RpcPlugin;
import com.selterel.hybrid.biz.plugin.H5SharePlugin;
import com.selterel.hybrid.biz.plugin.H5ShortLinkPlugin;
import com.selterel.hybrid.biz.plugin.ImageBase64Plugin;
import com.selterel.hybrid.biz.plugin.LanguagePlugin;
import com.selterel.hybrid.biz.plugin.LoadingViewPlugin;
import com.selterel.hybrid.biz.plugin.LoginPlugin;
import com.selterel.hybrid.biz.plugin.PermissionPlugin;
import com.selterel.hybrid.biz.plugin.RemoteConfigPlugin;
import com.selterel.hybrid.biz.plugin.StartBizPlugin;
import com.selterel.hybrid.biz.plugin.UserBehaviorPlugin;
import com.selterel.hybrid.biz.plugin.UserInfoPlugin;
import com.elnerex.mobile.h5api.api.H5PluginConfig;
import com.elnerex.mobile.h5api.api.H5Title;
import com.elnerex.mobile.h5api.provided.H5LogProvider;
import com.elnerex.mobile.h5api.provided.H5ViewProvider;
import com.elnerex.mobile.h5api.service.HybridExtService;
import com.elnerex.mobile.h5api.view.H5TitleView;
import com.elnerex.mobile.h5core.core.HybridExtServiceImpl;
import com.selterel.mobile.log.AppLogger;

import java.util.HashMap;

public class HybridBizRouterMap extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
        // The same service object receives every addPluginConfig and setProvider call below, so
        // all registrations land in one place.
        HybridExtService hybridExtService = HybridExtServiceImpl.getInstance();

        // Despite its numbered name, this config holds the H5RpcPlugin instance, and it is added
        // fourth in the registration list below.
        H5PluginConfig h5PluginConfig_1 = new H5PluginConfig();
        h5PluginConfig_1.h5Plugin = new H5RpcPlugin();

        // The plain h5PluginConfig holds LoginPlugin. Like the user info, language, user behavior
        // and app info configs that follow, it is set by class name rather than as an instance.
        H5PluginConfig h5PluginConfig = new H5PluginConfig();
        h5PluginConfig.className = LoginPlugin.class.getName();

        H5PluginConfig h5PluginConfigUserInfo = new H5PluginConfig();
        h5PluginConfigUserInfo.className = UserInfoPlugin.class.getName();

        H5PluginConfig h5PluginConfigLanguage = new H5PluginConfig();
        h5PluginConfigLanguage.className = LanguagePlugin.class.getName();

        H5PluginConfig h5PluginConfigUserBehavior = new H5PluginConfig();
        h5PluginConfigUserBehavior.className = UserBehaviorPlugin.class.getName();

        H5PluginConfig h5PluginConfigAppInfo = new H5PluginConfig();
        h5PluginConfigAppInfo.className = AppInfoPlugin.class.getName();

        // From here on, every config holds a plugin object created now, inside this method, rather
        // than a class name.
        H5PluginConfig h5PluginConfigStartBiz = new H5PluginConfig();
        h5PluginConfigStartBiz.h5Plugin = new StartBizPlugin();

        H5PluginConfig h5PluginConfigLoadingView = new H5PluginConfig();
        h5PluginConfigLoadingView.h5Plugin = new LoadingViewPlugin();

        H5PluginConfig h5PluginConfigRemoteConfig = new H5PluginConfig();
        h5PluginConfigRemoteConfig.h5Plugin = new RemoteConfigPlugin();

        H5PluginConfig h5PluginConfigDownloader = new H5PluginConfig();
        h5PluginConfigDownloader.h5Plugin = new H5DownloadPlugin();

        H5PluginConfig h5PluginConfigShare = new H5PluginConfig();
        h5PluginConfigShare.h5Plugin = new H5SharePlugin();

        H5PluginConfig h5PluginConfigPermission = new H5PluginConfig();
        h5PluginConfigPermission.h5Plugin = new PermissionPlugin();

        H5PluginConfig h5PluginConfigEncrypt = new H5PluginConfig();
        h5PluginConfigEncrypt.h5Plugin = new H5AesPlugin();

        H5PluginConfig h5PluginConfigContacts = new H5PluginConfig();
        h5PluginConfigContacts.h5Plugin = new H5ContactPlugin();

        H5PluginConfig h5PluginConfigShortLink = new H5PluginConfig();
        h5PluginConfigShortLink.h5Plugin = new H5ShortLinkPlugin();

        H5PluginConfig h5PluginConfigBase64 = new H5PluginConfig();
        h5PluginConfigBase64.h5Plugin = new ImageBase64Plugin();

        H5PluginConfig h5PluginConfigCreateApk = new H5PluginConfig();
        h5PluginConfigCreateApk.h5Plugin = new H5CreateApkPlugin();

        H5PluginConfig h5PluginConfigInsSaver = new H5PluginConfig();
        h5PluginConfigInsSaver.h5Plugin = new H5InsSaverPlugin();


        // Configs are handed over only after all of them are built. The add order here differs
        // from the build order above; for example, the base64 config is added before the short
        // link one.
        hybridExtService.addPluginConfig(h5PluginConfigLanguage);
        hybridExtService.addPluginConfig(h5PluginConfigUserInfo);
        hybridExtService.addPluginConfig(h5PluginConfig);
        hybridExtService.addPluginConfig(h5PluginConfig_1);
        hybridExtService.addPluginConfig(h5PluginConfigUserBehavior);
        hybridExtService.addPluginConfig(h5PluginConfigAppInfo);
        hybridExtService.addPluginConfig(h5PluginConfigStartBiz);
        hybridExtService.addPluginConfig(h5PluginConfigLoadingView);
        hybridExtService.addPluginConfig(h5PluginConfigRemoteConfig);
        hybridExtService.addPluginConfig(h5PluginConfigDownloader);
        hybridExtService.addPluginConfig(h5PluginConfigShare);

        hybridExtService.addPluginConfig(h5PluginConfigPermission);
        hybridExtService.addPluginConfig(h5PluginConfigEncrypt);
        hybridExtService.addPluginConfig(h5PluginConfigContacts);
        hybridExtService.addPluginConfig(h5PluginConfigBase64);
        hybridExtService.addPluginConfig(h5PluginConfigShortLink);
        hybridExtService.addPluginConfig(h5PluginConfigCreateApk);
        hybridExtService.addPluginConfig(h5PluginConfigInsSaver);
        // the platform's API call for pages (action medi_rpc), by class name
        H5PluginConfig h5PluginConfigMediRpc = new H5PluginConfig();
        // Unlike the configs above, this one names a class outside this package as plain text, so
        // the compiler cannot check that the name exists.
        h5PluginConfigMediRpc.className = "com.dordeno.mobile.platform.hybrid.HybridRpcPlugin";
        hybridExtService.addPluginConfig(h5PluginConfigMediRpc);

        // Each setProvider call passes the provider interface's class name as the key, together
        // with an anonymous implementation.
        hybridExtService.getProviderManager().setProvider(H5ViewProvider.class.getName(), new H5ViewProvider() {
            @Override
            public H5TitleView createTitleView() {
                // Every title view is built on ContextHolder's context, not on the page Activity,
                // and takes its styling from CustomTitleView.
                return new CustomTitleView(ContextHolder.getContext());
            }
        });

        hybridExtService.getProviderManager().setProvider(H5LogProvider.class.getName(), new H5LogProvider() {
            @Override
            public void log(String seedId, HashMap<String, String> params) {
                // Each log call first writes the seedId at debug level, then forwards the seedId
                // and params as a key-value event.
                AppLogger.debug("AdvanceRouterMapXMLV2", " seedId:" + seedId);
                // The behavior service is looked up on every call. When it is null the event is
                // dropped after the debug line, with no retry or queue.
                XYUserBehaviorService userBehaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
                if (userBehaviorService != null) {
                    userBehaviorService.onKVEvent(ContextHolder.getContext(), seedId, params);
                }
            }
        });
    }

    /**
     * Title bar style for hybrid pages: a white background, the mast_general_back drawable as the
     * back icon, black title text, the options button hidden and the divider shown.
     */
    public static class CustomTitleView extends H5Title {

        public CustomTitleView(Context context) {
            super(context);
            isScrollBack = true;

            contentView.setBackgroundColor(Color.WHITE);

            // The drawable is loaded through ContextHolder's context rather than the constructor's
            // context argument.
            tvBack.setImageDrawable(ContextHolder.getContext().getResources().getDrawable(R.drawable.mast_general_back));
            tvTitle.setTextColor(Color.BLACK);

            // GONE, not INVISIBLE, so the hidden options button takes up no space in the bar.
            h5_nav_options.setVisibility(View.GONE);

            titleDivide.setVisibility(View.VISIBLE);
        }
    }
}
