/*
 * Loads a user's favorite tracks page by page from the network into one NetData cached under a
 * fixed key, and hands the accumulated list to a callback. loadMore checks the cache and either
 * answers from memory, fetches the page after the cached one, or stops. requestPage runs the fetch
 * and merges its records, and loadNextPage continues from the last page that returned records.
 * After each non-empty response, the cached beans are linked to matching top media items supplied
 * by the callback, then the list is delivered.
 */
package com.selterel.garvotia.module.tool.music.module;

import com.dordeno.vivashow.lyric.LyricFavoriteAndHistoryListEntity;
import com.dordeno.vivashow.lyric.LyricInfoEntity;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.NetData;
import com.selterel.garvotia.module.tool.music.http.MusicHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicFavoriteDataHelper {

    private static final String TAG = "MusicFavoriteDataHelper";

    private static final int FIRST_PAGE = 1;
    private static final String CACHE_KEY = "tag_music";

    private Map<String, NetData> cache = new HashMap<>();

    /**
     * Starts one below FIRST_PAGE, so loadNextPage before any successful response asks for page 1.
     */
    private int currentPage = FIRST_PAGE - 1;
    private long currentUserId = 0;

    public interface FavoriteCallback {
        void onDataLoaded(List<AudioBean> datas);

        List<TopMediaItem> getTopMediaItems();
    }

    private FavoriteCallback callback;

    /**
     * With an empty cache, pageNo itself is requested. With a cached index at or past pageNo, the
     * cached list is delivered without a request. Otherwise the page after the cached index is
     * requested, whatever pageNo says: index 2 with loadMore(5) requests page 3.
     */
    public void loadMore(int pageNo, long userId) {

        NetData data = cache.get(CACHE_KEY);
        if (data == null || data.audioBeans == null || data.audioBeans.size() == 0) {
            AppLogger.info("Music", "无数据 请求下一页");
            // A fresh NetData replaces the cached entry before the request is sent.
            cache.put(CACHE_KEY, new NetData());
            requestPage(pageNo, userId);
        } else {

            if (data.index >= pageNo) {
                AppLogger.info("Music", "有数据 不求请");
                if(callback != null){
                    callback.onDataLoaded(data.audioBeans);
                }
            } else {
                if (data.hasMore) {
                    AppLogger.info("Music", "有数据 请求下一页" + " index: " + data.index);
                    // The index moves forward only when a non-empty response for that page arrives.
                    requestPage(data.index + 1, userId);
                } else {
                    AppLogger.info("Music", "没有更多数据");
                }
            }
        }
    }

    public void requestPage(int pageNo, long userId) {
        MusicHttpClient.fetchFavorites(pageNo, userId,
                    new RetrofitCallback<LyricFavoriteAndHistoryListEntity>() {
                        @Override
                        public void onSuccess(LyricFavoriteAndHistoryListEntity listEntity) {
                            // A null or empty response leaves the cache as it was; only an empty
                            // first page is reported, as null, and later empty pages produce no
                            // callback.
                            if (listEntity != null && listEntity.getRecords() != null && listEntity.getRecords().size() > 0) {

                                for (LyricInfoEntity.AudiolistBean audiolistBean : listEntity.getRecords()) {
                                    // Every record is marked as collected before parsing, since
                                    // all of them come from the favorites list.
                                    audiolistBean.setHasCollect(1);
                                }

                                List<AudioBean> list = AudioBean.parseList(listEntity.getRecords());

                                NetData data = cache.get(CACHE_KEY);
                                if (data == null) {
                                    data = new NetData();
                                }
                                data.hasMore = listEntity.isHasMore();   //  set first
                                // A first-page response replaces the whole cached list, so
                                // reloading page 1 discards the pages gathered before it.
                                if (pageNo == FIRST_PAGE) {
                                    data.index = pageNo;
                                    data.audioBeans = list;
                                    cache.put(CACHE_KEY, data);
                                } else {
                                    //只有新增数据的时候 再刷新
                                    data.index = pageNo;
                                    // The parsed list is appended only if it is non-empty, yet the
                                    // index has already moved to pageNo either way.
                                    if (list.size() > 0) {
                                        data.audioBeans.addAll(list);
                                        cache.put(CACHE_KEY, data);
                                        AppLogger.info("Music", "【网络请求】增加数据" + list.size() + "条");
                                    } else {
                                        AppLogger.info("Music", "【网络请求】没有更多数据");
                                    }
                                }
                                // Recorded only for responses with records, so loadNextPage
                                // continues after the last page that returned data.
                                currentPage = pageNo;
                                currentUserId = userId;
                                if(callback != null){
                                    // Linking happens before delivery, so the beans handed to
                                    // onDataLoaded already carry their top items.
                                    bindTopMediaItems(callback.getTopMediaItems());
                                }
                                if(callback != null){
                                    callback.onDataLoaded(data.audioBeans);
                                }
                            } else {
                                if(callback != null){
                                    if (pageNo == FIRST_PAGE) {
                                        //  First page, no data, empty
                                        callback.onDataLoaded(null);
                                    }
                                }
                            }
                        }
                    });
    }

    /**
     * Before any successful response this requests page 1 with user id 0.
     */
    public void loadNextPage() {
        requestPage(currentPage + 1, currentUserId);
    }

    public void setCallback(FavoriteCallback callback) {
        this.callback = callback;
    }

    /**
     * For each cached bean, scans the top items in order for one whose mediaId equals the bean's
     * audio id as decimal text; audio id 42 matches mediaId "42". A bean with no match gets null,
     * which clears any earlier link.
     */
    public void bindTopMediaItems(List<TopMediaItem> topMediaItems) {
        if (cache.isEmpty() || cache.get(CACHE_KEY) == null) {
            return;
        }

        List<AudioBean> list = cache.get(CACHE_KEY).audioBeans;

        if (list == null) {
            return;
        }

        for (AudioBean bean : list) {
            TopMediaItem temp = null;
            for (TopMediaItem item : topMediaItems) {
                if (item.mediaId.equals(String.valueOf(bean.getNetBean().getAudioid()))) {
                    temp = item;
                    break;
                }
            }
            bean.setTopMediaItem(temp);
        }
    }

}
