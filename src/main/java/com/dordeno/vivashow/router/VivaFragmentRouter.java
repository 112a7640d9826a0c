/*
 * Keeps fragment routes and finds a fragment class for a uri by comparing FineRouter.toPath forms,
 * taking the first registered match. Unlike FineRouter there is no fallback, so an unknown route
 * gives null.
 */
package com.dordeno.vivashow.router;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.github.mzule.activityrouter.router.FragmentMapping;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fragment routes registered by AbsRouterMap, found by the uri's host and path.
 */
public class VivaFragmentRouter {
    /**
     * Copy-on-write, so lookups can iterate while routes are being registered.
     */
    private static final List<FragmentMapping> mappings = new CopyOnWriteArrayList<>();

    public static void registerFineRouterMap(FragmentMapping mapping) {
        if (mapping != null && !mappings.contains(mapping)) {
            mappings.add(mapping);
        }
    }

    public static void registerFineRouterMap(List<FragmentMapping> list) {
        if (list == null) {
            return;
        }
        for (FragmentMapping mapping : list) {
            registerFineRouterMap(mapping);
        }
    }

    /**
     * uri must not be null. Its string form goes through the same toPath as the registered
     * formats.
     */
    public static Class<? extends Fragment> findFragment(Uri uri) {
        String path = FineRouter.toPath(uri.toString());
        for (FragmentMapping mapping : mappings) {
            if (path.equals(FineRouter.toPath(mapping.getFormat()))) {
                return mapping.getFragment();
            }
        }
        return null;
    }
}
