/*
 * Adapts Application.ActivityLifecycleCallbacks to a LifecycleCallback, forwarding only creation,
 * pause and destruction of each activity and ignoring the other events. The platform callback
 * object is built once per watcher, so register and unregister work on the same instance.
 */
package com.dordeno.vivashow.datatunnel.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityWatcher {

    public final Application application;
    public final LifecycleCallback<Activity> callback;

    public ActivityWatcher(Application application, LifecycleCallback<Activity> callback) {
        this.application = application;
        this.callback = callback;
    }

    public void unregister() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }

    public void register() {
        // Unregistering first keeps a repeated register from adding the same callbacks twice.
        unregister();
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Initialized before the constructor body runs, but only called after register, by which time
     * callback is set.
     */
    public final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            callback.onCreated(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            callback.onPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            callback.onDestroyed(activity);
        }
    };
}
