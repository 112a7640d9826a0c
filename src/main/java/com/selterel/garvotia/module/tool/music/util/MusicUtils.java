/*
 * Static helpers for a music feature: album-art lookup through the MediaStore content provider,
 * duration and text formatting, a RecyclerView end-of-list check and file-name cleanup.
 * getAlbumArtByFilePath resolves a file path to an album id and then hands that id to getAlbumArt.
 */
package com.selterel.garvotia.module.tool.music.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privatra.jallarix.common.AppLog;

import java.util.Collection;
import java.util.Locale;

public class MusicUtils {

    public static final String TAG = "Utils";

    /**
     * Queries the album row for album_id and returns the album_art column of its first row; any
     * exception, including one from a null cursor, is printed and null is returned.
     */
    public static String getAlbumArt(Context context, int album_id) {
        String mUriAlbums = "content://media/external/audio/albums";
        String[] projection = new String[]{"album_art"};
        String album_art = null;
        try {
            Cursor cursor = context.getContentResolver().query(
                    Uri.parse(mUriAlbums + "/" + Integer.toString(album_id)),
                    projection, null, null, null
            );
            if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToNext();
                album_art = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return album_art;
    }

    /**
     * The argument is treated as milliseconds: adding 500 before dividing by 1000 rounds to the
     * nearest second, so 65,400 becomes 65 s and prints as "1:05", and 3,599,600 becomes 3600 s
     * and prints as "01:00:00". Negative input counts as zero.
     */
    public static String formatDuration(int sec) {
        if (sec < 0) sec = 0;
        sec = sec + 500;
        sec = sec / 1000;
        String output = "";
        try {
            if (sec >= 3600) {
                output = String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
            } else {
                // Under an hour, %2d pads the minutes with a space, which the trim below removes,
                // so short durations have no leading zero.
                output = String.format(Locale.US, "%2d:%02d", sec % 3600 / 60, sec % 60);
            }
        } catch (Exception ex) {
            AppLog.logError(TAG, "ex:" + ex.getMessage());
        }
        return output.trim();
    }


    public static String getAlbumArtByFilePath(Context context, String filePath) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                , null, "_data=?", new String[]{filePath}, "title_key");
        if (cursor == null)
            return null;
        // Only the first matching row is used, and the cursor is closed on both branches before
        // returning.
        if (cursor.moveToFirst()) {
            int album_id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
            cursor.close();
            return getAlbumArt(context, album_id);
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * 为文字尾部添加一个不换行空格
     *
     * @param content 文字内容
     * @return 添加后的文字内容
     */
    public static String appendNonBreakingSpace(String content) {
        if (content == null) {
            return "";
        }
        return content + '\u00A0';
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Needs a LinearLayoutManager, since the cast fails for other managers. Returns true only when
     * at least one child is laid out and the last visible position is the adapter's last index,
     * e.g. 10 items with position 9 visible.
     */
    public static boolean isLastItemVisible(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int state = recyclerView.getScrollState();
        return !(visibleItemCount <= 0 || lastVisiblePosition != (totalItemCount - 1));
    }


    /**
     * Removes backslash, slash, colon, asterisk, question mark, double quote, angle brackets, pipe
     * and spaces, so "a b:c?.mp3" becomes "abc.mp3"; a null name throws.
     */
    public static String sanitizeFileName(String fileName) {
        return fileName.replace("\\", "")
                .replace("/", "")
                .replace(":", "")
                .replace("*", "")
                .replace("?", "")
                .replace("\"", "")
                .replace("<", "")
                .replace(">", "")
                .replace("|", "")
                .replace(" ", "");
    }
}
