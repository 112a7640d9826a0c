/*
 * Runs one media store query on the external Files table with a fixed set of columns, newest
 * first. The selection limits rows to pictures, videos or both. It is built once in the
 * constructor from the arguments, so changing the bundle afterwards has no effect.
 */
package com.selterel.library.gallery.util;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.lorlavia.mobile.tools.service.gallery.MediaType;

/**
 * Queries the device's media store for the pictures and/or videos a picker lists, newest first.
 * The kind comes from the arguments: EXTRA_FILE_TYPE (1 pictures, 3 videos, 7 both) or else a
 * MediaType under its class name.
 */
public class PhotoDirectoryLoader extends CursorLoader {

    public static final String EXTRA_FILE_TYPE = "EXTRA_FILE_TYPE";

    /**
     * The columns every consumer of this cursor reads: id, path, kind, title, folder, size, date
     * and duration.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DURATION,
    };

    public PhotoDirectoryLoader(Context context, Bundle args) {
        super(context);
        // The Files table holds every kind of file, so the MEDIA_TYPE selection is what keeps out
        // anything that is neither picture nor video.
        setUri(MediaStore.Files.getContentUri("external"));
        setProjection(PROJECTION);
        setSortOrder(MediaStore.MediaColumns.DATE_ADDED + " DESC");
        setSelection(selection(args));
    }

    private static String selection(Bundle args) {
        int image = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        int video = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        String column = MediaStore.Files.FileColumns.MEDIA_TYPE;
        // A missing EXTRA_FILE_TYPE reads as 0, which falls through to the MediaType argument.
        // With null arguments the result is pictures only.
        int fileType = args == null ? 0 : args.getInt(EXTRA_FILE_TYPE);
        if (fileType == 0 && args != null) {
            MediaType type = (MediaType) args.getSerializable(MediaType.class.getName());
            // An absent or other MediaType gives 1, so the default is pictures.
            fileType = type == MediaType.Video ? 3 : type == MediaType.ImageVideo ? 7 : 1;
        }
        // Any code other than 3 or 7, such as 0 or 5, selects pictures only.
        switch (fileType) {
            case 3:
                return column + "=" + video;
            case 7:
                return column + "=" + image + " OR " + column + "=" + video;
            default:
                return column + "=" + image;
        }
    }
}
