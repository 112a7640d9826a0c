/*
 * Opens a fixed web page through the hybrid page service when started. The URL goes in a Bundle
 * under key "u", and the other lifecycle methods are empty.
 */
package com.selterel.vidbox.plugin;

import android.os.Bundle;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;

/**
 * <p>Description: 展示网关 API 的 log 信息</p>
 */
public class GatewayLogPlugin extends BasePlugin {
    @Override
    public String getKey() {
        return GatewayLogPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "查看 API 请求日志";
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onStart() {
        // The service is looked up on every start rather than kept in a field.
        IVidHybirdService hybirdService = ModuleServiceMgr.getService(IVidHybirdService.class);
        Bundle bundle = new Bundle();
        bundle.putString("u", "https://hybrid.app-web.example/web/HybridDebug/gateway.html");
        hybirdService.startPage(getContext(), bundle);
    }

    @Override
    public void onStop() {

    }
}
