/*
 * Holds the application context and the event listener used by the upload code. init sets both. If
 * init was never called, getContext falls back to the context holder and also passes that context
 * to the upload database.
 */
package com.dordeno.mobile.component.oss;

import android.app.Application;
import android.content.Context;

import com.dordeno.mobile.component.oss.db.UploadDbHelper;
import com.dordeno.mobile.component.oss.listener.OssEventListener;
import com.dynamicload.framework.util.ContextHolder;

import java.util.HashMap;

/**
 * The upload component's start (context, upload database, who hears its events) and its upload
 * entry.
 */
public class OssManager {
    private static volatile Context appContext;
    private static volatile OssEventListener eventListener;

    public static void init(Application application, OssEventListener listener) {
        appContext = application.getApplicationContext();
        eventListener = listener;
        UploadDbHelper.initAppContext(appContext);
    }

    /** The context given to init, else the app's. */
    public static Context getContext() {
        if (appContext == null) {
            // The fallback runs only while no context is set; if the holder has none either, null
            // is returned.
            Context context = ContextHolder.getAppContext();
            if (context != null) {
                appContext = context.getApplicationContext();
                UploadDbHelper.initAppContext(appContext);
            }
        }
        return appContext;
    }

    public static void upload(String uniqueKey, OssConfig config) {
        OssUploadManager.upload(uniqueKey, config);
    }

    static void reportEvent(String eventId, String key, int errorCode, String message) {
        // Failure events carry objectKey, errorCode and errorMsg as strings; String.valueOf turns
        // a null message into "null".
        HashMap<String, String> info = new HashMap<>();
        info.put("objectKey", key);
        info.put("errorCode", String.valueOf(errorCode));
        info.put("errorMsg", String.valueOf(message));
        reportEvent(eventId, info);
    }

    static void reportEvent(String eventId, HashMap<String, String> info) {
        // Read once so a concurrent init cannot swap it between the check and the call; events
        // with no listener are dropped.
        OssEventListener listener = eventListener;
        if (listener != null) {
            listener.onEvent(eventId, info);
        }
    }
}
