/*
 * Keeps a process-wide cache of module service objects keyed by class name. A lookup checks the
 * cache first; on a miss it loads the class by name, asks ModuleServiceV2 for an implementation
 * and caches the result. addService keeps the first non-null object stored for a name.
 * removeService clears the name both here and in ModuleServiceV2, so the next lookup resolves it
 * again.
 */
package com.dordeno.vivashow.router;

import androidx.annotation.Nullable;

import com.dordeno.vivashow.router.v2.ModuleServiceV2;
import com.selterel.mobile.log.AppLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleServiceMgr {
    private static final String TAG = "ModuleServiceMgr";

    private ModuleServiceMgr() {

    }

    /**
     * Keys are fully qualified names as given by Class.getName, so both getService overloads share
     * the same entries.
     */
    private ConcurrentHashMap<String, Object> services = new ConcurrentHashMap<>();


    private volatile static ModuleServiceMgr instance;

    @Nullable
    private static Object findServiceByName(String serviceName) {
        Object service = getInstance().services.get(serviceName);

        if (service == null) {
            AppLogger.debug(TAG, "findServiceByName not preload serviceName:" + serviceName);
            try {
                Class<?> serviceClass = Class.forName(serviceName);
                // If ModuleServiceV2 returns null, addService ignores it; nothing is cached and
                // the next lookup tries again.
                service = ModuleServiceV2.getService(serviceClass);
                getInstance().addService(serviceName, service);

            } catch (ClassNotFoundException e) {
                AppLogger.error(TAG, "ClassNotFoundException",e);
            } catch (NullPointerException e) {
                // Both caught failures leave service null, so the caller gets null instead of an
                // exception.
                AppLogger.error(TAG, "NullPointerException:",e);
            }
        }
        return service;
    }

    /**
     * Creates the single manager on the first call; later calls return the same object.
     */
    public static ModuleServiceMgr getInstance() {
        if (instance == null) {
            synchronized (ModuleServiceMgr.class) {
                if (instance == null) {
                    instance = new ModuleServiceMgr();
                }
            }
        }
        return instance;
    }

    /**
     * Null names or objects are ignored, and an existing entry is never replaced: adding a second
     * implementation under a cached name leaves the first one in place.
     */
    public synchronized void addService(String serviceName, Object serviceImpl) {
        AppLogger.debug(TAG, " addService serviceName " + serviceName + " serviceImpl:" + serviceImpl);
        if (serviceName == null || serviceImpl == null) {
            return;
        }

        if (services.containsKey(serviceName)) {
            return;
        }
        services.put(serviceName, serviceImpl);
    }

    public synchronized boolean isHasService(String serviceName) {
        if (services == null) {
            return false;
        }
        Object service = services.get(serviceName);
        return service != null;
    }


    /**
     * Removes by getName, matching the key getService(Class) builds, so the service is resolved
     * afresh on the next lookup.
     */
    public synchronized void removeService(Class serviceClass) {
        if (serviceClass == null) {
            return;
        }
        ModuleServiceV2.removeService(serviceClass);
        services.remove(serviceClass.getName());
    }

    public synchronized void reportError() {
        Map<String, String> data = new HashMap<>();
        for (String key : services.keySet()) {
            if (services.get(key) != null) {
                data.put(key, services.get(key).getClass().getName());
            }
        }
    }

    @Deprecated
    public synchronized Object getService(String serviceName) {
        if (serviceName == null) {
            return null;
        }

        // Checked here first; findServiceByName reads the cache again before resolving by
        // reflection.
        Object service = services.get(serviceName);

        //防止没有预加载
        if (service == null) {
            service = findServiceByName(serviceName);
        }
        return service;
    }

    /**
     * Static and synchronized on the class object, while the instance methods lock the manager
     * itself. The lookup's elapsed time is logged in milliseconds.
     */
    public static synchronized <T> T getService(Class<T> serviceClass) {
        long start = System.currentTimeMillis();
        if (serviceClass == null) {
            return null;
        }

        Object service = findServiceByName(serviceClass.getName());

        AppLogger.debug(TAG, "find service:" + serviceClass.getName() + " timestamp:" + (System.currentTimeMillis() - start));
        // The cast is unchecked: an object of another type cached under this name fails only where
        // the caller uses it as T.
        return (T) service;
    }

}
