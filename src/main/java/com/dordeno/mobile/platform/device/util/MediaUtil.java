/*
 * Collects the names of the folders holding the device's images and videos by querying the media
 * content provider and keeping the last directory name of each file path. getImageAlbumNames and
 * getVideoAlbumNames each run one query and return a set, and on failure they return whatever was
 * gathered before the error; getAllAlbumNames unions both sets and joins them with commas.
 * getFileName and getParentDir split paths on the platform separator, and together they turn a
 * file path into a folder name.
 */
package com.dordeno.mobile.platform.device.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dordeno.mobile.platform.util.LogUtils;

import java.io.File;
import java.util.HashSet;

public class MediaUtil {

    /**
     * Using a set means a folder that holds both images and videos is listed once; null, not "",
     * signals that nothing was found.
     */
    public static String getAllAlbumNames(Context context) {
        HashSet<String> albumNames = new HashSet<String>();
        albumNames.addAll(getImageAlbumNames(context));
        albumNames.addAll(getVideoAlbumNames(context));

        if (albumNames.isEmpty()) {
            return null;
        }

        String joinedNames = "";
        StringBuilder stringBuilder = new StringBuilder();
        // HashSet iteration order is unspecified, so the order of names in the result can differ
        // between runs.
        for (String name : albumNames) {
            stringBuilder.append(name).append(",");
        }
        joinedNames = stringBuilder.substring(0, stringBuilder.length());
        LogUtils.log("MediaUtil", "hashSet=" + joinedNames);
        return joinedNames;
    }

    /**
     * Returns the text after the last separator; with no separator, lastIndexOf gives -1 and the
     * whole string comes back. E.g. "/sdcard/DCIM/Camera" → "Camera".
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }

    /**
     * Returns the text before the last separator; a path with no separator makes lastIndexOf
     * return -1, and substring then throws StringIndexOutOfBoundsException.
     */
    public static String getParentDir(String path) {
        return path.substring(0, path.lastIndexOf(File.separator));
    }

    public static HashSet<String> getImageAlbumNames(Context context) {
        HashSet<String> albumNames = new HashSet<String>();
        LogUtils.log("MediaUtil", "getAlbumNameList");
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Images.Media._ID
                    , MediaStore.Images.Media.TITLE
                    , MediaStore.Images.Media.DATA
                    , MediaStore.Images.Media.DATE_MODIFIED};

            // Null selection, arguments and sort order mean every row in the collection, in
            // provider order.
            cursor = context.getContentResolver().query(uri,
                    projection, null, null, null);

            int fileIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            String path;
            LogUtils.log("MediaUtil", "count=" + cursor.getCount());
            while (cursor.moveToNext()) {
                path = cursor.getString(fileIndex);
                // Parent directory first, then its last segment:
                // "/storage/emulated/0/DCIM/Camera/IMG_1.jpg" → "/storage/emulated/0/DCIM/Camera"
                // → "Camera".
                albumNames.add(getFileName(getParentDir(path)));
            }

        } catch (Exception e) {
            // Any failure, including a null cursor or an unsplittable path, ends the scan; it is
            // logged, and the names gathered so far are returned.
            LogUtils.logThrowable("MediaUtil", "error", e);
        } finally {
            LogUtils.log("MediaUtil", "cursor close");
            // Runs on success and failure alike, so the cursor is released whether or not the loop
            // finished.
            if(cursor!=null){
                cursor.close();
            }
        }

        return albumNames;
    }

    /**
     * Same scan as getImageAlbumNames, run over the video collection instead of the image one.
     */
    public static HashSet<String> getVideoAlbumNames(Context context) {
        LogUtils.log("MediaUtil", "getAlbumNameList");
        HashSet<String> albumNames = new HashSet<String>();
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Video.Media._ID
                    , MediaStore.Video.Media.TITLE
                    , MediaStore.Video.Media.DATA
                    , MediaStore.Video.Media.DATE_MODIFIED};

            cursor = context.getContentResolver().query(uri,
                    projection, null, null, null);

            int fileIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String path;
            LogUtils.log("MediaUtil", "count=" + cursor.getCount());
            while (cursor.moveToNext()) {
                path = cursor.getString(fileIndex);
                albumNames.add(getFileName(getParentDir(path)));
            }

        } catch (Exception e) {
            LogUtils.logThrowable("MediaUtil", "error", e);
        } finally {
            LogUtils.log("MediaUtil", "cursor close");
            if(cursor!=null){
                cursor.close();
            }
        }
        return albumNames;
    }
}
