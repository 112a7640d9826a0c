/*
 * Watches one activity's fragments through the support FragmentManager and forwards their
 * creation, pause and destruction to a LifecycleCallback. It acts only when the activity is an
 * androidx FragmentActivity; for any other activity, register and unregister return at once.
 */
package com.dordeno.vivashow.datatunnel.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class FragmentWatcher {

    public final Activity activity;
    public final LifecycleCallback<Fragment> callback;

    public FragmentWatcher(Activity activity, LifecycleCallback<Fragment> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void unregister() {
        // Plain activities have no support fragment manager, so there is nothing to detach.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        fm.unregisterFragmentLifecycleCallbacks(callbacks);
    }

    public void register() {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        // Removing first means a second register does not report each fragment event twice.
        unregister();
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // Passing true makes the manager also report fragments nested inside other fragments.
        fm.registerFragmentLifecycleCallbacks(callbacks, true);
    }

    /**
     * One instance per watcher, shared by register and unregister so the manager can match and
     * remove it.
     */
    public final FragmentManager.FragmentLifecycleCallbacks callbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment fragment, @Nullable Bundle savedInstanceState) {
            callback.onCreated(fragment);
        }

        @Override
        public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
            callback.onPaused(fragment);
        }

        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
            callback.onDestroyed(fragment);
        }
    };
}
