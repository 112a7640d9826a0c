/*
 * Resolves file paths from content and file URIs, and adds or removes media files in the Android
 * MediaStore. A lazily created shared instance must get a Context through init before
 * insertMediaFile or deleteMediaByPath act; before that, and after reset or releaseInstance, both
 * return false. insertMediaFile classifies the path with PathUtils, builds ContentValues for an
 * image or a video, and records in lastUri the collection it inserted into. The URI helpers are
 * static and need no init.
 */
package com.lorlavia.mobile.project.project;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.dordeno.engine.component.vvc.vvcsdk.util.PathUtils;

import java.io.File;
import java.util.Locale;

import jallarix.engine.base.QVideoInfo;

public class MediaStoreHelper {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_OTHER = 2;
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_VIDEO = 3;
    public static MediaStoreHelper sInstance = null;

    public Context context = null;
    public boolean initialized;
    public Uri lastUri = null;
    public ContentResolver resolver = null;

    public static String getPathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (uri.toString().startsWith("content://file")) {
            return uri.getPath();
        }
        if (uri.toString().startsWith("content://media")) {
            return queryDataPath(context, uri);
        }
        if (uri.toString().startsWith("file://")) {
            return uri.getPath();
        }
        if (uri.toString().startsWith("content://com.android.gallery3d.provider/picasa")) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the _data column of the first row, or null when the URI is not a media URI, there is
     * no resolver or no row. The cursor is closed on every path, including when an exception is
     * rethrown.
     */
    public static String queryDataPath(Context context, Uri uri) {
        Cursor cursor = null;
        if (uri == null) {
            return null;
        }
        if (!uri.toString().startsWith("content://media")) {
            return null;
        }
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                cursor = contentResolver.query(uri, new String[]{"_data"}, null, null, null);
            }
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            String dataPath = cursor.getString(0);
            if (cursor != null) {
                cursor.close();
            }
            return dataPath;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Resets and drops the shared instance, so the next getInstance builds a fresh one that needs
     * init again.
     */
    public static int releaseInstance() {
        if (sInstance != null) {
            sInstance.reset();
            sInstance = null;
        }
        return 0;
    }

    public static MediaStoreHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MediaStoreHelper();
        }
        return sInstance;
    }

    /**
     * Takes the text after the last dot, lower-cased with Locale.US so the lookup does not depend
     * on the device locale, e.g. "clip.MP4" looks up "mp4"; with no dot the whole path is used.
     */
    public final String getMimeType(String path) {
        if (path == null) {
            return null;
        }
        String extension = path.substring(path.lastIndexOf(".") + 1);
        if (extension == null) {
            return null;
        }
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        if (mimeTypeMap == null) {
            return null;
        }
        return mimeTypeMap.getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
    }

    /**
     * Deletes only from the external video collection, matching _data exactly, and returns true
     * whenever initialized, whatever number of rows was removed.
     */
    public boolean deleteMediaByPath(String path) {
        if (!this.initialized) {
            return false;
        }
        this.resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{path});
        return true;
    }

    /**
     * Only the first call takes effect; later contexts are ignored until reset clears the flag.
     */
    public int init(Context context) {
        if (this.initialized) {
            return 0;
        }
        this.context = context;
        this.resolver = context.getContentResolver();
        this.initialized = true;
        return 0;
    }

    /**
     * Returns true once an insert is made for an existing regular file; returns false when not
     * initialized, when the path or file name has no dot, when the type is neither image nor
     * video, or when the path is not a file.
     */
    public boolean insertMediaFile(String path, QVideoInfo videoInfo) {
        if (!this.initialized) {
            return false;
        }
        if (path == null || path.lastIndexOf(".") < 0) {
            return false;
        }
        int mediaType = PathUtils.getFileType(path);
        int type = PathUtils.isImageFileType(mediaType) ? TYPE_IMAGE : PathUtils.isVideoType(mediaType) ? TYPE_VIDEO : TYPE_UNKNOWN;
        if (type == TYPE_UNKNOWN) {
            return false;
        }
        File file = new File(path);
        if (file.isFile()) {
            String name = file.getName();
            if (name.lastIndexOf(".") < 0) {
                return false;
            }
            // The title is the name without its last extension, e.g. "trip.final.mp4" gives
            // "trip.final".
            name = name.substring(0, name.lastIndexOf("."));
            if (type == TYPE_IMAGE) {
                ContentValues contentValues = new ContentValues(6);
                contentValues.put("title", name);
                contentValues.put("_display_name", file.getName());
                contentValues.put("_data", file.getPath());
                // MediaStore stores date_modified in seconds, hence the division of the
                // millisecond clock.
                contentValues.put("date_modified", System.currentTimeMillis() / 1000);
                contentValues.put("_size", file.length());
                String mimeType = getMimeType(path);
                if (mimeType == null) {
                    mimeType = "image/jpeg";
                }
                contentValues.put("mime_type", mimeType);
                this.lastUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                this.resolver.insert(this.lastUri, contentValues);
            } else if (type == TYPE_VIDEO) {
                int capacity = videoInfo == null ? 6 : 8;
                ContentValues videoValues = new ContentValues(capacity);
                videoValues.put("title", name);
                videoValues.put("_display_name", file.getName());
                videoValues.put("_data", file.getPath());
                videoValues.put("date_modified", System.currentTimeMillis() / 1000);
                videoValues.put("_size", file.length());
                String videoMimeType = getMimeType(path);
                if (videoMimeType == null) {
                    videoMimeType = "video/mp4";
                }
                videoValues.put("mime_type", videoMimeType);
                // Duration comes from video info field 5; both extra columns are written only when
                // info is given, which is why capacity grows to 8.
                if (videoInfo != null) {
                    int videoDuration = videoInfo.get(5);
                    // Joins the width and height with "x"; for example, 1280 and 720 give "1280x720".
                    String resolution = "${e1}x${e2}".replace("${e1}",  String.valueOf(videoInfo.get(QVideoInfo.WIDTH))).replace("${e2}",  String.valueOf(videoInfo.get(QVideoInfo.HEIGHT)));
                    videoValues.put("duration", videoDuration);
                    videoValues.put("resolution", resolution);
                }
                this.lastUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                this.resolver.insert(this.lastUri, videoValues);
            }
            return true;
        }
        return false;
    }

    /**
     * Drops the context and resolver and clears the flag; does nothing when not initialized.
     */
    public void reset() {
        if (!this.initialized) {
            return;
        }
        this.resolver = null;
        this.context = null;
        this.initialized = false;
    }
}
