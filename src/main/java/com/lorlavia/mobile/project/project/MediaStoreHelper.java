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

/**
 * getInstance builds the shared instance on first use. init must run before insert or delete,
 * which return false until then.
 */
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
     * Returns the first row's _data, or null for non-media URIs, a missing resolver or no rows.
     * The cursor is closed on every path, including when the query throws, and the throwable is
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
            String string = cursor.getString(0);
            if (cursor != null) {
                cursor.close();
            }
            return string;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * After this, getInstance builds a fresh, uninitialized instance. Always returns 0.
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
     * Uses the text after the last dot; with no dot the whole path is looked up. It is lower-cased
     * with Locale.US, so "MP4" and "mp4" map alike.
     */
    public final String getMimeType(String path) {
        if (path == null) {
            return null;
        }
        String substring = path.substring(path.lastIndexOf(".") + 1);
        if (substring == null) {
            return null;
        }
        MimeTypeMap singleton = MimeTypeMap.getSingleton();
        if (singleton == null) {
            return null;
        }
        return singleton.getMimeTypeFromExtension(substring.toLowerCase(Locale.US));
    }

    /**
     * Deletes video rows whose _data equals the path. Returns true even when no row matched.
     */
    public boolean deleteMediaByPath(String path) {
        if (!this.initialized) {
            return false;
        }
        this.resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{path});
        return true;
    }

    /**
     * A second call keeps the first context until reset.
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
     * Only image and video types are inserted. The title is the file name without its extension.
     * Returns true once the file exists, whatever insert returns.
     */
    public boolean insertMediaFile(String path, QVideoInfo qVideoInfo) {
        if (!this.initialized) {
            return false;
        }
        if (path == null || path.lastIndexOf(".") < 0) {
            return false;
        }
        int mediaType = PathUtils.getFileType(path);
        int type = PathUtils.isImageFileType(mediaType) ? 1 : PathUtils.isVideoType(mediaType) ? 3 : 0;
        if (type == 0) {
            return false;
        }
        File file = new File(path);
        if (file.isFile()) {
            String name = file.getName();
            if (name.lastIndexOf(".") < 0) {
                return false;
            }
            name = name.substring(0, name.lastIndexOf("."));
            if (type == 1) {
                ContentValues contentValues = new ContentValues(6);
                contentValues.put("title", name);
                contentValues.put("_display_name", file.getName());
                contentValues.put("_data", file.getPath());
                contentValues.put("date_modified", Long.valueOf(System.currentTimeMillis() / 1000));
                contentValues.put("_size", Long.valueOf(file.length()));
                String mimeType = getMimeType(path);
                if (mimeType == null) {
                    // Used when the extension has no known MIME type.
                    mimeType = String.format(Locale.US, "image/jpeg", new Object[0]);
                }
                contentValues.put("mime_type", mimeType);
                this.lastUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                this.resolver.insert(this.lastUri, contentValues);
            } else if (type == 3) {
                // The capacity is only a sizing hint; video info adds two values.
                int capacity = qVideoInfo == null ? 6 : 8;
                ContentValues contentValues2 = new ContentValues(capacity);
                contentValues2.put("title", name);
                contentValues2.put("_display_name", file.getName());
                contentValues2.put("_data", file.getPath());
                contentValues2.put("date_modified", Long.valueOf(System.currentTimeMillis() / 1000));
                contentValues2.put("_size", Long.valueOf(file.length()));
                String mimeType2 = getMimeType(path);
                if (mimeType2 == null) {
                    mimeType2 = String.format(Locale.US, "video/mp4", new Object[0]);
                }
                contentValues2.put("mime_type", mimeType2);
                if (qVideoInfo != null) {
                    int videoDuration = qVideoInfo.get(5);
                    // Joins fields 3 and 4 with "x"; for example, 1280 and 720 give "1280x720".
                    String resolution = "${e1}x${e2}".replace("${e1}",  new StringBuilder(String.valueOf(qVideoInfo.get(3))).toString()).replace("${e2}",  new StringBuilder(String.valueOf(qVideoInfo.get(4))).toString());
                    contentValues2.put("duration", Integer.valueOf(videoDuration));
                    contentValues2.put("resolution", resolution);
                }
                this.lastUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                this.resolver.insert(this.lastUri, contentValues2);
            }
            return true;
        }
        return false;
    }

    /**
     * lastUri is kept across reset.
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
