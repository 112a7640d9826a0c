/*
 * Base class for a platform login, holding the application context, the listener, the config and a
 * result callback that subclasses use. prepare stores the callback and then runs the onPrepare
 * hook. start takes an AuthConfig and sends control to doAuthorizeSso or doAuthorize, while
 * authorize sets a listener and calls doLogin. Both entry points overwrite the shared listener
 * field, so the last call decides which listener is held.
 */
package com.dordeno.sns.base.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordeno.sns.base.SnsResultCallback;

public abstract class AbstractAuth {
    public static final String KEY_UID = "uid";
    public static final String KEY_ACCESS_TOKEN = "accesstoken";
    public static final String KEY_REFRESH_TOKEN = "refreshtoken";
    public static final String KEY_NAME = "name";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_EXPIRED_TIME = "expiredtime";
    public static final String KEY_UPDATE_TIME = "updatetime";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_UNION_ID = "unionid";
    public static final String KEY_EXTRA = "extra";

    public Context appContext;
    public AuthListener listener;
    public AuthConfig config;
    public SnsResultCallback callback;

    /**
     * Prepare.
     *
     * @param context   context.
     */
    public void onPrepare(Context context) {
    }

    /**
     * Only the application context is kept, so the object does not hold on to the Activity passed
     * in.
     */
    public AbstractAuth(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * The callback is stored before onPrepare runs, so the hook can already read it.
     */
    public final void prepare(Context context, SnsResultCallback _callback) {
        this.callback = _callback;
        onPrepare(context);
    }

    /**
     * The config must be non-null, since its listener is read at once.
     */
    public final void start(Activity activity, AuthConfig config) {
        this.config = config;
        this.listener = config.listener;
        // doAuthorizeSso is called only when webMode is false and the platform supports SSO.
        if (!config.webMode && isSsoSupported()) {
            doAuthorizeSso(activity);
        } else {
            doAuthorize(activity);
        }
    }

    /**
     * Authorize.
     *
     * @param activity activity.
     */
    public abstract void doAuthorize(Activity activity);

    /**
     * Defaults to false, so subclasses that do not override it always take the doAuthorize path in
     * start.
     */
    public boolean isSsoSupported() {
        return false;
    }

    public void doAuthorizeSso(Activity activity) {
    }

    public abstract void doLogin(Context context, int platform);

    /**
     * Unlike start, this path sets no config, so config keeps whatever value an earlier start
     * left.
     */
    public final void authorize(Context context, int platform, AuthListener authListener) {
        this.listener = authListener;
        doLogin(context, platform);
    }

    /**
     * Authorize callback.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
