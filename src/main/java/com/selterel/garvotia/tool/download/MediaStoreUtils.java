/*
 * Registers files in Android's external video media table and repairs their date columns after a
 * media scan. insertIntoMediaStore builds a row with buildMediaValues and inserts it, skipping any
 * name that contains Instagram_. scanAndUpdateMedia starts a system scan of the given paths. For
 * each completed path it reads DATE_ADDED and DATE_MODIFIED and resets any value more than a day
 * from now. It then calls the caller's listener, inserts the file through addToMediaStore and
 * broadcasts a scan request for the first path.
 */
package com.selterel.garvotia.tool.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;

import java.io.File;

public class MediaStoreUtils {

    /**
     * 添加文件到媒体库
     */
    public static void addToMediaStore(Context context, File file) {
        // Delegates directly, so the same Instagram_ filter applies here.
        insertIntoMediaStore(context, file);
    }

    public static void insertIntoMediaStore(Context context, File file) {
        /**Instagram_ 文件不插入媒体库**/
        if (file.getName().contains("Instagram_")){
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // The row's timestamps come from the current clock, not from the file's modification time.
        ContentValues values = buildMediaValues(file, System.currentTimeMillis());
        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 构造ContentValues
     */
    public static ContentValues buildMediaValues(File file, long nowTimeMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.TITLE, file.getName());
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, file.getName());
        // Through insertIntoMediaStore only names without Instagram_ arrive, so on that path the
        // MIME type is always video/3gp; the png and mp4 branches serve direct callers.
        if (file.getName().contains("Instagram_") && file.getName().endsWith(".png")){
            values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "image/png");
        } else if (file.getName().contains("Instagram_") && file.getName().endsWith(".mp4")) {
            values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        } else {
            values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/3gp");
        }
        // DATE_TAKEN is stored in milliseconds; DATE_MODIFIED and DATE_ADDED in seconds.
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, nowTimeMillis);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, nowTimeMillis / 1000);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, nowTimeMillis / 1000);
        // The absolute path goes into DATA, the column that scanAndUpdateMedia matches with its
        // DATA = ? lookup.
        values.put(MediaStore.Video.VideoColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.VideoColumns.SIZE, file.length());
        return values;
    }

    /**
     * 1、将文件添加到媒体库
     * 2、修复非法时间
     */
    public static void scanAndUpdateMedia(final Context context, final String[] paths, final String[] mimeTypes,
                                          final MediaScannerConnection.OnScanCompletedListener listener) {
        // Null or empty input returns before any scan, so the listener is never called.
        if (context == null || paths == null || paths.length == 0) {
            return;
        }
        final Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final ContentResolver resolver = context.getContentResolver();
        // This column order fixes the cursor indexes: 0 is DATE_ADDED and 1 is DATE_MODIFIED.
        final String[] projection = {MediaStore.Video.VideoColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DATE_MODIFIED};
        MediaScannerConnection.scanFile(context, paths, mimeTypes, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                // Taken inside each callback, so each path is compared with the time its own scan
                // finished.
                long nowSeconds = System.currentTimeMillis() / 1000;
                Cursor cursor = resolver.query(videoUri, projection, MediaStore.Video.VideoColumns.DATA + " = ?",
                        new String[]{path}, null);
                if (cursor != null) {
                    // Only the first matching row is examined; a path with no row gets no date
                    // repair.
                    if (cursor.moveToNext()) {
                        long dateAdded = cursor.getLong(0);
                        long dateModified = cursor.getLong(1);
                        String dateAddedStr = String.valueOf(dateAdded);
                        String dateModifiedStr = String.valueOf(dateModified);
                        String nowSeconds2String = String.valueOf(nowSeconds);
                        /**
                         * Android手机上两种时间表的方案
                         * 1、表示为秒
                         */
                        long multiple = 1;
                        // Units are judged by digit count: a stored value at least two digits
                        // longer than now in seconds counts as milliseconds. With now at 10
                        // digits, a 13-digit value differs by 3 and sets multiple to 1000, while a
                        // 10-digit value keeps 1. Single-digit values such as 0 never count as
                        // milliseconds.
                        if ((dateAddedStr.length() > 1 && dateAddedStr.length() - nowSeconds2String.length() >= 2)
                                || (dateModifiedStr.length() > 1 && dateModifiedStr.length() - nowSeconds2String.length() >= 2)) {

                            /**
                             * 2、表示为毫秒
                             */
                            multiple = 1000;
                        }

                        ContentValues values = new ContentValues();
                        // 60 * 60 * 24 is 86400 seconds, one day. A stored DATE_ADDED of 0 is far
                        // more than a day from now, so it is replaced by now times multiple; a
                        // value within a day is kept.
                        if (Math.abs(dateAdded - nowSeconds) > 60 * 60 * 24) {
                            values.put(MediaStore.Video.VideoColumns.DATE_ADDED, nowSeconds * multiple);
                        }

                        if (Math.abs(dateModified - nowSeconds) > 60 * 60 * 24) {
                            values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, nowSeconds * multiple);
                        }
                        // The update runs only when at least one column was out of range.
                        if (values.size() > 0) {
                            resolver.update(videoUri, values, MediaStore.Video.VideoColumns.DATA + " = ?",
                                    new String[]{path});
                        }
                    }
                    cursor.close();
                }

                // The caller's listener runs after the date repair, once per completed path.
                if (listener != null) {
                    listener.onScanCompleted(path, uri);
                }

                // Runs on every completion callback for the completed path only. Empty
                // entries and non-files are skipped.
                if (paths.length > 0) {
                    for (String paht : new String[]{path}) {
                        if (!TextUtils.isEmpty(paht)) {
                            File file = new File(paht);
                            if (file.isFile()) {
                                addToMediaStore(context, file);
                            }
                        }
                    }
                }

                // Each completion sends the broadcast for paths[0], whichever path finished, using
                // the ContextHolder context instead of the passed one.
                ContextHolder.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(paths[0])));
            }
        });
    }

}
