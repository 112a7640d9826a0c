/*
 * Passes data between Android screens. After init registers activity callbacks and a fragment
 * watcher per activity, each activity or fragment whose class carries TunnelBinding and implements
 * TunnelCallback is handled in three steps: it receives its accepted entries when created, stores
 * its own object under its key when paused, and has that entry dropped when destroyed. All state
 * lives in static maps shared by every caller. mTunnelDataMap holds the stored objects,
 * mDataIndexList keeps their keys in store order, and mData is a separate store filled by putData.
 * The synchronized methods lock on the class, so storing, delivering and removing do not
 * interleave.
 */
package com.dordeno.vivashow.datatunnel;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.dordeno.vivashow.datatunnel.lifecycle.ActivityWatcher;
import com.dordeno.vivashow.datatunnel.lifecycle.FragmentWatcher;
import com.dordeno.vivashow.datatunnel.lifecycle.LifecycleCallback;
import com.dordeno.vivashow.datatunnel.tunnel.TunnelBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Instances carry no fields; every operation works on the static state.
 */
public class DataTunnel {

    /**
     * Filled by the String constructor, one entry per key, only when the key has no entry yet.
     */
    public static Map<String, DataTunnel> instances = new ConcurrentHashMap<>();

    public static Map<String, Object> mData = new ConcurrentHashMap<>();

    /**
     * Stored object per binding key, written on pause and removed on destruction; deliverData
     * reads from it.
     */
    public static Map<String, Object> mTunnelDataMap = new ConcurrentHashMap<>();

    /**
     * Binding keys ordered from oldest to newest store; getNewestValue walks it backwards.
     */
    public static List<String> mDataIndexList = new CopyOnWriteArrayList<>();

    /**
     * One FragmentWatcher per created activity instance, so each activity registers fragment
     * callbacks once.
     */
    public static Map<Activity, FragmentWatcher> mActivityFragmentWatcherMap = new ConcurrentHashMap<>();

    /**
     * Set by init and unregistered by release.
     */
    public static ActivityWatcher mActivityWatcher;

    /**
     * Keeps nothing from the builder, which lets the String constructor build an instance without
     * recursing into itself.
     */
    public DataTunnel(TunnelBuilder builder) {
    }

    public static TunnelBuilder newTunnelBuilder() {
        return new TunnelBuilder();
    }

    public static DataTunnel getDefault() {
        // Returns a new object on each call; only the first call adds an entry for the empty key
        // to instances.
        return new DataTunnel("");
    }

    /**
     * Screens created before this runs get no delivery and no fragment watcher, because the
     * callbacks are not yet registered.
     */
    public static void init(Application application) {
        LifecycleCallback<Fragment> fragmentCallback = new LifecycleCallback<Fragment>() {
            @Override
            public void onCreated(Fragment target) {
                // Fragments pass the same check as activities; a class without TunnelBinding, or
                // not implementing TunnelCallback, is ignored.
                TunnelBinding tunnelBinding = findTunnelAnnotation(target.getClass());
                if (tunnelBinding != null && target instanceof TunnelCallback) {
                    deliverTo(tunnelBinding, (TunnelCallback) target);
                }
            }

            @Override
            public void onDestroyed(Fragment target) {
                TunnelBinding tunnelBinding = findTunnelAnnotation(target.getClass());
                if (tunnelBinding != null && target instanceof TunnelCallback) {
                    unregister(tunnelBinding);
                }
            }

            @Override
            public void onPaused(Fragment target) {
                TunnelBinding tunnelBinding = findTunnelAnnotation(target.getClass());
                if (tunnelBinding != null && target instanceof TunnelCallback) {
                    // Data is stored before afterDataToTunnel runs, so that hook sees the screen's
                    // entry already in the tunnel.
                    collectData(tunnelBinding, (TunnelCallback) target);
                    releaseKey(tunnelBinding.key(), (TunnelCallback) target);
                }
            }
        };
        mActivityWatcher = new ActivityWatcher(application, new LifecycleCallback<Activity>() {
            @Override
            public void onCreated(Activity target) {
                // Only the first creation of this activity instance registers a watcher, so its
                // fragments are not reported twice.
                if (getFragmentWatchers().get(target) == null) {
                    FragmentWatcher fragmentWatcher = new FragmentWatcher(target, fragmentCallback);
                    fragmentWatcher.register();
                    getFragmentWatchers().put(target, fragmentWatcher);
                }
                TunnelBinding tunnelBinding = findTunnelAnnotation(target.getClass());
                if (tunnelBinding != null && target instanceof TunnelCallback) {
                    deliverTo(tunnelBinding, (TunnelCallback) target);
                }
            }

            @Override
            public void onDestroyed(Activity target) {
                // Removing the entry keeps the map from holding a destroyed activity as a key.
                if (getFragmentWatchers().get(target) != null) {
                    FragmentWatcher fragmentWatcher = (FragmentWatcher) getFragmentWatchers().get(target);
                    if (fragmentWatcher != null) {
                        getFragmentWatchers().remove(target);
                    }
                }
                TunnelBinding tunnelBinding = findTunnelAnnotation(target.getClass());
                if (tunnelBinding != null && target instanceof TunnelCallback) {
                    // Data stored on pause lasts only until the screen that stored it is
                    // destroyed.
                    unregister(tunnelBinding);
                }
            }

            @Override
            public void onPaused(Activity target) {
                TunnelBinding tunnelBinding = findTunnelAnnotation(target.getClass());
                if (tunnelBinding != null && target instanceof TunnelCallback) {
                    collectData(tunnelBinding, (TunnelCallback) target);
                    releaseKey(tunnelBinding.key(), (TunnelCallback) target);
                }
            }
        });
        mActivityWatcher.register();
    }

    public static TunnelBinding findTunnelAnnotation(Class clazz) {
        return readTunnelAnnotation(clazz);
    }

    public static void deliverTo(TunnelBinding binding, TunnelCallback callback) {
        deliverData(binding, callback);
    }

    public static void collectData(TunnelBinding binding, TunnelCallback callback) {
        collectTunnelData(binding, callback);
    }

    public static void releaseKey(String key, TunnelCallback callback) {
        // Clears the key from mData, not the tunnel entry stored under the same key.
        removeData(key, callback);
    }

    public static void unregister(TunnelBinding binding) {
        removeKeyData(binding);
    }

    public static TunnelBinding readTunnelAnnotation(Class clazz) {
        // TunnelBinding has runtime retention and is @Inherited, so a subclass of an annotated
        // class is found as well; returns null otherwise.
        if (clazz.isAnnotationPresent(TunnelBinding.class)) {
            return (TunnelBinding) clazz.getAnnotation(TunnelBinding.class);
        }
        return null;
    }

    public static synchronized void deliverData(TunnelBinding binding, TunnelCallback callback) {
        // A fresh map per call holds only accepted keys that have a stored value. Keys never
        // stored, or already removed, are left out, so the map can be empty.
        Map<String, Object> needDataMap = new HashMap<>();

        Object value;
        for (String key : binding.accepts()) {
            value = mTunnelDataMap.get(key);
            if (value != null) {
                needDataMap.put(key, value);
            }
        }

        // Exceptions from the screen are printed and swallowed, so one failing screen does not
        // stop lifecycle dispatch.
        try {
            callback.dataFromTunnel(needDataMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static synchronized void removeKeyData(TunnelBinding binding) {
        // Drops both the stored object and its key; CopyOnWriteArrayList.remove deletes the first
        // match, and collectTunnelData adds a key only after removing its copies.
        mTunnelDataMap.remove(binding.key());
        mDataIndexList.remove(binding.key());
    }

    public static DataTunnel get2(String key) {
        // Like getDefault, returns a new object and registers the key only on the first call.
        return new DataTunnel(key);
    }

    public static synchronized void collectTunnelData(TunnelBinding binding, TunnelCallback callback) {
        // A null result stores nothing and leaves the order list unchanged.
        Object tunnelData = callback.dataToTunnel();
        if (null != tunnelData) {
            mTunnelDataMap.put(binding.key(), tunnelData);
            // A key that is already last stays in place; e.g. with [A, B], storing B keeps [A, B].
            if (!mDataIndexList.isEmpty() && binding.key().equals(mDataIndexList.get(mDataIndexList.size() - 1))) {
                return;
            }
            // Iterating a CopyOnWriteArrayList uses a snapshot, so removing inside the loop does
            // not throw; e.g. with [A, B, C], storing A gives [B, C] and then [B, C, A].
            for (String indexKey : mDataIndexList) {
                if (indexKey.equals(binding.key())) {
                    mDataIndexList.remove(indexKey);
                }
            }
            mDataIndexList.add(binding.key());
        }
    }

    public static void removeData(String key, TunnelCallback callback) {
        // Not synchronized, unlike the methods that touch the tunnel map.
        mData.remove(key);
        callback.afterDataToTunnel();
    }

    public static void release() {
        // Unregisters the activity callback and every fragment watcher still in the map, then
        // empties the map; delivery resumes only after init runs again.
        if (mActivityWatcher != null) {
            mActivityWatcher.unregister();
        }
        for (FragmentWatcher fw : mActivityFragmentWatcherMap.values()) {
            fw.unregister();
        }
        mActivityFragmentWatcherMap.clear();
    }

    public DataTunnel(String key) {
        // Later constructions with the same key change nothing in instances.
        if (instances.get(key) == null) {
            DataTunnel instance = new TunnelBuilder()
                    .setKey(key)
                    .build();
            instances.put(key, instance);
        }
    }


    /**
     * Returned as a raw Map, hence the cast in onDestroyed.
     */
    public static Map getFragmentWatchers() {
        return mActivityFragmentWatcherMap;
    }

    /**
     * Reads the putData store, which is separate from the tunnel entries.
     */
    public static Object getData(String key) {
        return mData.get(key);
    }

    // Looks up the key in the tunnel entries from the newest to the oldest one
    public static synchronized Object getNewestValue(String key, Map<String, Object> map) {
        Object value = null;
        // An empty order list, e.g. after every storing screen was destroyed, is reported as an
        // error instead of returning null.
        if (mDataIndexList.isEmpty()) {
            throw new IllegalStateException("getNewestByKey can not call after pause -> resume");
        }

        // Keys are checked from newest to oldest, and the caller's entry for a key is searched
        // only if it is itself a Map. E.g. order [A, B] with {A={x=1}, B={x=2}} returns 2 for x;
        // with B={y=3} it returns 1.
        for (int i = mDataIndexList.size() - 1; i >= 0; i--) {
            String indexKey = mDataIndexList.get(i);
            for (String mapKey : map.keySet()) {
                if (indexKey.equals(mapKey)) {
                    Object screenData = map.get(mapKey);
                    if (screenData instanceof Map) {
                        Map mapValue = (Map) screenData;
                        value = mapValue.get(key);
                        if (value != null) {
                            return value;
                        }
                    }
                }
            }

        }

        // Reached when no entry holds a non-null value for the key; it throws the same exception
        // as the empty case.
        throw new IllegalStateException("getNewestByKey can not call after pause -> resume");
    }

    public static void putData(String key, Object data) {
        // Keeps no store order; ConcurrentHashMap rejects a null key or value with
        // NullPointerException.
        mData.put(key, data);
    }
}
