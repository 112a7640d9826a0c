/*
 * Collects audio from the device's MediaStore through ScanHelper and returns it filtered and
 * sorted. scanLocalMusic walks every group the helper reports and keeps the items that pass
 * isValidAudio. It then clears the helper's groups and sorts the kept items with the caller's
 * comparator, so that comparator's sort type must already be set.
 */
package com.selterel.garvotia.module.tool.music.module.scan;

import android.content.Context;
import android.text.TextUtils;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.base.music.ExtMediaItem;
import com.selterel.garvotia.module.tool.music.module.comparator.MediaItemComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalMusicScanner {
    public static final String TAG = "ScanTask";

    public static List<MediaItem> scanLocalMusic(Context context, MediaItemComparator comparator) {
        List<MediaItem> mediaItems = new ArrayList<>();
        ScanHelper scanHelper = new ScanHelper(0L);
        scanHelper.init(context, ScanHelper.MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE, ScanHelper.BROWSE_TYPE.AUDIO);

        int iCnt = scanHelper.getGroupCount();
        for (int i = 0; i < iCnt; i++) {
            final List<ExtMediaItem> list = scanHelper.getGroupAt(i).items;
            for (ExtMediaItem item : list) {
                if (isValidAudio(item)) {
                    mediaItems.add(item);
                }
            }
        }
        // Clearing runs only after the loop, because the loop reads each group's item list.
        scanHelper.clearGroups();

        Collections.sort(mediaItems, comparator);
        return mediaItems;
    }

    /**
     * Rejects an item whose duration is below 10 * 1000 (9999 fails, 10000 passes), whose path is
     * empty, or whose path ends in .MP2 in any letter case, such as song.mp2.
     */
    public static boolean isValidAudio(MediaItem item) {
        return !(item.duration < 10 * 1000
                || TextUtils.isEmpty(item.path)
                || item.path.toUpperCase().endsWith(".MP2"));
    }

    /**
     * Sorts the caller's list in place, in the order set by the comparator's current sort type.
     */
    public static void sortMediaItems(List<MediaItem> mediaItems, MediaItemComparator comparator) {
        Collections.sort(mediaItems, comparator);
    }
}
