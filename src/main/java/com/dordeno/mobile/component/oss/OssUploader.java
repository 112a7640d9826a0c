/*
 * Gives a local file to OssUploadManager under a key from OssFileUtils.getFileKey, and deletes
 * upload records through UploadRecordStore. Both methods are static and keep no state of their
 * own.
 */
package com.dordeno.mobile.component.oss;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.mobile.component.oss.db.UploadDbHelper;
import com.dordeno.mobile.component.oss.utils.OssFileUtils;

/**
 * Uploads a local file under a key made from its path, size and time (so one file is one upload)
 * and clears the records of uploads that never ended.
 */
public class OssUploader {
    /** Records older than this are dropped by clearCache. */
    public static final long RECORD_MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;

    public static void upload(String filePath, OssConfig config) {
        // Fills in the config's file path only when the caller left it empty, so a path the caller
        // set is kept.
        if (config != null && TextUtils.isEmpty(config.filePath)) {
            config.filePath = filePath;
        }
        String key = OssFileUtils.getFileKey(filePath);
        // An empty key falls back to the path itself, and a null path becomes the text "null".
        OssUploadManager.upload(TextUtils.isEmpty(key) ? String.valueOf(filePath) : key, config);
    }

    /** Drops the record of uniqueKey, or with null every record older than a week. */
    public static void clearCache(Context context, String uniqueKey) {
        if (context != null) {
            // With a null context the store only finds its database if an earlier call has already
            // set up UploadDbHelper.
            UploadDbHelper.initAppContext(context);
        }
        UploadRecordStore store = new UploadRecordStore();
        if (uniqueKey == null) {
            store.removeOlderThan(RECORD_MAX_AGE_MS);
        } else {
            // Deletes by key alone, so the record of every provider type for that key goes.
            store.removeRecord(uniqueKey);
        }
    }
}
