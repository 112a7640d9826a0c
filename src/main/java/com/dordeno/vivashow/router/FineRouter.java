/*
 * Resolves a uri to an activity class and starts it. Registered Mapping formats and the uri are
 * both put through toPath before comparison, so scheme, query and leading slashes do not matter.
 * The first match in registration order wins, and Router.getActivityClass is asked only when none
 * matches. open then starts that class with an optional intent and request code.
 */
package com.dordeno.vivashow.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.github.mzule.activityrouter.router.Mapping;
import com.lorlavia.router.Router;
import com.selterel.mobile.log.AppLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens activities by uri ("http://home/MainActivity"): the host and path name a route, looked up
 * first in the mappings registered by AbsRouterMap, then in the generated leaves (Router).
 */
public class FineRouter {
    private static final String TAG = "FineRouter";
    /**
     * CopyOnWriteArrayList lets lookups iterate on a snapshot while another thread registers.
     */
    private static final List<Mapping> mappings = new CopyOnWriteArrayList<>();

    public static void registerFineRouterMap(Mapping mapping) {
        // Equal mappings are added only once, and null is ignored.
        if (mapping != null && !mappings.contains(mapping)) {
            mappings.add(mapping);
        }
    }

    public static void registerFineRouterMap(List<Mapping> list) {
        if (list == null) {
            return;
        }
        for (Mapping mapping : list) {
            registerFineRouterMap(mapping);
        }
    }

    /** "http://home/MainActivity?x=1" and "home/MainActivity" both give "home/MainActivity". */
    static String toPath(String uri) {
        Uri parsed = Uri.parse(uri);
        if (parsed.getScheme() == null) {
            String path = parsed.getPath();
            // Leading slashes are stripped, so '/home/A' gives 'home/A'.
            return path == null ? uri : path.replaceAll("^/+", "");
        }
        String path = parsed.getPath() == null ? "" : parsed.getPath();
        return (parsed.getHost() == null ? "" : parsed.getHost()) + path;
    }

    public static Class<? extends Activity> findActivity(String uri) {
        String path = toPath(uri);
        for (Mapping mapping : mappings) {
            if (path.equals(toPath(mapping.getFormat()))) {
                return mapping.getActivity();
            }
        }
        return Router.getActivityClass(path);
    }

    public static boolean open(Context context, String uri) {
        return open(context, uri, -1, null);
    }

    public static boolean open(Context context, String uri, Intent intent) {
        return open(context, uri, -1, intent);
    }

    /**
     * A requestCode of -1 (or a context that is no Activity) starts without a result.
     */
    public static boolean open(Context context, String uri, int requestCode, Intent intent) {
        Class<? extends Activity> target = findActivity(uri);
        if (target == null || context == null) {
            AppLogger.error(TAG, "no activity for uri:" + uri);
            return false;
        }
        // A passed intent is reused, keeping its extras, and only its target class is set.
        Intent start = intent == null ? new Intent() : intent;
        start.setClass(context, target);
        // A non-Activity context cannot return a result, and Android needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (context instanceof Activity && requestCode != -1) {
            ((Activity) context).startActivityForResult(start, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(start);
        }
        return true;
    }

    public static boolean openForResult(Activity activity, String uri, int requestCode, Intent intent) {
        return open(activity, uri, requestCode, intent);
    }
}
