/*
 * Loads network music in two independent flows, by category class and by search keyword, and
 * caches the pages of each as NetData keyed by class id or by keyword. loadClassAudios and
 * searchAudio either report cached audios or start a request for the next page. The request
 * callbacks merge a page only when it directly follows the cached page index. They then refresh
 * top-media tags on every cached list and notify the NetMusicCallback if the response still
 * belongs to the current class or keyword. loadClassList is the entry point for tags: it orders
 * the classes, drops the recommended one and loads its first page.
 */
package com.selterel.garvotia.module.tool.music.module;

import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.dordeno.vivashow.lyric.LyricAudioEntity;
import com.dordeno.vivashow.lyric.LyricInfoEntity;
import com.dordeno.vivashow.lyric.LyricTagsEntity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;
import com.selterel.garvotia.module.tool.music.bean.NetData;
import com.selterel.garvotia.module.tool.music.http.MusicHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetMusicDataHelper {

    private static final String TAG = "NetMusicDataHelper";
    /**
     * Holds the id of the last recommended class seen by loadClassList, and 0 before that.
     */
    private int recommendId;

    public interface NetMusicCallback {
        List<TopMediaItem> getTopMediaItems();

        void onPageChanged(int pageIndex, int audioSize);

        void onSearchResult(String keyStr, List<AudioBean> list);

        void onHotMusic(HotMusicDataBean dataBean);

        void onClassAudios(List<AudioBean> list);
    }

    /**
     * Class page cache. NetData.index is the highest page merged so far, and hasMore turns false
     * once a later page comes back empty.
     */
    private Map<Integer, NetData> listDataMap = new HashMap<>();
    private Map<String, NetData> searchDataMap = new HashMap<>();
    private List<LyricTagsEntity.ClasslistBean> classList;
    /**
     * -999 means no class has been chosen yet. loadMoreClassAudios refuses to page while it holds
     * this value.
     */
    private int currentClassId = -999;
    private String searchKeyword = "";
    private NetMusicCallback listener;
    /**
     * Sent with every class page request. It is set only by loadClassList (as lang plus "_IN") or
     * by loadClassAudiosWithLang, and stays null until one of them runs.
     */
    private String langCode;
    private EditorType editorType;
    private String language; //存储通信语言

    public NetMusicDataHelper(EditorType editorType) {
        this.editorType = editorType;
        ILanguageService languageService = ModuleServiceMgr.getService(ILanguageService.class);
        if (languageService == null) {
            language = "en_IN";
        } else {
            // Falls back to "en_IN" when no language service is registered.
            language = languageService.getCommunityLanguage(ContextHolder.getContext());
        }
    }

    /**
     * Maps a two-letter code to the lowercase class name it is compared against, returning "" for
     * any other code. A null code throws, because switch on a String dereferences it.
     */
    public static String toLanguageName(String code) {

        switch (code) {
            case "en":
                return "english";
            case "gu":
                return "gujarati";
            case "hi":
                return "hindi";
            case "ml":
                return "malayalam";
            case "mr":
                return "marathi";
            case "bn":
                return "bengali";
            case "kn":
                return "kannad";
            case "pa":
                return "punjabi";
            case "ta":
                return "tamil";
            case "te":
                return "telugu";
        }

        return "";
    }

    /**
     * Puts the class named after langCode first, then "english", then the rest in their original
     * order. For example [Hindi, English, Tamil] with "ta" gives [Tamil, English, Hindi]. If
     * several classes share a name, the last one wins. It also removes the chosen items from the
     * caller's list, and every class name must be non-null.
     */
    public static List<LyricTagsEntity.ClasslistBean> prioritizeLanguage(List<LyricTagsEntity.ClasslistBean> list, String langCode) {
        String language = toLanguageName(langCode);
        List<LyricTagsEntity.ClasslistBean> mappedList = new ArrayList<>();
        LyricTagsEntity.ClasslistBean preferList = null;
        LyricTagsEntity.ClasslistBean englishClsB = null;
        for (LyricTagsEntity.ClasslistBean item : list) {
            if (item.getClassname().toLowerCase().equals(language)) {
                preferList = item;
            }
            if (item.getClassname().toLowerCase().equals("english")) {
                englishClsB = item;
            }
        }
        if (preferList != null){
            mappedList.add(preferList);
            list.remove(preferList);
        }
        if (englishClsB != null){
            mappedList.add(englishClsB);
            list.remove(englishClsB);
        }

        mappedList.addAll(list);
        return mappedList;
    }

    /**
     * load class list and show the recommended class
     */
    @Deprecated
    public void loadClassList(final boolean needCache,String lang,boolean translationChange) {
        // For example "hi" becomes "hi_IN". This is the code sent with the tag request and stamped
        // onto the classes.
        langCode=lang.concat("_IN");

            MusicHttpClient.fetchTags(langCode,new RetrofitCallback<LyricTagsEntity>() {
                @Override
                public void onSuccess(LyricTagsEntity result) {
                    List<LyricTagsEntity.ClasslistBean> list = result.getClasslist();
                    classList=prioritizeLanguage(list,language);


                    //获取classname为推荐的id，作为导航分页展示
                    LyricTagsEntity.ClasslistBean recommend = null;
                    // If several classes are marked recommended, the last one's id is kept. Only
                    // non-recommended classes get the language tag.
                    for (LyricTagsEntity.ClasslistBean bean : classList) {
                        if (bean.isRecommend()) {
                            recommendId = bean.getClassid();
                            recommend = bean;
                        } else {
                            bean.setLangTag(langCode);
                        }
                    }

                    //音乐标签中 去掉推荐
                    if (classList != null) {
                        // When no class is recommended, this removes null, which leaves the list
                        // unchanged.
                        classList.remove(recommend);
                    }

                    //展示推荐分类内容
                    if (recommend != null) {
                        // Drops the cached pages of the recommended class, so the call below
                        // requests page 1 again instead of showing audios in the old language.
                        if (translationChange){
                                listDataMap.remove(recommend.getClassid());
                        }
                        loadClassAudios(1, recommend);
                    }
                }
            });
        }

    public int getRecommendId() {
        return recommendId;
    }

    /**
     * 搜索相关操作
     */
    public void searchAudio(String content, int index) {
        AppLogger.info("Search", "读取数据 --  content:" + content + "  index:" + index);

        this.searchKeyword = content;

        NetData data = searchDataMap.get(content);

        // 首次进入搜索
        if (data == null || data.audioBeans == null || data.audioBeans.size() == 0) {
            AppLogger.info("Search", "无数据 请求下一页");
            if (listener != null) {
                // Reporting null first lets the listener clear the previous results before the
                // request returns.
                listener.onSearchResult(searchKeyword, null);
            }
            data = new NetData();
            data.index = 0;
            searchDataMap.put(searchKeyword, data);
            requestSearchPage(searchKeyword, searchDataMap.get(searchKeyword).index + 1);
        } else {
            if (data.index >= index) { //缓存有数据
                AppLogger.info("Search", "有数据 不求请");
                if (listener != null) {
                    listener.onSearchResult(searchKeyword, data.audioBeans);
                }
            } else {
                if (data.hasMore) {
                    AppLogger.info("Search", "有数据 请求下一页");
                    requestSearchPage(searchKeyword, data.index + 1);
                } else {
                    AppLogger.info("Search", "没有更多数据");
                }
            }
        }
    }

    /**
     * 搜索框滚到尽头
     */
    public void loadMoreSearch() {
        // Unlike searchAudio, this does not check hasMore and requests the next page directly.
        if (!TextUtils.isEmpty(searchKeyword) && searchDataMap.get(searchKeyword) != null) {
            NetData netData = searchDataMap.get(searchKeyword);
            requestSearchPage(searchKeyword, netData.index + 1);
        }
    }

    public final void requestSearchPage(String content, int index) {
        // Pages hold 10 items, and the page number is sent as a string.
        MusicHttpClient.searchAudio(content, String.valueOf(index), "10", new RetrofitCallback<LyricAudioEntity>() {
            @Override
            public void onSuccess(LyricAudioEntity result) {
                if (result != null && result.getData() != null) {
                    List<AudioBean> list = AudioBean.parseSearchList(result.getData());

                    // An entry for this keyword must exist, because a missing one would throw
                    // here. searchAudio creates it before any request.
                    NetData data = searchDataMap.get(content);
                    // Only the page right after the cached one is merged. With page 1 cached, a
                    // page 2 response gives 2 - 1 = 1 and is merged, while a repeated page 2 gives
                    // 0 and is skipped, though the listener is still notified below.
                    if (index - data.index == 1) {

                        // The first page replaces the list even when it is empty. A later empty
                        // page only clears hasMore.
                        if (data.index == 0) {
                            data.index = index;
                            data.audioBeans = list;

                            searchDataMap.put(content, data);
                        } else {
                            if (list.size() > 0) {
                                data.index = index;
                                //加载更多回调
                                data.audioBeans.addAll(list);

                                searchDataMap.put(content, data);

                                AppLogger.info("Search", "【网络请求】增加数据" + list.size() + "条");
                            } else {
                                AppLogger.info("Search", "【网络请求】没有更多数据");
                                data.hasMore = false;
                            }
                        }
                    }
                    if (listener != null) {
                        attachTopMediaItems(listener.getTopMediaItems());
                    }
                    // This compares references, so results for a keyword that has since been
                    // replaced stay cached but are not reported.
                    if (content == searchKeyword) {
                        if (listener != null) {
                            listener.onSearchResult(searchKeyword, searchDataMap.get(searchKeyword).audioBeans);
                        }
                    }
                }
            }
        });
    }

    /**
     * load audios in class list
     */
    public void loadClassAudios(int index, LyricTagsEntity.ClasslistBean cls) {
        // A null class keeps the current class, which is how loadMoreClassAudios pages on without
        // a bean. The rest mirrors searchAudio's three cases.
        if (cls == null) {
            currentClassId = currentClassId;
        } else {
            currentClassId = cls.getClassid();
        }

        NetData data = listDataMap.get(currentClassId);

        // 首次进入界面
        if (data == null || data.audioBeans == null || data.audioBeans.size() == 0) {
            AppLogger.info("Music", "无数据 请求下一页");
            if (listener != null) {
                listener.onClassAudios(null);
            }
            // A fresh entry is stored before the request because requestClassPage reads it back by
            // class id when the response arrives.
            listDataMap.put(currentClassId, new NetData());
            requestClassPage(currentClassId, listDataMap.get(currentClassId).index + 1);
        } else {
            if (data.index >= index) { //缓存有数据
                AppLogger.info("Music", "有数据 不求请");
                if (listener != null) {
                    listener.onClassAudios(data.audioBeans);
                }
            } else {

                if (data.hasMore) {
                    AppLogger.info("Music", "有数据 请求下一页");
                    requestClassPage(currentClassId, data.index + 1);
                } else {
                    AppLogger.info("Music", "没有更多数据");
                }

            }
        }
    }

    public void loadClassAudiosWithLang(int index, String langCode, LyricTagsEntity.ClasslistBean cls) {
        this.langCode = langCode;
        loadClassAudios(index, cls);
    }

    /**
     * 音乐列表滚动到底
     */
    public void loadMoreClassAudios() {
        if (this.currentClassId != -999 && listDataMap.get(currentClassId) != null) {
            // Asking for one page beyond the cached index makes loadClassAudios request the next
            // page while hasMore holds.
            loadClassAudios(listDataMap.get(currentClassId).index + 1, null);
        }
    }

    public void noOp(long classId, String classLangTag, int classTabItemId,
                     int pageSize, int pageIndex) {
    }

    /**
     * 歌曲分页请求
     */
    public final void requestClassPage(int listId, int index) {
        // The flag is sent as 1 unless the preference has been set to false.
        boolean onlyLyric = PrefUtils.getBoolean(ContextHolder.getContext(), "only_lyrics_songs", true);
        MusicHttpClient.fetchTabList(langCode, String.valueOf(listId), String.valueOf(10), String.valueOf(index),(onlyLyric?1:0), new RetrofitCallback<LyricInfoEntity>() {
            @Override
            public void onSuccess(LyricInfoEntity result) {
                List<AudioBean> text = AudioBean.parseList(result.getAudiolist());


                //从缓存里取出数据
                NetData data = listDataMap.get(listId);


                // This uses the same merge rule as search pages. A response that does not follow
                // the cached page is skipped but still refreshes tags and notifies.
                if (index - data.index == 1) {

                    if (data.index == 0) {
                        data.index = index;
                        data.audioBeans = text;

                        listDataMap.put(listId, data);
                    } else {
                        if (text.size() > 0) {
                            data.index = index;

                            //加载更多回调
                            data.audioBeans.addAll(text);

                            listDataMap.put(listId, data);

                            AppLogger.info("Music", "【网络请求】增加数据" + text.size() + "条");
                        } else {
                            AppLogger.info("Music", "【网络请求】没有更多数据");
                            data.hasMore = false;
                        }
                    }

                }

                if (listener != null) {
                    attachTopMediaItems(listener.getTopMediaItems());
                }

                // Responses for a class the user has left still fill the cache but are not
                // reported.
                if (listId == currentClassId) {
                    if (listener != null) {
                        listener.onClassAudios(listDataMap.get(currentClassId).audioBeans);
                    }
                }

            }
        });

    }

    /**
     * Clears the current class cache and loads page 1 through a placeholder bean that carries only
     * the class id.
     */
    public void reloadCurrentClass() {
        listDataMap.remove(currentClassId);

        LyricTagsEntity.ClasslistBean classlistBean = new LyricTagsEntity.ClasslistBean();
        classlistBean.setClassid(currentClassId);
        loadClassAudios(1, classlistBean);
    }

    public void setListener(NetMusicCallback listener) {
        this.listener = listener;
    }

    /**
     * Tags every cached class and search audio with the first TopMediaItem whose mediaId equals
     * its audio id as a string, or null when none matches. A null audio list stops the class pass
     * at that entry and ends the whole method in the search pass, so entries after it keep their
     * old tags.
     */
    public synchronized void attachTopMediaItems(List<TopMediaItem> topMediaItems) {
        for (Integer key : listDataMap.keySet()) {
            NetData netData = listDataMap.get(key);
            List<AudioBean> audioBeans = netData.audioBeans;
            if (audioBeans == null) {
                break;
            }
            for (AudioBean bean : audioBeans) {
                TopMediaItem topMediaItem = null;
                for (TopMediaItem item : topMediaItems) {
                    if (item.mediaId.equals(String.valueOf(bean.getNetBean().getAudioid()))) {
                        topMediaItem = item;
                        break;
                    }
                }
                bean.setTopMediaItem(topMediaItem);
            }
        }

        for (String key : searchDataMap.keySet()) {
            NetData netData = searchDataMap.get(key);
            List<AudioBean> audioBeans = netData.audioBeans;
            if (audioBeans == null) {
                return;
            }
            for (AudioBean bean : audioBeans) {
                TopMediaItem topMediaItem = null;
                for (TopMediaItem item : topMediaItems) {
                    if (item.mediaId.equals(String.valueOf(bean.getNetBean().getAudioid()))) {
                        topMediaItem = item;
                        break;
                    }
                }
                bean.setTopMediaItem(topMediaItem);
            }
        }
    }
}
