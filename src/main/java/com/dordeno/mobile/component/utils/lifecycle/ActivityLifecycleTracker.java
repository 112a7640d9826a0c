/*
 * Process-wide singleton that, once registered as the application's lifecycle callbacks, tracks
 * activities and the app's foreground state. Created activities are kept as weak references in
 * creation order and dropped when they are destroyed or paused while finishing. A running count of
 * started minus stopped activities marks the app as backgrounded when it falls to zero, and the
 * next resume marks it foreground again; both transitions are pushed to the registered
 * ForegroundListeners. Counts only mean something for activities started after init or
 * registerCallbacks has run.
 */
package com.dordeno.mobile.component.utils.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = ActivityLifecycleTracker.class.getName();

    /**
     * Copy-on-write list, so a listener may add or remove listeners from inside
     * onForegroundChanged while notifyForeground is iterating.
     */
    public List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Weak references let finished activities be garbage-collected; entries whose referent is gone
     * stay in the list until cleanupActivities or removeActivity drops them.
     */
    public List<WeakReference<Activity>> activities = new CopyOnWriteArrayList<>();

    /**
     * Started minus stopped activities; it can go below zero if an activity was started before the
     * callbacks were registered and is stopped afterwards.
     */
    public int foregroundCount = 0;
    /**
     * Starts false, so the first resume after launch sends no foreground notification; only a
     * resume after a background transition does.
     */
    public boolean isBackground;
    public boolean enabled = false;

    public static ActivityLifecycleTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** Whether an activity of the app is started (counted once the callbacks are registered). */
    public static boolean hasVisibleActivity() {
        return getInstance().foregroundCount > 0;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns a snapshot copy, which may still hold references whose activity has been collected.
     */
    public List<WeakReference<Activity>> getActivities() {
        return new ArrayList<>(activities);
    }

    /**
     * Cleared references are pruned first so the last entry is the most recently created activity
     * still tracked; null when none are left.
     */
    public WeakReference<Activity> getTopActivity() {
        cleanupActivities();

        int size = activities.size();
        return size > 0 ? activities.get(size - 1) : null;
    }


    public void registerCallbacks(Application application) {
        // Unregistering first makes repeated calls idempotent; a second registration would deliver
        // every callback twice and double each change to foregroundCount.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public void init(Application application, boolean enabled) {
        registerCallbacks(application);
        this.enabled = enabled;
    }

    /**
     * Works on a copy and skips collected references; finish only requests finishing, and the
     * entries are removed later by the pause or destroy callbacks.
     */
    public void finishAllActivities() {
        List<WeakReference<Activity>> activitiesCopy = getActivities();
        for (WeakReference<Activity> activityReference : activitiesCopy) {
            Activity activity = activityReference.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Listeners are called synchronously on the calling thread in registration order.
     */
    public final void notifyForeground(Activity activity, boolean isForeground) {
        log("postStatus: " + activity + " isForeground: " + isForeground + " mStatusListeners: " + listeners.size());

        if (listeners.isEmpty()) {
            return;
        }
        for (ForegroundListener listener : listeners) {
            listener.onForegroundChanged(activity, isForeground);
        }
    }

    public final void removeActivity(Activity activity) {
        // Scans from the end, where recent activities sit, and removes only the first match; a
        // cleared reference never matches the non-null activity passed by the callbacks.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activityTemp = activities.get(i).get();
            if (activityTemp == activity) {
                activities.remove(i);
                break;
            }
        }
    }

    public final void cleanupActivities() {
        // Cleared references are gathered first and removed in one removeAll, which matches them
        // by reference identity.
        List<WeakReference<Activity>> copy = new ArrayList<>();
        for (WeakReference<Activity> reference : activities) {
            if (reference.get() == null) {
                copy.add(reference);
            }
        }
        activities.removeAll(copy);
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        log("onActivityCreated: " + activity + " savedInstanceState: " + savedInstanceState);
        // Appended at the end, keeping the list in creation order for getTopActivity.
        activities.add(new WeakReference(activity));
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        log("onActivityDestroyed: " + activity);
        removeActivity(activity);
    }


    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        log("onActivityPaused: " + activity + " isFinishing: " + activity.isFinishing());
        // A finishing activity is removed already at pause so getTopActivity stops returning it
        // before onActivityDestroyed arrives.
        if (activity.isFinishing()) {
            removeActivity(activity);
        }

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        log("onActivityResumed: " + activity + " isBackground: " + isBackground);
        // Only the transition out of background notifies; the activity being resumed is reported
        // as the foreground one.
        if (isBackground) {
            isBackground = false;
            notifyForeground(activity, true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        log("onActivitySaveInstanceState: " + activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        foregroundCount++;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        log("onActivityStopped: " + activity + " isBackground: " + isBackground + " mForegroundCount: " + foregroundCount);

        // Example: A starts (1), B starts on top (2), A stops (1) with no notification; pressing
        // Home stops B (0), so isBackground becomes true and listeners get false once. The
        // isBackground guard keeps a count dropping further, say to -1, from notifying again.
        foregroundCount--;
        if (!isBackground && foregroundCount <= 0) {
            isBackground = true;
            notifyForeground(activity, false);
        }
    }

    /**
     * Every log call in this class ends here and is discarded.
     */
    public final void log(String info) {
        // logging is a no-op
    }

    /**
     * Holder class defers creating the instance until getInstance first touches it; JVM class
     * initialization makes that creation happen once across threads.
     */
    public static class SingletonHolder {
        public static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();
    }
}
