/*
 * Two static helpers with no shared state. addFileToZip appends one file to an archive the caller
 * opened and must finish and close. unzip extracts a whole archive and returns the files it wrote.
 */
package com.privatra.jallarix.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes files into a zip archive.
 */
public class ZipUtils {

    /**
     * Adds the file dir + fileName to the archive as the entry fileName.
     */
    public static void addFileToZip(String dir, String fileName, ZipOutputStream zipOutputStream) throws IOException {
        // The entry must be opened before its bytes are written and closed after them, so the next
        // call can start a new entry.
        zipOutputStream.putNextEntry(new ZipEntry(fileName));
        try (InputStream in = new FileInputStream(dir + fileName)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                zipOutputStream.write(buffer, 0, n);
            }
        }
        zipOutputStream.closeEntry();
    }

    /** Unpacks the zip into dir (entries leaving dir are skipped); the paths of the files written. */
    public static java.util.List<String> unzip(String zipPath, String dir) throws IOException {
        java.util.List<String> files = new java.util.ArrayList<>();
        // The target is made canonical once, so each entry's canonical path can be compared with
        // it.
        java.io.File root = new java.io.File(dir).getCanonicalFile();
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                java.io.File out = new java.io.File(root, entry.getName()).getCanonicalFile();
                // Names such as "../x" resolve outside root and are skipped. The added separator
                // stops a sibling folder like "dir2" from matching "dir". An entry resolving to
                // root itself is skipped as well.
                if (!out.getPath().startsWith(root.getPath() + java.io.File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made even when the archive lists no directory entry for them.
                out.getParentFile().mkdirs();
                try (java.io.FileOutputStream os = new java.io.FileOutputStream(out)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
                // Only file entries are listed; directories created along the way are not.
                files.add(out.getPath());
            }
        }
        return files;
    }
}
