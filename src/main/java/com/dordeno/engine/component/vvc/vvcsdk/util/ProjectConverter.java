/*
 * Converts between project folders and .vvc packages, which are zip archives. convert unpacks
 * through unzipFiles, which streams each entry into the target folder and returns the paths it
 * wrote. packZip writes items, and each item's path and depth choose how much of its folder path
 * goes into the entry names. Data moves in 64 KB blocks, and I/O errors propagate to the caller.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs project folders into .vvc packages (zip archives) and unpacks them.
 */
public class ProjectConverter {

    /** Unpacks a .vvc package into the folder; the files written. */
    public static ArrayList<String> convert(String vvcPath, String extractPath) throws IOException {
        return unzipFiles(vvcPath, extractPath);
    }

    public static ArrayList<String> unzipFiles(String zipPath, String outDir) throws IOException {
        ArrayList<String> files = new ArrayList<>();
        File root = new File(outDir);
        root.mkdirs();
        // The trailing separator makes the prefix test match whole folder names. With root
        // /data/out, a path under /data/outX does not pass.
        String rootPath = root.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buf = new byte[64 * 1024];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                // Entries whose canonical path falls outside the root, through ".." segments or
                // absolute names, are skipped, so nothing is written outside the target folder.
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here because an archive can list a file before its
                // folder entry, or leave the folder entry out.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // in.read returns only the bytes of the current entry and reports the end of
                    // that entry, so each file gets exactly its own data.
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
                // Only files are listed in the result, not folders. A file already at that
                // location is overwritten.
                files.add(out.getAbsolutePath());
            }
        }
        return files;
    }

    /** Writes the items into one zip archive at zipPath. */
    public static boolean packZip(String zipPath, ZipItem[] items) throws IOException {
        File zip = new File(zipPath);
        if (zip.getParentFile() != null) {
            zip.getParentFile().mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (ZipItem item : items) {
                File file = new File(item.path);
                File base = file.getParentFile();
                // For /a/b/proj, depth 0 makes the base /a/b, so entries are named "proj/…". Depth
                // 1 makes the base /a, giving "b/proj/…". If the walk runs out of parents, the
                // base is null.
                for (int i = 0; i < item.depth && base != null; i++) {
                    base = base.getParentFile();
                }
                add(out, file, base);
            }
        }
        return true;
    }

    private static void add(ZipOutputStream out, File file, File base) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(out, child, base);
                }
            }
            return;
        }
        if (!file.isFile()) {
            return;
        }
        // Entry names are relative to the base. With a null base, only the file's own name is
        // used, so the folder structure is flattened.
        String name = base == null ? file.getName() : file.getAbsolutePath().substring(base.getAbsolutePath().length() + 1);
        // Each file gets its own entry, which closeEntry finishes before the next one starts.
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        out.closeEntry();
    }
}
