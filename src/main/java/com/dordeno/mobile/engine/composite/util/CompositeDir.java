/*
 * Holds one shared path to a "Composite/" folder in the app's storage and creates that folder.
 * initDir must run before getDir returns anything other than null.
 */
package com.dordeno.mobile.engine.composite.util;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.mobile.engine.composite.local.util.CompositeFileUtils;

import java.io.File;

public class CompositeDir {
    public static final String DIR_NAME = "Composite/";

    public String dir;

    public static CompositeDir getInstance() {
        return CompositeDir.InstanceHolder.getInstance();
    }

    public String getDir() {
        return dir;
    }

    /**
     * INSTANCE is built when the holder class is first used, so every getInstance call returns
     * that same object.
     */
    public static class InstanceHolder {
        public static final CompositeDir INSTANCE = new CompositeDir();

        public static CompositeDir getInstance() {
            return INSTANCE;
        }
    }

    public void initDir(Context context) {
        String path = null;
        // getExternalFilesDir can return null when shared storage is unavailable; in that case, or
        // when the path is empty, the internal files dir is used.
        File dir = context.getExternalFilesDir(null);
        if (dir != null) {
            path = dir.getAbsolutePath();
            if (!TextUtils.isEmpty(path) && !path.endsWith(File.separator)) {
                path = path + File.separator;
            }
        }
        if (TextUtils.isEmpty(path)) {
            path = context.getFilesDir().getAbsolutePath();
            if (!path.endsWith(File.separator)) {
                path = path + File.separator;
            }
        }

        // The base always ends with a separator here, e.g. "/x/files" becomes
        // "/x/files/Composite/".
        path = path + DIR_NAME;
        CompositeFileUtils.ensureDirectory(path);
        this.dir = path;
    }
}
