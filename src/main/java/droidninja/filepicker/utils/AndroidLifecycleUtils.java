/*
 * Lets image loaders skip views whose activity is finishing or destroyed, by resolving a fragment
 * or context to its activity.
 */
package droidninja.filepicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Whether images may still be loaded for a context or fragment: not once its activity is finishing
 * or destroyed.
 */
public final class AndroidLifecycleUtils {

    private AndroidLifecycleUtils() {
    }

    public static boolean canLoadImage(Fragment fragment) {
        if (fragment == null) {
            return true;
        }
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment gives a null activity, which the context check also allows.
        return canLoadImage(activity);
    }

    public static boolean canLoadImage(Context context) {
        if (context == null) {
            // With no context there is nothing to check, so loading is allowed.
            return true;
        }
        if (!(context instanceof Activity)) {
            // Only one wrapper layer is unwrapped. A context two wrappers away from its activity,
            // or an application context, counts as loadable.
            if (context instanceof ContextWrapper
                    && ((ContextWrapper) context).getBaseContext() instanceof Activity) {
                return canLoadImage(((ContextWrapper) context).getBaseContext());
            }
            return true;
        }
        Activity activity = (Activity) context;
        return !activity.isDestroyed() && !activity.isFinishing();
    }
}
