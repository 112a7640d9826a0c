/*
 * File checks built on FileUtil. Missing or unusable files count as absent, zero-sized or not-zip
 * instead of throwing.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * File checks of the VVC package loader.
 */
public class FileUtils {

    public static boolean isFileExisted(String path) {
        return FileUtil.isFile(path);
    }

    /**
     * A null list gives 0. Folders and missing files each add 0 through getFileLength.
     */
    public static long getFilesSize(List<File> files) {
        long size = 0;
        if (files != null) {
            for (File file : files) {
                size += FileUtil.getFileLength(file);
            }
        }
        return size;
    }

    /** A zip archive (starts with the "PK" signature). */
    public static boolean isZipFile(File file) {
        // Files shorter than the four-byte zip local-header signature are rejected before anything
        // is read. An IOException also gives false.
        if (file == null || !file.isFile() || file.length() < 4) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            return in.read() == 'P' && in.read() == 'K' && in.read() == 3 && in.read() == 4;
        } catch (IOException e) {
            return false;
        }
    }
}
