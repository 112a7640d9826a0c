/*
 * A process-wide singleton hands out SDK folders under one root and creates each folder on
 * request. init should run first with a context; otherwise the root falls back to a vvc folder
 * under the JVM's temp directory.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util.component;

import android.content.Context;

import java.io.File;

/**
 * The VVC SDK's working folders, under the app's private storage: work (packed projects),
 * cache (packages being built or unpacked), optimized resources and exports.
 */
public class ComponentManager {
    private static final ComponentManager INSTANCE = new ComponentManager();
    private String root;

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (context != null) {
            File files = context.getApplicationContext().getFilesDir();
            // The application context's files folder is used, so the root does not depend on which
            // component called init; a null context leaves the root as it was.
            root = new File(files, "vvc").getAbsolutePath() + File.separator;
        }
    }

    private synchronized String dir(String sub) {
        String base = root != null ? root : System.getProperty("java.io.tmpdir") + File.separator + "vvc" + File.separator;
        File dir = new File(base + sub);
        dir.mkdirs();
        // File drops the trailing separator, so one is added back; getOptimizePath(null) gives the
        // vvc_optimize folder itself.
        return dir.getAbsolutePath() + File.separator;
    }

    public String getWorkDir() {
        return dir("vvc_work");
    }

    public String getCacheDir() {
        return dir("vvc_cache");
    }

    public String getOptimizePath(String sub) {
        return dir("vvc_optimize" + File.separator + (sub == null ? "" : sub));
    }

    public String getExportDir(String sub) {
        return dir("vvc_export" + File.separator + (sub == null ? "" : sub));
    }
}
