/*
 * Entry point of the share module. The shown implementation reports through the listener's share
 * channel rather than returning a result.
 */
package com.dordeno.share.api;

import android.app.Activity;

import com.dordeno.share.api.config.ShareParamsConfig;

/**
 * Shares text and files to one sns platform (config's sns type). Looked up through
 * ModuleServiceMgr.getService(ShareService.class); the listener may be null.
 */
public interface ShareService {
    void share(Activity activity, ShareParamsConfig config, ShareListener listener);
}
