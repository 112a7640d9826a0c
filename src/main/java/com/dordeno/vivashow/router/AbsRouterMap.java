/*
 * Collects activity and fragment route mappings that are registered by hand. Each add method
 * builds or takes a mapping, appends it to a static list and registers it at once with FineRouter
 * or VivaFragmentRouter. register later passes both whole lists to those routers. All state is
 * static and shared across the process.
 */
package com.dordeno.vivashow.router;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.github.mzule.activityrouter.router.ExtraTypes;
import com.github.mzule.activityrouter.router.FragmentMapping;
import com.github.mzule.activityrouter.router.Mapping;
import com.github.mzule.activityrouter.router.MethodInvoker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 *     这个类主要用于手动注册路由
 * </p>
 */
public abstract class AbsRouterMap {
    /**
     * Static lists that last for the whole process; they only grow, as nothing here removes a
     * mapping.
     */
    private static List<Mapping> activityMappings = Collections.synchronizedList(new ArrayList<Mapping>());
    private static List<FragmentMapping> fragmentMappings = Collections.synchronizedList(new ArrayList<FragmentMapping>());


    /**
     * Builds a Mapping with the given interceptor and extras, then goes through the Mapping
     * overload, so it is stored and registered the same way.
     */
    public static synchronized void addActivityRouter(String path, Class<? extends Activity> clazz, MethodInvoker interceptor, ExtraTypes stuffFilled) {
        Mapping mapping = new Mapping(path,
                clazz, interceptor, stuffFilled);
        addActivityRouter(mapping);
    }

    public static synchronized void addFragmentRouter(String path, Class<? extends Fragment> clazz) {
        // The third FragmentMapping argument is always null on this path.
        FragmentMapping mapping = new FragmentMapping(path,
                clazz, null);
        addFragmentRouter(mapping);
    }

    /**
     * Each call creates a new ExtraTypes and leaves the interceptor slot null.
     */
    public static synchronized void addActivityRouter(String path, Class<? extends Activity> clazz) {
        ExtraTypes stuffFilled = new ExtraTypes();
        Mapping mapping = new Mapping(path,
                clazz, null, stuffFilled);
        addActivityRouter(mapping);
    }

    /**
     * The mapping is appended to the list before the router is told. The same object stays in the
     * list, so a later register call passes it again.
     */
    public static synchronized void addActivityRouter(Mapping activityMapping) {
        if (activityMappings == null) {
            activityMappings = new ArrayList<>();
        }
        activityMappings.add(activityMapping);
        FineRouter.registerFineRouterMap(activityMapping);
    }

    public static synchronized void addFragmentRouter(FragmentMapping fragmentMapping) {
        if (fragmentMappings == null) {
            fragmentMappings = new ArrayList<>();
        }
        fragmentMappings.add(fragmentMapping);
        VivaFragmentRouter.registerFineRouterMap(fragmentMapping);
    }

    /**
     * 注册已收集的路由
     */
    public static void register() {
        // Passes every mapping collected so far, including those each add call already registered
        // one by one. Unlike the add methods, register is not synchronized.
        FineRouter.registerFineRouterMap(activityMappings);
        VivaFragmentRouter.registerFineRouterMap(fragmentMappings);
    }
}
