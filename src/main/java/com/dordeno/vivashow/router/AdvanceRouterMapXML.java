/*
 * Holds process-wide router state: a BundleRoot created when the class loads, and the application
 * context saved by initBundleTree. Subclasses implement onCreate and can read values from the
 * app's generated BuildConfig class by reflection through getBuildConfigValue.
 */
package com.dordeno.vivashow.router;

import android.content.Context;

import com.dynamicload.framework.util.ContextHolder;
import com.dordeno.vivashow.router.tree.root.BundleRootImpl;
import com.dordeno.vivashow.router.tree.root.api.BundleRoot;
import com.selterel.mobile.log.AppLogger;

public abstract class AdvanceRouterMapXML {
    public static final String TAG = "AdvanceRouterMapXMLV2";
    public static Context applicationContext;
    /**
     * Created eagerly at class load, so getBundleRoot normally returns this instance without
     * touching the context.
     */
    private static BundleRoot bundleRoot = new BundleRootImpl();

    public static BundleRoot getBundleRoot() {
        if (bundleRoot == null) {
            initBundleTree(ContextHolder.getContext());
        }
        return bundleRoot;
    }

    /**
     * 保存应用上下文
     */
    public static synchronized void initBundleTree(Context applicationContext) {
        // Only the context is stored; the bundle root is not built or changed here.
        AdvanceRouterMapXML.applicationContext = applicationContext;

    }

    public abstract void onCreate();

    /**
     * 通过反射读取应用 BuildConfig 中的字段
     */
    public Object getBuildConfigValue(Context context, String field) {
        // The class name comes from the runtime package name: package com.example.app gives
        // com.example.app.BuildConfig. If BuildConfig sits in another package, the lookup fails.
        String clazz = context.getPackageName() + ".BuildConfig";
        try {
            Class<?> clazzBuildConfig = Class.forName(clazz);
            // get(null) reads a static field, and primitive values come back boxed, e.g. a boolean
            // field as Boolean.
            return clazzBuildConfig.getField(field).get(null);
        } catch (ClassNotFoundException e) {
            AppLogger.error(TAG, "getBuildConfigValue ClassNotFoundException", e);
        } catch (NoSuchFieldException e) {
            AppLogger.error(TAG, "getBuildConfigValue NoSuchFieldException", e);
        } catch (IllegalAccessException e) {
            AppLogger.error(TAG, "getBuildConfigValue IllegalAccessException", e);
        }
        // Reached after one of the three caught failures is logged. A null result may therefore
        // mean the class or field was missing or inaccessible, or that the field itself holds
        // null.
        return null;

    }

}
