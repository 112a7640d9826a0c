/*
 * Static pass-throughs to the component router. getService and findFragment delegate to
 * ComponentManager's singleton and to Router. removeService drops a class's entry directly from
 * that singleton's services collection.
 */
package com.dordeno.vivashow.router.v2;

import androidx.fragment.app.Fragment;

import com.lorlavia.router.ComponentManager;
import com.lorlavia.router.Router;

/**
 * Service and fragment lookup through the component router (generated Leaf_* holders).
 */
public class ModuleServiceV2 {

    public static <T> T getService(Class<T> serviceClass) {
        return ComponentManager.getInstance().getService(serviceClass);
    }

    public static void removeService(Class serviceClass) {
        ComponentManager.getInstance().services.remove(serviceClass);
    }

    public static Class<? extends Fragment> findFragment(String path) {
        return Router.getFragmentClass(path);
    }
}
