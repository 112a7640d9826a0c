package com.selterel.module.app.fragment;

import com.garrato.analysis.mobile.ub.AnalysisManager;
import android.content.Context;

import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.selterel.mobile.log.AppLogger;

import java.util.HashMap;

/**
 * Records events and page events: the common params are merged into each event and every record
 * goes to the app log through AppLogger; the events of onKVEvent also go to the analytics SDK
 * (AnalysisManager, once it runs), which takes no other kind of record.
 * Events are not handed to UserBehaviorLog, whose onAliEvent
 * calls back into this service.
 */
@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.module.app.fragment.RouterAppFramework"), leafType = LeafType.SERVICE)
public class UserBehaviorServiceImpl implements XYUserBehaviorService {

    public static final String TAG = "UserBehavior";

    public final HashMap<String, String> commonParams = new HashMap<>();

    /**
     * The event's own values win over common params of the same key.
     */
    public synchronized HashMap<String, String> withCommonParams(HashMap<String, String> map) {
        HashMap<String, String> params = new HashMap<>(commonParams);
        if (map != null) {
            params.putAll(map);
        }
        return params;
    }

    @Override
    public void onResume(Context context) {
        AppLogger.info(TAG, "onResume " + context.getClass().getSimpleName());
    }

    @Override
    public void onPause(Context context) {
        AppLogger.info(TAG, "onPause " + context.getClass().getSimpleName());
    }

    @Override
    public void onAliSendPageDate(Context context, String currentPageName, long currentTime) {
        AppLogger.info(TAG, "page " + currentPageName + " time=" + currentTime + " " + withCommonParams(null));
    }

    @Override
    public void onKVEvent(Context context, String event, HashMap<String, String> map) {
        AppLogger.info(TAG, "event " + event + " " + withCommonParams(map));
        AnalysisManager.getInstance().onKVEvent(event, withCommonParams(map));
    }

    @Override
    public void onAliyunCustomHitEvent(Context context, String event, String name, long stayDuration, HashMap<String, String> map) {
        AppLogger.info(TAG, "hit " + event + " page=" + name + " stay=" + stayDuration + " " + withCommonParams(map));
    }

    @Override
    public void onAliyunUpdateUserAccount(Context context, String nickName, long stayDuration) {
        AppLogger.info(TAG, "account " + nickName + " " + stayDuration);
    }

    @Override
    public synchronized void addCommonParam(String key, String value) {
        commonParams.put(key, value);
    }

    @Override
    public void onRelease() {
    }
}
