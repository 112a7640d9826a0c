package com.dordeno.vivashow.router;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.github.mzule.activityrouter.router.a_2;
import com.github.mzule.activityrouter.router.b_2;
import com.github.mzule.activityrouter.router.c_2;
import com.github.mzule.activityrouter.router.d_2;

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
     * Synchronized lists, because register() reads them without holding the class lock.
     */
    private static List<c_2> activityMappings = Collections.synchronizedList(new ArrayList<c_2>());
    private static List<b_2> fragmentMappings = Collections.synchronizedList(new ArrayList<b_2>());


    public static synchronized void addActivityRouter(String path, Class<? extends Activity> clazz, d_2 interceptor, a_2 stuffFilled) {
        c_2 mapping = new c_2(path,
                clazz, interceptor, stuffFilled);
        addActivityRouter(mapping);
    }

    public static synchronized void addFragmentRouter(String path, Class<? extends Fragment> clazz) {
        b_2 mapping = new b_2(path,
                clazz, null);
        addFragmentRouter(mapping);
    }

    /**
     * Each call creates a new a_2 and leaves the interceptor slot null.
     */
    public static synchronized void addActivityRouter(String path, Class<? extends Activity> clazz) {
        a_2 stuffFilled = new a_2();
        c_2 mapping = new c_2(path,
                clazz, null, stuffFilled);
        addActivityRouter(mapping);
    }

    /**
     * The mapping is handed to FineRouter at once as well as recorded here, so a later register()
     * passes it to FineRouter again.
     */
    public static synchronized void addActivityRouter(c_2 activityMapping) {
        if (activityMappings == null) {
            activityMappings = new ArrayList<>();
        }
        activityMappings.add(activityMapping);
        FineRouter.registerFineRouterMap(activityMapping);
    }

    /**
     * The fragment mapping follows the same rule and is handed to VivaFragmentRouter at once.
     */
    public static synchronized void addFragmentRouter(b_2 fragmentMapping) {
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
        FineRouter.registerFineRouterMap(activityMappings);
        VivaFragmentRouter.registerFineRouterMap(fragmentMappings);
    }
}
