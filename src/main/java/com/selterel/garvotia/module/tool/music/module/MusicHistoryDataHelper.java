/*
 * Loads a user's play history page by page from the network into one NetData cached under a fixed
 * key, and hands the accumulated list to a callback. loadMore answers from the cache, requests the
 * next page, or stops. requestPage merges a response only when it is the page right after the
 * cached index. Unlike the favorites helper, an empty cache is first reported to the callback as
 * null, and bindTopMediaItems itself delivers the list.
 */
package com.selterel.garvotia.module.tool.music.module;

import com.dordeno.vivashow.lyric.LyricFavoriteAndHistoryListEntity;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.NetData;
import com.selterel.garvotia.module.tool.music.http.MusicHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicHistoryDataHelper {

    private static final String TAG = "MusicHistoryDataHelper";

    private static final String CACHE_KEY = "tag_history";

    private Map<String, NetData> cache = new HashMap<>();

    private int currentPage = 0;
    private long currentUserId = 0;

    public interface HistoryCallback {
        void onDataLoaded(List<AudioBean> datas);

        List<TopMediaItem> getTopMediaItems();
    }

    private HistoryCallback callback;

    public void loadMore(int pageNo, long userId) {

        NetData data = cache.get(CACHE_KEY);
        // The callback receives null before the request is sent, then the cache is reset to a
        // fresh NetData.
        if (data == null || data.audioBeans == null || data.audioBeans.size() == 0) {
            AppLogger.info("History", "无数据 请求下一页");
            if(callback != null){
                callback.onDataLoaded(null);
            }
            cache.put(CACHE_KEY, new NetData());
            requestPage(pageNo, userId);
        } else {
            if (data.index >= pageNo) {
                AppLogger.info("History", "有数据 不求请");
                if(callback != null){
                    callback.onDataLoaded(data.audioBeans);
                }
            } else {
                // Requests the page after the cached index rather than pageNo; index 2 with
                // loadMore(5) asks for page 3.
                if (data.hasMore) {
                    AppLogger.info("History", "有数据 请求下一页");
                    requestPage(data.index + 1, userId);
                } else {
                    AppLogger.info("History", "没有更多数据");
                }
            }
        }
    }

    public void requestPage(int pageNo, long userId) {
        MusicHttpClient.fetchHistory(pageNo, userId,
                    new RetrofitCallback<LyricFavoriteAndHistoryListEntity>() {
                        @Override
                        public void onSuccess(LyricFavoriteAndHistoryListEntity listEntity) {
                            if (listEntity != null && listEntity.getRecords() != null && listEntity.getRecords().size() > 0) {
                                List<AudioBean> list = AudioBean.parseList(listEntity.getRecords());

                                NetData data = cache.get(CACHE_KEY);
                                if (data == null) {
                                    data = new NetData();
                                }
                                data.hasMore = listEntity.isHasMore();   //  set first
                                // Only the page right after the cached index is merged: with index
                                // 2, a page-3 response is appended, but a page-5 response is
                                // ignored. The page-5 case still sets currentPage to 5 and
                                // delivers the unchanged cached list.
                                if (pageNo - data.index == 1) {
                                    // A cached index of 0 means nothing has been stored yet, so
                                    // the response becomes the whole list.
                                    if(data.index == 0){
                                        //  zero page
                                        data.index = pageNo;
                                        data.audioBeans = list;
                                        cache.put(CACHE_KEY, data);
                                    }else {
                                        //只有新增数据的时候 再刷新
                                        if (list.size() > 0) {
                                            // The index advances only when the parsed list is
                                            // non-empty, so an empty parse leaves the same page to
                                            // be requested again.
                                            data.index = pageNo;
                                            data.audioBeans.addAll(list);
                                            cache.put(CACHE_KEY, data);
                                            AppLogger.info("History", "【网络请求】增加数据" + list.size() + "条");
                                        } else {
                                            AppLogger.info("History", "【网络请求】没有更多数据");
                                        }
                                    }
                                }
                                currentPage = pageNo;
                                currentUserId = userId;
                                if(callback != null){
                                    // bindTopMediaItems also calls onDataLoaded itself, so each
                                    // accepted response reaches the callback twice: once from
                                    // binding and once just below.
                                    bindTopMediaItems(callback.getTopMediaItems());
                                }
                                if(callback != null){
                                    callback.onDataLoaded(data.audioBeans);
                                }
                            } else {
                                if(callback != null){
                                    // As in the favorites helper, an empty response for a later
                                    // page produces no callback.
                                    if (pageNo == 1) {
                                        //  First page, no data, empty
                                        callback.onDataLoaded(null);
                                    }
                                }
                            }
                        }
                    });
    }

    public void loadNextPage() {
        requestPage(currentPage + 1, currentUserId);
    }

    public void setCallback(HistoryCallback callback) {
        this.callback = callback;
    }

    /**
     * Each cached bean gets the first top item whose mediaId equals its audio id as decimal text,
     * or null when none matches. The bound list is then delivered, so calling this after the top
     * items change refreshes the view.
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

        if(callback != null){
            callback.onDataLoaded(list);
        }
    }

}
