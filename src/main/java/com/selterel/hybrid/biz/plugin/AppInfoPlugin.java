/*
 * Answers the web page's getAppInfo call with one JSON object. The object holds the device id kept
 * in preferences, the version data that PackageManager reports for this package, the package name
 * and a fixed apiLevel of 1. Each value has a fallback, so a reply goes out whenever the action
 * matches. A missing preference gives an empty deviceId, and a failed package lookup leaves
 * versionCode at 0 and versionName empty.
 */
package com.selterel.hybrid.biz.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.selterel.mobile.log.AppLogger;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用信息
 */
@H5ActionFilterAnnotation(actions = {AppInfoPlugin.ACTION_GET_APP_INFO})
public class AppInfoPlugin implements H5Plugin {

    public static final String TAG = "H5AppInfoPlugin";

    public static final String ACTION_GET_APP_INFO = "getAppInfo";

    @Override
    public boolean interceptEvent(H5Event h5Event) throws JSONException {
        // Returning false lets the event go on to handleEvent instead of being consumed here.
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();
        if (ACTION_GET_APP_INFO.equals(action)) {
            Context context = ContextHolder.getContext();
            String deviceId = PrefUtils.getString(context, "device_id", "");
            PackageManager packageManager = ContextHolder.getContext().getPackageManager();
            // These defaults stay in the reply if the package lookup below throws
            // NameNotFoundException.
            int versionCode = 0;
            String versionName = "";
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(ContextHolder.getContext().getPackageName(), 0);
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                AppLogger.error(TAG, "NameNotFoundException", e);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceId", deviceId);
                jsonObject.put("versionCode", versionCode);
                jsonObject.put("versionName", versionName);
                jsonObject.put("packageName", ContextHolder.getContext().getPackageName());
                // api版本
                jsonObject.put("apiLevel", 1);
            } catch (JSONException ignored) {

            }
            // If a put failed, the object sent holds only the keys added before it, because the
            // exception is swallowed.
            event.sendBack(jsonObject);
            return true;
        }
        // Any other action returns false, so another plugin can take the event.
        return false;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void getFilter(H5ActionFilter filter) {

    }
}
