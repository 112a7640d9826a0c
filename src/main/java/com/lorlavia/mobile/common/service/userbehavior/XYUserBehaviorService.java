/*
 * Event and page tracking contract for app code: resume and pause hooks, page data sends with a
 * timestamp, key-value events, custom hit events with a stay duration, user-account updates, and
 * shared parameters added through addCommonParam. Maps are typed as HashMap rather than Map.
 */
package com.lorlavia.mobile.common.service.userbehavior;

import android.content.Context;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

import java.util.HashMap;

/**
 * interface is ned for all business to record event/pages related data
 */
public interface XYUserBehaviorService extends IBaseKeepProguardService {

    public void onResume(Context context);

    public void onPause(Context context);

    public void onAliSendPageDate(Context context, String currentPageName, long currentTime);

    public void onKVEvent(Context context, String event, HashMap<String, String> map);

    public void onAliyunCustomHitEvent(Context context, String event, String name, long stayDuration, HashMap<String, String> map);

    public void onAliyunUpdateUserAccount(Context context, String nickName, long stayDuration);

    public void addCommonParam(String key, String value);
}
