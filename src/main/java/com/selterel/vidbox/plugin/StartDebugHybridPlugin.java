/*
 * Opens a fixed debug web page through the hybrid page service on start, passing the URL in a
 * Bundle under key "u".
 */
package com.selterel.vidbox.plugin;

import android.os.Bundle;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;

public class StartDebugHybridPlugin extends BasePlugin {
    @Override
    public String getKey() {
        return StartDebugHybridPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "JSBridge 调试";
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onStart() {
        IVidHybirdService hybirdService = ModuleServiceMgr.getService(IVidHybirdService.class);
        Bundle bundle = new Bundle();
        // The current time in milliseconds is appended as the query string, so each start requests
        // a different URL.
        bundle.putString("u", "https://rc.app-resource.example/web/HybridDebug/index.html?" + System.currentTimeMillis());
        hybirdService.startPage(getContext(), bundle);
    }

    @Override
    public void onStop() {

    }
}
