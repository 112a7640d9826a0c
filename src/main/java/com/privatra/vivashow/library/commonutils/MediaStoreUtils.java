/*
 * Maps a file path to a MediaStore video content URI. It queries external video rows whose DATA
 * column equals the path exactly and appends the first match's _ID.
 */
package com.privatra.vivashow.library.commonutils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreUtils {
    public static Uri getVideoUriFromPath(String filePath, Context context) {
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    videoUri,
                    projection,
                    MediaStore.Video.Media.DATA + " = ?",
                    new String[]{filePath},
                    null);

            if (cursor != null) {
                int idColNum = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);

                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(idColNum);
                    // Example: id 42 yields EXTERNAL_CONTENT_URI followed by /42.
                    return Uri.withAppendedPath(videoUri, "" + id);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
