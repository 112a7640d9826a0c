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
        zipOutputStream.putNextEntry(new ZipEntry(fileName));
        try (InputStream in = new FileInputStream(dir + fileName)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                zipOutputStream.write(buffer, 0, n);
            }
        }
        zipOutputStream.closeEntry();
    }
}
