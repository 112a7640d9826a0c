/*
 * Writes one zip archive at filePath. The constructor opens the stream, each writeFileEntry or
 * writeTextEntry call adds one entry, and finish closes the stream and reports the path. Failures
 * never throw; they go to the callback by type: type 0 uses logError and logWarning, type 1 uses
 * logException and logDebug, and other types report nothing.
 */
package com.dordeno.mobile.component.perf.inspector.log;

import android.text.TextUtils;

import com.dordeno.mobile.component.perf.inspector.PerfLogger;
import com.dordeno.mobile.component.perf.inspector.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipLogPacker {

    public static final String TAG = "ZipPack";

    public String filePath;
    public int type = 0;

    public ZipOutputStream zipStream;
    public PerfLogger callback;

    /**
     * The stream is opened before setCallback can be called, so a failure here reaches no
     * callback. zipStream then stays null, and each later write reports FileNotFoundException for
     * the same path.
     */
    public ZipLogPacker(String filePath, int type) {
        this.filePath = filePath;
        this.type = type;
        try {
            zipStream = new ZipOutputStream(new FileOutputStream(this.filePath));
        } catch (FileNotFoundException e) {
            notifyError(e);
        }
    }

    /**
     * Closing writes the zip's central directory, so the archive is complete only after this call.
     */
    public void finish() {
        IoUtils.closeQuietly(zipStream);
        if (this.callback != null && this.type == 0) {
            this.callback.logWarning(filePath);
        } else if (this.callback != null && this.type == 1) {
            this.callback.logDebug(filePath);
        }
    }

    public final void notifyError(Throwable e) {
        if (this.callback != null && this.type == 0) {
            this.callback.logError(e);
        } else if (this.callback != null && this.type == 1) {
            this.callback.logException(e);
        }
    }

    public void setCallback(PerfLogger callback) {
        this.callback = callback;
    }

    /**
     * Copies the file in 1024-byte chunks into the entry. The FileInputStream is closed even if a
     * read fails, and the IOException is then passed to notifyError.
     */
    public void writeFileEntry(final String entryName, final File file) {
        if (zipStream == null) {
            notifyError(new FileNotFoundException(filePath));
            return;
        }
        try {
            zipStream.putNextEntry(new ZipEntry(entryName));
            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    zipStream.write(buffer, 0, len);
                }
            }

            zipStream.closeEntry();
        } catch (IOException e) {
            notifyError(e);
        }
    }

    public void writeTextEntry(final String entryName, final String log) {
        // Empty or null text creates no entry at all.
        if (TextUtils.isEmpty(log)) {
            return;
        }
        if (zipStream == null) {
            notifyError(new FileNotFoundException(filePath));
            return;
        }

        try {
            zipStream.putNextEntry(new ZipEntry(entryName));
            // getBytes() encodes with the platform default charset, which is UTF-8 on Android.
            zipStream.write(log.getBytes());
            zipStream.closeEntry();
        } catch (IOException e) {
            notifyError(e);
        }
    }

}
