/*
 * Converts between content URIs and file paths, and reads MediaStore metadata. getRealPath and
 * getDateModified first map document URIs from the media or downloads providers onto the matching
 * MediaStore or downloads table, then read one column through getDataColumn or getIntColumn.
 * getRealPath caches non-empty results in PathCache. getMediaUriForPath goes the other way,
 * returning a MediaStore URI for a path and inserting a record when none exists, and copyFile
 * writes a local file into a URI through the ContentResolver.
 */
package com.dordeno.mobile.engine.composite.local.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dordeno.mobile.engine.composite.local.LocalComposeEnv;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 处理uri与真实路径的转换
 */
public class _Target29PathUtils {
    public static boolean copyFile(String sourcePath, String outPath) {

        //当源文件路径地址为空的时候，或者源文件路径和目的路径一样时不要copy
        if (sourcePath == null || outPath == null || sourcePath.equals(outPath)) {
            return false;
        }

        File sourceFile = new File(sourcePath);
        //如果源文件不存在不要拷贝
        if (!sourceFile.exists()) {
            return false;
        }
        //源文件地址不是file时不要拷贝
        if (!sourceFile.isFile()) {
            return false;
        }

        InputStream in = null;
        OutputStream out = null;

        int length;
        byte[] buffer = new byte[1024 * 4];
        try {
            in = new FileInputStream(sourceFile);
            out = LocalComposeEnv.getAppContext().getContentResolver().openOutputStream(Uri.parse(outPath));
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }

            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed in finally so they are released on failure too; a close
            // failure is only logged and does not change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


    /**
     * Uses projection as the query projection and returns the string in its first column of the
     * first row. Returns null when there is no row, no cursor or any exception. projection must be
     * non-empty.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] projection, String[] selectionArgs) {
        Cursor cursor = null;
        String column_data = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null /*sortOrder*/);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(projection[0]);
                column_data = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return column_data;
    }

    /**
     * Works like getDataColumn but reads an int, returning 0 when there is no cursor, no row, or
     * any exception.
     */
    public static int getIntColumn(Context context, Uri uri, String selection, String[] projection, String[] selectionArgs) {
        Cursor cursor = null;
        int column_data = 0;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null /*sortOrder*/);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(projection[0]);
                column_data = cursor.getInt(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return column_data;
    }


    /**
     * Returns the record's DATE_MODIFIED value, or 0 when the URI cannot be resolved or queried. A
     * non-numeric downloads id also gives 0. Non-content URIs that are not documents always give
     * 0.
     */
    public static long getDateModified(String uri) {
        Context context = LocalComposeEnv.getAppContext();
        Uri ori_uri = Uri.parse(uri);
        long date = 0;
        String[] projection = null;
        if (uri.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
            projection = new String[]{MediaStore.Images.Media.DATE_MODIFIED,};
        } else if (uri.startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
            projection = new String[]{MediaStore.Video.Media.DATE_MODIFIED};
        } else {
            projection = new String[]{MediaStore.Audio.Media.DATE_MODIFIED,};
        }

        // 文档uri先转换到对应的MediaStore或下载记录再查询
        Uri mediaStoreUri;
        if (DocumentsContract.isDocumentUri(context, ori_uri)) {
            String docId = DocumentsContract.getDocumentId(ori_uri);
            if (isMediaDocument(ori_uri)) {
                // Media document ids have the form "type:id", so "video:42" queries the Video
                // table for _ID 42. An id without a colon throws here, and nothing in this method
                // catches it.
                final String id = docId.split(":")[1];
                final String selection = MediaStore.Images.Media._ID + "=?";
                final String[] selectionArgs = new String[]{id};
                date = getIntColumn(context, getMediaContentUri(docId.split(":")[0]), selection, projection, selectionArgs);

            } else if (isDownloadsDocument(ori_uri)) {
                try {
                    mediaStoreUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    date = getIntColumn(context, mediaStoreUri, null, projection, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } //MediaStore (and general)
        else if ("content".equalsIgnoreCase(ori_uri.getScheme())) {
            date = getIntColumn(context, ori_uri, null, projection, null);
        }

        return date;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Downloads.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * type is the prefix of a media document id. Anything but "video" or "audio", including
     * "image", maps to the Images table.
     */
    private static Uri getMediaContentUri(String type) {
        if ("video".equals(type)) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if ("audio".equals(type)) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Selects the MediaStore table in getMediaUriForPath; any value that is not Image or Video is
     * handled as Audio.
     */
    public enum MediaType {
        Image,
        Video,
        Audio
    }


    /**
     * 返回路径对应的媒体uri，没有记录而文件存在时插入一条记录
     */
    public static String getMediaUriForPath(Context context, String path, MediaType type) {
        // Looks up the row whose DATA column equals path. For a match with _ID 42 in the Images
        // table the result is ".../images/media/42". With no match and an existing file, a row
        // with DATA set to path is inserted and its URI returned. Otherwise the result is null.
        Uri tableUri = type == MediaType.Image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : type == MediaType.Video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // The query runs outside the try, so an exception it throws reaches the caller instead of
        // giving null.
        Cursor c = context.getContentResolver().query(tableUri,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        String value = null;

        try {
            if (c != null && c.moveToFirst()) {
                int id = (c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID)));

                Uri baseUri = null;
                if (type == MediaType.Image) {
                    baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (type == MediaType.Video) {
                    baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                value = Uri.withAppendedPath(baseUri, "" + id).toString();
            } else {
                File file = new File(path);
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    if (type == MediaType.Image) {
                        values.put(MediaStore.Images.Media.DATA, path);
                    } else if (type == MediaType.Video) {
                        values.put(MediaStore.Video.Media.DATA, path);
                    } else {
                        values.put(MediaStore.Audio.Media.DATA, path);
                    }
                    // If insert yields null, the toString call below throws, the catch logs it,
                    // and null is returned.
                    Uri uri = context.getContentResolver().insert(tableUri, values);

                    value = uri.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return value;
    }


    /**
     * Returns "" for empty input and a cached path when one exists. Otherwise it resolves the URI
     * through document, content or file handling. When nothing resolves, the input uri itself is
     * returned, so a failed lookup looks like a path string to the caller.
     */
    static public String getRealPath(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }

        String path = PathCache.getInstance().get(uri);

        if (path != null) {
            return path;
        }

        Context context = LocalComposeEnv.getAppContext();
        Uri ori_uri = Uri.parse(uri);

        // All three branches select the same DATA column whatever the URI prefix.
        String[] projection = null;
        if (uri.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
            projection = new String[]{MediaStore.Images.Media.DATA,};
        } else if (uri.startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
            projection = new String[]{MediaStore.Images.Media.DATA,};
        } else {
            projection = new String[]{MediaStore.Images.Media.DATA,};
        }

        // 文档uri先转换到对应的MediaStore或下载记录再查询
        Uri mediaStoreUri;
        if (DocumentsContract.isDocumentUri(context, ori_uri)) {
            String docId = DocumentsContract.getDocumentId(ori_uri);
            if (isMediaDocument(ori_uri)) {
                final String id = docId.split(":")[1];
                final String selection = MediaStore.Images.Media._ID + "=?";
                final String[] selectionArgs = new String[]{id};
                path = getDataColumn(context, getMediaContentUri(docId.split(":")[0]), selection, projection, selectionArgs);

            } else if (isDownloadsDocument(ori_uri)) {
                try {
                    mediaStoreUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    path = getDataColumn(context, mediaStoreUri, null, projection, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } //MediaStore (and general)
        else if ("content".equalsIgnoreCase(ori_uri.getScheme())) {
            path = getDataColumn(context, ori_uri, null, projection, null);
        } else if ("file".equals(ori_uri.getScheme())) {
            path = ori_uri.getPath();
        }

        // Only non-empty results are cached, so a URI that failed to resolve is queried again on
        // the next call.
        if (!TextUtils.isEmpty(path)) {
            PathCache.getInstance().put(uri, path);
            return path;
        } else {
            return uri;
        }
    }

}
