/*
 * Checks whether a path exists and writes text as UTF-8, creating the missing parent folders
 * first.
 */
package com.dordeno.mobile.component.perf.inspector.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Text files of the block reports.
 */
public class FileUtils {
    public static boolean exists(String path) {
        // A null path gives false instead of throwing.
        return path != null && new File(path).exists();
    }

    /** Writes text to path (made with its folders), replacing what was there. */
    public static void writeFile(String path, String text) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; when the folders still don't exist, opening the
            // stream throws.
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Null text writes an empty file.
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        }
    }
}
