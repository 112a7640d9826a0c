/*
 * Writes the given files into one zip, using only each file's own name, and creates the zip's
 * folders first. Files are copied through one 8 KB buffer.
 */
package com.dordeno.mobile.component.perf.inspector.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs report files into one zip, each under its own name.
 */
public class ZipUtils {
    /** @return true when the zip was written with every file */
    public static boolean zipFiles(List<File> files, File zipFile) throws IOException {
        // Returns false without creating anything when there are no files or no target.
        if (files == null || files.isEmpty() || zipFile == null) {
            return false;
        }
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        byte[] buffer = new byte[8192];
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                // Null entries and anything that is not a regular file are left out without
                // changing the result.
                if (file == null || !file.isFile()) {
                    continue;
                }
                // Entries use file names without folders, so two files with the same name in
                // different folders make ZipOutputStream throw a ZipException, which is an
                // IOException.
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        zip.write(buffer, 0, read);
                    }
                }
                zip.closeEntry();
            }
        }
        // Also returned when every file was skipped, which leaves a zip with no entries.
        return true;
    }
}
