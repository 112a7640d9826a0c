/*
 * Turns an EventRecord into AnalysisData in two steps. createEventData copies the event itself;
 * then fillBaseFields or fillFullFields adds context read from AnalysisManager's config, AppInfo
 * and the build. Either filler works whether or not the data already has a timestamp.
 */
package com.garrato.analysis.mobile.ub.core;

import android.os.Build;

import com.google.gson.Gson;
import com.garrato.analysis.mobile.ub.AnalysisConfig;
import com.garrato.analysis.mobile.ub.AnalysisManager;
import com.garrato.analysis.mobile.ub.AppConfig;
import com.garrato.analysis.mobile.ub.model.AnalysisData;
import com.garrato.analysis.mobile.ub.util.AppInfo;
import com.garrato.analysis.mobile.ub.util.DeviceIds;

/**
 * Builds the stored form of an event: the base fields (app, channel, version, time) for every
 * event, the device fields as well for full events, and those only where device info may be
 * collected (AppConfig.allowCollectDeviceInfo).
 */
public class EventHelper {

    public static AnalysisData createEventData(EventRecord record) {
        AnalysisData data = new AnalysisData();
        data.event_id = record.eventId;
        // The parameters are stored as one JSON string, so {k=v} becomes {"k":"v"}.
        data.arg1 = new Gson().toJson(record.params);
        data.local_timestamp = record.time;
        return data;
    }

    public static void fillBaseFields(AnalysisData data) {
        AnalysisConfig config = AnalysisManager.getInstance().getConfig();
        // 0 means no event time was set, so the fill time is used instead.
        if (data.local_timestamp == 0) {
            data.local_timestamp = System.currentTimeMillis();
        }
        data.local_time = AppInfo.formatTime(data.local_timestamp);
        // Before init there is no config, and these fields stay null or 0.
        if (config != null) {
            data.app_id = config.appId;
            data.app_chn_id = config.appChnId;
            data.sub_chn_id = config.subChnId;
            data.sdk_name = config.openSDKName;
            data.language_id = config.languageId;
            data.uxip = config.customUxip;
        }
        if (AppInfo.appContext != null) {
            data.package_name = AppInfo.getPackageName();
            data.app_version = AppInfo.getVersionName();
            data.app_version_code = AppInfo.getVersionCode();
        }
    }

    public static void fillFullFields(AnalysisData data) {
        fillBaseFields(data);
        data.os_version = String.valueOf(Build.VERSION.SDK_INT);
        data.device_model = Build.MODEL;
        // OS version and model are always filled; the identifying fields below stay unset unless
        // device info is allowed and an app context exists.
        if (!AppConfig.allowCollectDeviceInfo || AppInfo.appContext == null) {
            return;
        }
        data.screen_width = AppInfo.getScreenWidth();
        data.screen_height = AppInfo.getScreenHeight();
        data.utdid = AppInfo.getUtdid();
        data.android_id = DeviceIds.getAndroidId();
        data.ad_id = DeviceIds.getAdId();
    }
}
