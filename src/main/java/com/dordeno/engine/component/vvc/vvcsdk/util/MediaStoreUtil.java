/*
 * Adds and removes MediaStore rows for files on disk. Insertion classifies the path with PathUtils
 * and builds ContentValues with title, name, path, timestamp, size and MIME type. The MIME type
 * comes from the extension via MimeTypeMap, with a fallback. Videos also get duration and
 * resolution when a MediaSizeInfo is given. The row then goes into the images or video table, and
 * the int constants label that classification.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.dordeno.engine.component.vvc.vvcsdk.model.editor.MediaSizeInfo;

import java.io.File;
import java.util.Locale;

public class MediaStoreUtil {
    public static final int typeNone = 0;
    public static final int typeImage = 1;
    public static final int typeOther = 2;
    public static final int typeVideo = 3;

    /**
     * Deletes only from the video table, matching the _data column against the path. It returns
     * true whenever a context is given, whatever number of rows was removed.
     */
    public static boolean deleteMediaEntry(Context context, String path){
        if (context == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        String[] selectionArgs = new String[]{path};
        resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data = ?", selectionArgs);
        return true;
    }

    public static String getMimeType(String url) {
        String type = null;
        if (url == null) {
            return type;
        } else {
            // Takes the text after the last dot; with no dot, lastIndexOf is -1 and the whole
            // string becomes the extension. The Locale.US lowercasing keeps locale-specific case
            // rules out, so "clip.MP4" looks up "mp4"; unknown extensions yield null.
            String extension = url.substring(url.lastIndexOf(".") + 1);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            if (mime == null) {
                return type;
            } else {
                type = mime.getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
                return type;
            }
        }
    }

    public static boolean insertMediaEntry(Context context, String filePath, MediaSizeInfo sizeInfo){
        if (context == null) {
            return false;
        }
        // A dot anywhere in the path passes here. The file name is checked again below, since the
        // dot may sit only in a directory name.
        if(filePath == null || filePath.lastIndexOf(".") < 0){
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        // Only image or video types continue; anything else returns false before the resolver is
        // touched.
        int type = PathUtils.getFileType(filePath);
        int fileType;
        if (PathUtils.isImageType(type)) {
            fileType = typeImage;
        } else if (PathUtils.isVideoType(type)) {
            fileType = typeVideo;
        } else {
            return false;
        }

        File file = new File(filePath);
        // Only existing regular files are indexed; directories and missing paths return false.
        if (file.isFile()) {
            String fileName = file.getName();
            if (fileName.lastIndexOf(".") < 0) {
                return false;
            }
            // The title is the name minus its last extension, so "clip.final.mp4" gives
            // "clip.final".
            String title = fileName.substring(0, fileName.lastIndexOf("."));
            if (fileType == typeImage) {
                ContentValues values = new ContentValues(6);
                values.put("title", title);
                values.put("_display_name", file.getName());
                values.put("_data", file.getPath());
                // MediaStore keeps date_modified in seconds, hence the division of epoch
                // milliseconds.
                values.put("date_modified", System.currentTimeMillis() / 1000L);
                values.put("_size", file.length());
                String mime = getMimeType(filePath);
                if (mime == null) {
                    mime = "image/jpeg";
                }

                values.put("mime_type", mime);
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else if (fileType == typeVideo) {
                ContentValues values;
                // The capacity is only an initial size hint; 8 leaves room for the two extra video
                // columns.
                if(sizeInfo == null){
                    values = new ContentValues(6);
                }else{
                    values = new ContentValues(8);
                }
                values.put("title", title);
                values.put("_display_name", file.getName());
                values.put("_data", file.getPath());
                values.put("date_modified", System.currentTimeMillis() / 1000L);
                values.put("_size", file.length());
                String mime = getMimeType(filePath);
                if (mime == null) {
                    mime = "video/mp4";
                }

                values.put("mime_type", mime);
                if(sizeInfo != null){
                    // first and second form the resolution string and third is the duration, so
                    // 1280, 720 gives "1280x720".
                    int duration = sizeInfo.third;
                    String resolution = sizeInfo.first + "x" + sizeInfo.second;
                    values.put("duration", duration);
                    values.put("resolution", resolution);
                }
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
            // Returns true once an insert has been issued, whatever the resolver returned.
            return true;
        } else {
            return false;
        }
    }
}
