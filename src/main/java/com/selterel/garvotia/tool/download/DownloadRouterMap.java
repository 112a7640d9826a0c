/*
 * Configures the FileDownloader library at module creation so it opens its connections through
 * OkHttp. ApiClient supplies the OkHttp builder, given the device id and a monitor listener that
 * forwards each key-value event to the user behavior service. The connect, read and write timeouts
 * are then each set to 30 seconds. The builder is wrapped in an OkHttp3Connection creator and
 * installed during FileDownloader's application-level setup.
 */
package com.selterel.garvotia.tool.download;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;
import com.dordeno.mobile.platform.httpcore.ApiClient;
import com.dordeno.mobile.platform.monitor.MonitorEventListener;
import com.dordeno.common.retrofitlib.api.device.DeviceIdManager;
import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.router.AdvanceRouterMapXML;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import cn.dreamtobe.filedownloader.OkHttp3Connection;
import okhttp3.OkHttpClient;

public class DownloadRouterMap extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
        OkHttpClient.Builder builder = ApiClient.createClientBuilder(new MonitorEventListener(){

            @Override
            public void onKVEvent(String eventName, HashMap<String, String> params) {
                ModuleServiceMgr.getService(XYUserBehaviorService.class).onKVEvent(ContextHolder.getContext(), eventName, params);
            }
        }, DeviceIdManager.getDeviceId());
        builder = builder.connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS);
        OkHttp3Connection.Creator fileDownloader = new OkHttp3Connection.Creator(builder);
        // The ContextHolder context is cast to Application because setupOnApplicationOnCreate
        // takes an Application.
        FileDownloader.setupOnApplicationOnCreate((Application) ContextHolder.getContext()).connectionCreator(fileDownloader);

    }
}
