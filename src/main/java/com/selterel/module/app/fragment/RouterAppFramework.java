/*
 * Router application component whose onCreate hooks activity teardown and registers the device.
 * Registration runs on the shared thread pool at once when privacy has been accepted; otherwise it
 * is queued with PrivacyTaskManager as a cached task.
 */
package com.selterel.module.app.fragment;

import android.app.Activity;
import android.app.Application;

import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.common.retrofitlib.api.device.DeviceIdManager;
import com.dordeno.vivashow.router.AdvanceRouterMapXML;
import com.dordeno.vivashow.task.PrivacyTaskManager;
import com.dordeno.vivashow.task.ThreadPoolTaskManagerKt;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.retrofit.support.ActivityDisposableManager;
import com.selterel.garvotia.retrofit.support.ActivityLifecycleCallbacksAdapter;

public class RouterAppFramework extends AdvanceRouterMapXML {

    public static final String TAG = "RouterAppFragment";

    public final void initInBackground() {
        DeviceIdManager.registerDevice();

    }

    public final void registerLifecycleCallbacks() {
        Application application = null;
        // Callbacks can only be registered when ContextHolder's context is the Application.
        if (ContextHolder.getContext() instanceof Application) {
            application = (Application) ContextHolder.getContext();
        }

        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Disposes whatever ActivityDisposableManager holds for the activity once it is
                // destroyed.
                ActivityDisposableManager.getInstance().dispose(activity);
            }
        });
    }

    @Override
    public void onCreate() {
        final long beginOnCreate = System.currentTimeMillis();

        // Lifecycle hooks are registered before the privacy check, so they are in place whether or
        // not the policy is accepted.
        registerLifecycleCallbacks();

        if (RouterAppNoLazyFramework.isPrivacyAccepted()) {
            ThreadPoolTaskManagerKt.getThreadPoolExecutor().execute(this::initInBackground);
        } else {
            AppLogger.error(TAG, "not initGrowPerformance 还没同意隐私政策");
            PrivacyTaskManager.INSTANCE.addCacheThreadTask(this::initInBackground);
        }
    }
}
