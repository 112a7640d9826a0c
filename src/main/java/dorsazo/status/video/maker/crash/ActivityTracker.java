/*
 * Keeps weak references to the activities created in the process so crash handling can finish them
 * all, and records the simple class name of the last resumed activity. The Application drives it:
 * creation adds an entry, and a finishing pause or destruction removes it. finishAllActivities
 * then calls finish on whatever is still alive.
 */
package dorsazo.status.video.maker.crash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public List<WeakReference<Activity>> activities = new ArrayList<>();
    /**
     * Static and shared by every tracker; it stays "NONE" until the first activity resumes.
     */
    public static String currentActivityName = "NONE";

    /**
     * Entries whose activity has already been collected return null and are skipped, so only live
     * activities are finished.
     */
    public void finishAllActivities() {
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<Activity> item = activities.get(i);
            if (item == null) {
                continue;
            }
            Activity activity = item.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public final void removeActivity(Activity activity) {
        // Matches by identity and removes only the first match found from the end. When
        // onActivityDestroyed follows a finishing pause, the activity was already removed, so this
        // call finds nothing and does nothing.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity tmp = activities.get(i).get();
            if (tmp == activity) {
                activities.remove(i);
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (null != activity) {
            currentActivityName = activity.getClass().getSimpleName();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.isFinishing()) {
            removeActivity(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }
}
