/*
 * Checks for and copies bundled assets through an AssetManager the caller passes in; both methods
 * report failure as false instead of throwing.
 */
package com.privatra.jallarix.common;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the app's assets; assetRoot is the AssetManager set at start.
 */
public class AssetUtils {

    /**
     * Kept for callers that need a manager; the methods here take theirs as an argument instead.
     */
    public static AssetManager assetRoot;

    public static void setAssetManager(AssetManager assetManager) {
        assetRoot = assetManager;
    }

    /**
     * True when the asset opens; try-with-resources closes the stream at once, and a null manager
     * gives false.
     */
    public static boolean isAssetFile(AssetManager assetManager, String assetPath) {
        if (assetManager == null) {
            return false;
        }
        try (InputStream in = assetManager.open(assetPath)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies an asset to destPath (replacing it), creating the parent folder; false on failure.
     */
    public static boolean copyAssetFile(String assetPath, String destPath, AssetManager assetManager) {
        File dest = new File(destPath);
        // getParentFile is null for a bare file name, in which case no folder is created.
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        // FileOutputStream truncates an existing destPath before any byte is read, so a failed
        // read can leave a partial file there.
        try (InputStream in = assetManager.open(assetPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
