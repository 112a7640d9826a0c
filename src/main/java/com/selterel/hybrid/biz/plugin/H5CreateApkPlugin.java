/*
 * Serves the "createApk" action. It checks that content and apkName are non-empty, then asks
 * ApkChannelUtils to copy an APK into the cache asynchronously and replies with the resulting path
 * under "path". The reply comes later from the subscriber, so handleEvent returns true before the
 * copy finishes.
 */
package com.selterel.hybrid.biz.plugin;

import android.text.TextUtils;

import com.dordeno.vivashow.utils.ApkChannelUtils;
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation;
import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;

import org.json.JSONException;

@H5ActionFilterAnnotation(actions = "createApk")
public class H5CreateApkPlugin implements H5Plugin {
    public static final String ACTION_CREATE_APK = "createApk";

    public static final String KEY_CONTENT = "content";
    public static final String KEY_APK_NAME = "apkName";
    public static final String KEY_PATH = "path";

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        String action = event.getAction();

        if (ACTION_CREATE_APK.equals(action)) {
            String content = event.getParam().optString(KEY_CONTENT, "");
            String apkName = event.getParam().optString(KEY_APK_NAME, "");
            // TextUtils.isEmpty is true for both null and "", and optString defaults to "", so
            // missing keys and blank values are rejected alike.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(apkName)) {
                event.sendError(H5Event.Error.INVALID_PARAM);
                return true;
            }

            // Each path the flow emits is sent back to the page; the returned subscriber is not
            // kept.
            ApkChannelUtils.INSTANCE.copyApkToCacheAsync(event.getActivity(), content, apkName).subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<String>() {
                @Override
                public void onNext(String path) {
                    event.sendBack(KEY_PATH, path);
                }

                @Override
                public void onError(Throwable e) {
                    // Every failure of the copy, not only bad input, reaches the page as
                    // INVALID_PARAM.
                    event.sendError(H5Event.Error.INVALID_PARAM);
                }

                @Override
                public void onComplete() {

                }
            });
            // true tells the caller the action was taken; the result arrives through onNext or
            // onError.
            return true;
        }
        return false;
    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        return false;
    }

    @Override
    public void getFilter(H5ActionFilter filter) {

    }

    @Override
    public void onRelease() {

    }
}
