/*
 * Resolves routing leaves into Activity classes, Fragment classes and service instances through
 * one process-wide instance. Leaf lookups go through LeafRegistry, and created services are cached
 * in a Registry keyed by API class. Before a class is returned or a new service is created,
 * initRouterMap runs the leaf's branch router map, so that map's registrations exist first.
 */
package com.lorlavia.router;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;
import com.selterel.mobile.log.AppLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentManager {

    public static ComponentManager instance = new ComponentManager();

    /**
     * Holds created services keyed by the requested API class; getService fills it and
     * preloadService removes entries one key at a time.
     */
    public Registry<Class, Object> services;

    public LeafRegistry leafRegistry;
    /**
     * Holds the branch names whose router map onCreate has completed; only TRUE is ever stored.
     */
    public Map<String, Boolean> loadedRouterMaps;
    public final String tag = "ComponentManager";


    public static ComponentManager getInstance() {
        return instance;
    }

    public ComponentManager() {
        services = new Registry<>();
        loadedRouterMaps = new ConcurrentHashMap<>();
        this.leafRegistry = new LeafRegistry();
    }


    /**
     * Looks the scheme up as a path and accepts the leaf only if its scheme equals the input
     * exactly. Returns null for null or empty input, for no leaf, or when the implementation is
     * not an Activity.
     */
    public Class<? extends Activity> getActivityClass(String scheme) {
        if (scheme == null || "".equals(scheme)) {
            return null;
        }

        final TreeLeaf leaf = leafRegistry.findByPath(scheme);
        if (leaf != null && leaf.getScheme().equals(scheme)) {
            initRouterMap(leaf);
            if (Activity.class.isAssignableFrom(leaf.getImpl())) {
                return (Class<? extends Activity>) leaf.getImpl();
            }
        }

        return null;

    }

    /**
     * Applies the same checks as getActivityClass, but resolves the leaf through findByName and
     * requires a Fragment implementation.
     */
    public Class<? extends Fragment> getFragmentClass(String scheme) {
        if (scheme == null || "".equals(scheme)) {
            return null;
        }

        final TreeLeaf leaf = leafRegistry.findByName(scheme);
        if (leaf != null && leaf.getScheme().equals(scheme)) {
            initRouterMap(leaf);
            if (Fragment.class.isAssignableFrom(leaf.getImpl())) {
                return (Class<? extends Fragment>) leaf.getImpl();
            }
        }

        return null;

    }


    /**
     * Returns false when nothing is cached for the class; otherwise it drops the cached object and
     * builds a fresh one through getService.
     */
    public boolean preloadService(Class serviceClass) {
        Object object = services.remove(serviceClass);
        if (object != null) {
            //已加载了，执行获取，及加载回来
            getService(serviceClass);
            return true;
        }

        return false;
    }

    /**
     * A cached object is reused only if it is an instance of the requested type. Otherwise a leaf
     * whose API class is exactly serviceClass is instantiated through its no-argument constructor
     * and cached. With nothing cached and no matching leaf, the method returns null.
     */
    public <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service != null) {
            if (serviceClass.isAssignableFrom(service.getClass())) {
                //实现了想要的类型
                AppLogger.debug(tag,"service already exit: " + serviceClass);
                return (T) service;
            }
        }

        final TreeLeaf currentLeaf = leafRegistry.findByClass(serviceClass);
        if (currentLeaf != null) {
            Class clazz = currentLeaf.getApi();
            if (clazz == serviceClass) {
                initRouterMap(currentLeaf);
                try {
                    service = currentLeaf.getImpl().newInstance();
                    if (service != null) {
                        services.put(serviceClass, service);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }

        AppLogger.debug(tag,"service first call: " + serviceClass);
        return (T) service;
    }


    public final void initRouterMap(TreeLeaf leaf) {
        TreeBranch branch = leaf.getBranch();
        if (branch != null) {
            // Interned strings with equal content are the same object, so callers for one branch
            // wait for each other while other branches proceed.
            synchronized (branch.getName().intern()) {
                if (loadedRouterMaps.get(branch.getName()) != null) {
                    // Already loaded.
                    return;
                }
                // If loading fails or the class is not a router map, nothing is recorded, so the
                // next call for this branch tries again.
                try {
                    Class routerMap = Class.forName(branch.getName());
                    if (isRouterMap(routerMap)) {
                        ((AdvanceRouterMapXML) routerMap.newInstance()).onCreate();
                        loadedRouterMaps.put(branch.getName(), Boolean.TRUE);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public final boolean isRouterMap(Class object) {
        return AdvanceRouterMapXML.class.isAssignableFrom(object);
    }

    /**
     * Checks only the interfaces the class declares directly, not those inherited through
     * superclasses or superinterfaces.
     */
    public final boolean implementsRouterInitializer(Class object) {
        Class[] interfaces = object.getInterfaces();
        if (interfaces.length == 0) {
            return false;
        }

        for (Class temp : interfaces) {
            if (temp == RouterInitializer.class) {
                return true;
            }
        }

        return false;
    }


}
