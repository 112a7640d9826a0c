/*
 * Keeps the device's scanned music and the "top" music rows from the database in memory. Both load
 * on background tasks and report to one listener. scanLocalMusic starts the device scan and then a
 * top-music load, so isBusy stays true until both tasks have finished their post-execute step. The
 * sort order lives in a comparator that is rebuilt from sortType; changing the order re-sorts the
 * current list in place and reports it to the listener again. searchLocalMusic filters whatever
 * list the last scan produced.
 */
package com.selterel.garvotia.module.tool.music.module;

import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.jallarix.common.ExAsyncTask;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.music.module.comparator.MediaItemComparator;
import com.selterel.garvotia.module.tool.music.module.scan.LocalMusicScanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalMusicDataHelper {

    private static final String TAG = "LocalMusicDataHelper";

    public enum SortType {
        A2Z, DATE
    }

    /**
     * Assigning this field directly does not rebuild the comparator; only setSortType re-runs
     * initComparator and re-sorts.
     */
    public SortType sortType = SortType.DATE;

    public interface LocalMusicListener {
        void onLocalMusicLoaded(List<MediaItem> localMediaItems, boolean refresh);
        void onTopMusicLoaded(List<TopMediaItem> topMediaItems);
        void onSortTypeChanged(SortType sortType);
    }

    /**
     * Both flags start true, so isBusy reports busy before the first scan or top load has
     * finished.
     */
    private boolean scanning = true;
    private boolean topLoading = true;
    private List<MediaItem> localMediaItems = new ArrayList<>();
    private List<TopMediaItem> topMediaItems = new ArrayList<>();
    /**
     * Keyed by mediaId, which is the database id written as decimal text; for example, id 42 gives
     * the key "42".
     */
    private Map<String, TopMediaItem> topMediaMap = new HashMap<>();

    private LocalMusicListener listener;

    private MediaItemComparator comparator;

    public List<MediaItem> getLocalMediaItems() {
        return localMediaItems;
    }

    public Map<String, TopMediaItem> getTopMediaMap() {
        return topMediaMap;
    }

    public List<TopMediaItem> getTopMediaItems() {
        return topMediaItems;
    }

    public LocalMusicDataHelper() {
        initComparator();
    }

    /**
     * A2Z selects comparator setting 1 and any other value selects setting 3; the scanner receives
     * this comparator, so scan results come back already sorted.
     */
    private void initComparator() {
        comparator = new MediaItemComparator();
        if (sortType == SortType.A2Z) {
            comparator.setSortType(1);
        } else {
            comparator.setSortType(3);
        }
    }

    /**
     * Each flag is cleared only in its own task's onPostExecute, so this stays true until both the
     * scan and the top load started most recently have completed.
     */
    public boolean isBusy(){
        return scanning || topLoading;
    }

    public void scanLocalMusic(boolean refresh) {
        AppLogger.info(TAG, "start scan");
        ExAsyncTask<Object, Void, List<MediaItem>> task = new ExAsyncTask<Object, Void, List<MediaItem>>() {
            @Override
            public List<MediaItem> doInBackground2(Object... objects) {
                // Reads the comparator field when the task runs, so a sort change made before then
                // decides the scan's order.
                return LocalMusicScanner.scanLocalMusic(ContextHolder.getContext(), comparator);
            }

            @Override
            public void onPostExecute(List<MediaItem> result) {
                scanning = false;
                // A new list replaces the old one, so a list returned earlier by
                // getLocalMediaItems keeps its previous contents.
                localMediaItems = new ArrayList<>();
                //  Skip music that belongs to templates
                for (MediaItem next : result) {
                    // Matches by substring anywhere in the path; for example,
                    // ".../DorsaZo/Templates/music/a.mp3" is dropped.
                    if(next.path.contains("DorsaZo/Templates/music/")){
                        continue;
                    }
                    localMediaItems.add(next);
                }
                if (listener != null) {
                    listener.onLocalMusicLoaded(localMediaItems, refresh);
                }
            }
        };
        // Set before execute so isBusy turns true at once, even if an earlier scan already cleared
        // it.
        scanning = true;
        task.execute();
        // Runs the top-music load alongside the scan with no callback; only the listener hears of
        // its result.
        loadTopMusic(null);
    }

    public interface TopMusicCallback {
        void onComplete();
    }

    /**
     * Turns each TopMusic row into a TopMediaItem, fills the map on the background thread, and
     * replaces topMediaItems on post-execute. The listener is notified before the optional
     * callback.
     */
    public void loadTopMusic(TopMusicCallback callback) {
        ExAsyncTask<Object, Void, List<TopMediaItem>> task = new ExAsyncTask<Object, Void, List<TopMediaItem>>() {
            @Override
            public List<TopMediaItem> doInBackground2(Object... objects) {
                List<TopMusic> topMusics = DbManager.getThemeManager().loadAll();
                List<TopMediaItem> topMediaItems = new ArrayList<>();
                for (TopMusic item : topMusics) {
                    TopMediaItem topMediaItem = new TopMediaItem();
                    topMediaItem.mediaId = item.getId() + "";
                    topMediaItem.title = item.getTitle();
                    topMediaItem.displayTitle =item.getTitle();
                    topMediaItem.path = item.getPath();
                    topMediaItem.title = item.getTitle();
                    topMediaItem.duration = item.getDuration();
                    topMediaItem.date = item.getDate();
                    topMediaItem.artist = item.getArtist();
                    topMediaItem.lrcPath = item.getLrcPath();
                    topMediaItem.coverPath = item.getCoverUrl();
                    topMediaItems.add(topMediaItem);
                    // The map is not cleared here, so a later load overwrites entries that have
                    // the same id and leaves the others in place.
                    topMediaMap.put(topMediaItem.mediaId, topMediaItem);
                }
                return topMediaItems;
            }

            @Override
            public void onPostExecute(List<TopMediaItem> result) {
                topLoading = false;
                topMediaItems = result;
                if (listener != null) {
                    listener.onTopMusicLoaded(topMediaItems);
                }
                if (callback != null) {
                    callback.onComplete();
                }
            }
        };
        topLoading = true;
        task.execute();
    }

    /**
     * Case-insensitive substring match on title or artist; key "bea" matches title "Beat It". An
     * empty key returns an empty list, not every item.
     */
    public List<MediaItem> searchLocalMusic(String searchKey) {
        List<MediaItem> searchRet = new ArrayList<>();
        if (TextUtils.isEmpty(searchKey)) {
            return searchRet;
        }
        for (MediaItem item : localMediaItems) {
            // An item that lacks either a title or an artist is skipped, even if the other field
            // would match.
            if (!TextUtils.isEmpty(item.title) && !TextUtils.isEmpty(item.artist)) {
                if (item.title.toUpperCase().contains(searchKey.toUpperCase())
                        || item.artist.toUpperCase().contains(searchKey.toUpperCase())){
                    searchRet.add(item);
                }
            }
        }
        return searchRet;
    }

    public void setListener(LocalMusicListener listener) {
        this.listener = listener;
    }

    /**
     * Sorts the current list in place, then sends onSortTypeChanged followed by onLocalMusicLoaded
     * with refresh false, so listeners redraw the same list in its new order.
     */
    public void setSortType(SortType type) {
        sortType = type;
        initComparator();
        LocalMusicScanner.sortMediaItems(localMediaItems, comparator);
        if (this.listener != null) {
            this.listener.onSortTypeChanged(sortType);
            this.listener.onLocalMusicLoaded(localMediaItems, false);
        }
    }

    /**
     * Flips between the two values, going through setSortType so the list is re-sorted and the
     * listener is notified.
     */
    public void toggleSortType() {
        if (sortType == SortType.DATE) {
            setSortType(SortType.A2Z);
        } else {
            setSortType(SortType.DATE);
        }
    }
}
