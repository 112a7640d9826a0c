/*
 * Keeps one CompositeDisposable per Activity in a process-wide singleton. addDisposable creates
 * the group on first use, and dispose(activity) removes and disposes it, so all of that activity's
 * pending work stops at once. Both methods are synchronized on the single instance.
 */
package com.selterel.garvotia.retrofit.support;

import android.app.Activity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Work tracked per activity, disposed when that activity is destroyed.
 */
public class ActivityDisposableManager {
    private static final ActivityDisposableManager instance = new ActivityDisposableManager();
    /**
     * Keys are weak, so an entry disappears once its activity is otherwise unreachable.
     */
    private final Map<Activity, CompositeDisposable> disposables = new WeakHashMap<>();

    public static ActivityDisposableManager getInstance() {
        return instance;
    }

    public synchronized void addDisposable(Activity activity, Disposable disposable) {
        CompositeDisposable composite = disposables.get(activity);
        if (composite == null) {
            composite = new CompositeDisposable();
            disposables.put(activity, composite);
        }
        composite.add(disposable);
    }

    public synchronized void dispose(Activity activity) {
        // Removing first means a later add for the same activity starts a fresh group.
        CompositeDisposable composite = disposables.remove(activity);
        if (composite != null) {
            composite.dispose();
        }
    }
}
