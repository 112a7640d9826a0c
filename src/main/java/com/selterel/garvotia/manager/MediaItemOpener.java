/*
 * Fills a MediaItem's date, title, artist and duration from its file path, using the MediaStore
 * content provider, the storyboard engine and MediaMetadataRetriever. fillMediaItem is the entry
 * point: each bit set in its flag argument enables one group of lookups. The static query helpers
 * each open a cursor, read the first matching row and close it. Most helpers catch their own
 * exceptions and fall back to null, empty or zero values. Only a failed metadata probe is reported
 * through fillMediaItem's boolean result.
 */
package com.selterel.garvotia.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.privatra.jallarix.common.FileUtils;
import com.privatra.jallarix.common.MediaFileUtils;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.StoryboardUtils;
import com.lorlavia.mobile.tools.service.editor.MediaItem;

public class MediaItemOpener {
    // 选中项除路径之外需要填充的数据的flag
    public final static int FLAG_ALL = -1;
    /**
     * The flags are bits meant to be combined with |, e.g. FLAG_DATE | FLAG_TITLE = 3; FLAG_ALL is
     * -1, so every bit is set and every test in fillMediaItem passes.
     */
    public final static int FLAG_DATE = 1 << 0;
    public final static int FLAG_TITLE = 1 << 1;
    public final static int FLAG_DURATION = 1 << 2;
    public final static int FLAG_EXTRA = 1 << 3;

    /**
     * Looks up the album row by appending the id to the albums URI and returns its album_art
     * column, or null when the row is missing or the query throws.
     */
    public static String getAlbumArt(Context context, int album_id) {
        String mUriAlbums = "content://media/external/audio/albums";
        String[] projection = new String[]{"album_art"};
        String albumArt = null;
        try {
            Cursor cur = context.getContentResolver().query(
                    Uri.parse(mUriAlbums + "/" + Integer.toString(album_id)),
                    projection, null, null, null);
            // Only the first row is read; an empty cursor leaves albumArt null.
            if (cur.getCount() > 0 && cur.getColumnCount() > 0) {
                cur.moveToNext();
                albumArt = cur.getString(0);
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return albumArt;
    }

    /**
     * Duration for the one file type that fillMediaItem routes here; returns 0 for an empty path
     * or when the engine call throws anything.
     */
    public static int getDurationByPath(String path) {
        int duration = 0;
        if (TextUtils.isEmpty(path))
            return duration;
        try {
            duration = StoryboardUtils.getVideoDuration(ProjectContext.engineHolder.getEngine(), path);
        } catch (Throwable tr) {
        }
        return duration;
    }

    /**
     * Returns false only when the metadata probe throws; missing titles or durations still return
     * true, leaving title null or duration 0.
     */
    public static boolean fillMediaItem(Context context, MediaItem mediaItem, int fillFlag) {
        boolean result = true;

        // date时间填充
        if ((fillFlag & FLAG_DATE) != 0) {
            mediaItem.date = FileUtils.getLastModified(mediaItem.path);
        }

        // title和artist填充
        if ((fillFlag & FLAG_TITLE) != 0) {
            // The title is cleared first so that a failed or skipped MediaStore lookup always
            // falls through to the file-name fallback below.
            mediaItem.title = null;
            if (context != null && MediaFileUtils.isAudioFileType(MediaFileUtils.getFileType(mediaItem.path))) {
                mediaItem.title = queryTitle(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        mediaItem.path);
                mediaItem.artist = queryArtist(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        mediaItem.path);
            }

            if (TextUtils.isEmpty(mediaItem.title)) {
                // Example: for "/sdcard/a.mp3", prefix_index is 8 and lastIndexOf("") returns the
                // length 13, so the title becomes "a.mp3".
                int prefix_index = mediaItem.path.lastIndexOf("/") + 1;
                int suffix_index = mediaItem.path.lastIndexOf("");
                suffix_index = (suffix_index < prefix_index) ? mediaItem.path.length()
                        : suffix_index;

                if (TextUtils.isEmpty(mediaItem.title)) {
                    if ((prefix_index < 0) || (prefix_index > suffix_index)
                            || (suffix_index > mediaItem.path.length())) {
                    } else
                        mediaItem.title = mediaItem.path.substring(prefix_index, suffix_index);
                }
            }
        }


        // duration时间填充
        if ((fillFlag & FLAG_DURATION) != 0) {
            int type = MediaFileUtils.getFileType(mediaItem.path);
            // Type 0 is let through as well as audio and video types; any other type leaves the
            // duration untouched.
            if ((type == 0)
                    || (MediaFileUtils.isAudioFileType(type))
                    || MediaFileUtils.isVideoFileType(type)) {
                // Duration is reset to 0 before probing so a failed probe never leaves a stale
                // value.
                mediaItem.duration = 0L;
                if (type == 210) {
                    int durationNew = getDurationByPath(mediaItem.path);
                    mediaItem.duration = durationNew;
                } else if (Build.VERSION.SDK_INT >= 10) {
                    MediaMetadataRetriever mProbe = new MediaMetadataRetriever();
                    try {
                        // METADATA_KEY_DURATION comes back as a decimal string of milliseconds,
                        // parsed with Integer.parseInt; a non-numeric value throws into the catch
                        // and makes the result false.
                        mProbe.setDataSource(mediaItem.path);
                        String duration_str = mProbe.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        if (duration_str != null && duration_str.length() > 0) {
                            mediaItem.duration = Integer.parseInt(duration_str);
                        }
                    } catch (Exception ex) {
                        result = false;
                    } finally {
                        // The retriever is released on every path, including after a failure.
                        try { mProbe.release(); } catch (Exception ignored) { }
                    }
                }
            }

        }

        return result;
    }


    /**
     * Matches rows whose DATA column equals the exact path and returns the title of the first one;
     * returns null on null arguments, no match or any Throwable.
     */
    public static String queryTitle(Context context, Uri uri, String path) {
        if (context == null || uri == null || TextUtils.isEmpty(path)) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        String selection = MediaStore.MediaColumns.DATA + " = ?";
        String[] selectionArgs = new String[]{path};
        Cursor cursor = null;

        String title = null;
        try {
            cursor = resolver.query(uri,
                    new String[]{MediaStore.MediaColumns.TITLE},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                title = cursor.getString(0);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return title;

    }

    /**
     * Finds the audio row for the path, ordered by TITLE_KEY, takes the first row's ALBUM_ID and
     * resolves it through getAlbumArt; returns null when no row matches.
     */
    public static String getAlbumArtByPath(Context context, String path) {
        ContentResolver res = context.getContentResolver();
        String selection = MediaStore.Audio.AudioColumns.DATA + "=?";
        String[] wheres = {path};
        Cursor c = res.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, wheres
                , MediaStore.Audio.AudioColumns.TITLE_KEY);
        if (c == null) {
            return null;
        }
        boolean bIsFirst = c.moveToFirst();
        if (bIsFirst) {
            int album_id = c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID));
            c.close();
            return getAlbumArt(context, album_id);
        }
        c.close();
        return null;
    }

    /**
     * Unlike queryTitle, this returns an empty string rather than null when no row matches or the
     * query throws, but still returns null for a null context or URI.
     */
    public static String queryArtist(Context context, Uri uri, String path) {
        if (context == null || uri == null) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        String andWhereSql = MediaStore.MediaColumns.DATA + "=?";
        boolean isEmpty = TextUtils.isEmpty(andWhereSql);
        String whereString = MediaStore.MediaColumns.DATA + "=?";
        // andWhereSql is a non-empty constant, so this branch runs and the clause becomes "(" +
        // DATA + "=?)".
        if (!isEmpty) {
            StringBuilder builder = new StringBuilder();
            builder.append('(');
            builder.append(MediaStore.MediaColumns.DATA + "=?");
            builder.append(')');
            whereString = builder.toString();
        }
        String[] wheregs = {path};

        Cursor cursor = null;
        String artist = "";
        try {
            cursor = resolver.query(uri,
                    new String[]{MediaStore.Audio.AudioColumns.ARTIST},
                    whereString, wheregs, MediaStore.MediaColumns.DATE_MODIFIED + " desc");
            if (cursor != null && cursor.moveToFirst()) {
                artist = cursor.getString(0);
                return artist;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return artist;
    }
}
