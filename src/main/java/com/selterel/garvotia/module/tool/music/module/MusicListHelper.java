/*
 * Manages favorite audios, hot music loading and top-media tagging for an editor screen. Favorites
 * are stored as a single MusicFavoriteBean object through SharedPrefsUtil, and each update reads,
 * changes and rewrites that whole object. Hot music comes from a lazily created HotMusicLoader.
 * The request takes a source code derived from the EditorType passed to the constructor and a
 * lyrics flag read from preferences. Results reach the screen only through the Callback installed
 * with setCallback, so anything that finishes while no callback is set is dropped.
 */
package com.selterel.garvotia.module.tool.music.module;

import android.content.Context;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;
import com.selterel.garvotia.module.tool.music.bean.MusicFavoriteBean;
import com.selterel.garvotia.module.tool.music.http.HotMusicLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 音乐收藏与热门音乐列表
 */
public class MusicListHelper {

    private static final String TAG = "a";

    public static final int FAVORITE_ADD = 1;
    public static final int FAVORITE_REMOVE = 0;

    public static final int SOURCE_CAMERA = 640001;
    public static final int SOURCE_NORMAL = 640002;
    public static final int SOURCE_LYRIC = 640003;

    /**
     * Passed as both the first and the second argument to SharedPrefsUtil, so all favorites sit
     * under one stored entry.
     */
    public static String FAV_DATA_KEY = "FAV_DATA";

    private Callback callback;
    private List<AudioBean> musicList = new ArrayList<>();
    private EditorType editorType;
    private String tagName;
    private String tagKey;
    private HotMusicLoader hotMusicApi;

    public MusicListHelper(EditorType type) {
        this.editorType = type;
    }

    /**
     * Any value other than FAVORITE_ADD removes. Adding appends without checking for duplicates,
     * so one audio can be stored twice, and a removal then deletes only the first entry with that
     * audio id.
     */
    public void updateFavorite(AudioBean bean, int favoriteAdd) {
        MusicFavoriteBean favoriteBean = SharedPrefsUtil.getObject(FAV_DATA_KEY, FAV_DATA_KEY, MusicFavoriteBean.class);
        // With nothing stored yet, an empty list is used, so a first removal just saves an empty
        // favorites object.
        if (favoriteBean == null) favoriteBean = new MusicFavoriteBean(new ArrayList<>());
        List<AudioBean> beans = favoriteBean.getList();
        if (favoriteAdd == FAVORITE_ADD) {
            beans.add(bean);
        } else {
            int index = indexOfAudio(beans, bean);
            if (index >= 0) {
                beans.remove(index);
            }
        }
        SharedPrefsUtil.putObject(FAV_DATA_KEY, FAV_DATA_KEY, favoriteBean);
    }

    public String getTagKey() {
        return tagKey;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Normal gives 640002 and NormalCamera gives 640001. Any other type, including null, falls
     * through to 640003.
     */
    public final int getSourceType() {
        return editorType == EditorType.Normal ? SOURCE_NORMAL : (editorType == EditorType.NormalCamera ? SOURCE_CAMERA : SOURCE_LYRIC);
    }

    public void fetchHotMusic() {
        if (hotMusicApi == null) {
            hotMusicApi = new HotMusicLoader();
        }
        // onFailure does nothing, so on an error the callback gets no call at all.
        hotMusicApi.loadHotMusic(getSourceType(), getOnlyLyricsFlag(), new HotMusicLoader.HotMusicCallback() {
            @Override
            public void onLoaded(HotMusicDataBean hotMusicDataBean) {
                if (callback != null) {
                    callback.onHotMusic(hotMusicDataBean);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Returns the first index whose net audio id equals the searched one, or -1 for a null or
     * empty list or no match. The searched bean's net bean and audio id must be non-null, and so
     * must every list entry's net bean.
     */
    public final int indexOfAudio(List<AudioBean> musicList, AudioBean searchBean) {
        if (musicList == null || musicList.size() <= 0) return -1;
        for (int i = 0; i < musicList.size(); i++) {
            AudioBean bean = musicList.get(i);
            if (searchBean.getNetBean().getAudioid().equals(bean.getNetBean().getAudioid())) {
                return i;
            }
        }
        return -1;
    }

    public final int getOnlyLyricsFlag() {
        Context context = ContextHolder.getContext();
        // The default of true means the flag is 1 until the "only_lyrics_songs" preference is
        // explicitly set to false.
        return PrefUtils.getBoolean(context, "only_lyrics_songs", true) ? 1 : 0;
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns without notifying when there is no callback or the list is empty. Each bean gets the
     * first item whose mediaId equals its audio id as a string, or null when none matches, so tags
     * from an earlier call are cleared. This scans every item for every bean.
     */
    public synchronized void applyTopMediaItems(List<TopMediaItem> topMediaItems) {
        if (callback == null || musicList == null || musicList.isEmpty()) {
            return;
        }
        for (AudioBean bean : musicList) {
            TopMediaItem topMediaItem = null;
            for (TopMediaItem item : topMediaItems) {
                if (item.mediaId.equals(String.valueOf(bean.getNetBean().getAudioid()))) {
                    topMediaItem = item;
                    break;
                }
            }
            bean.setTopMediaItem(topMediaItem);
        }
        callback.onMusicUpdated(musicList);
    }

    public interface Callback {
        void onMusicLoaded(List<AudioBean> list);

        void onMusicUpdated(List<AudioBean> audioBeans);

        Map<String, TopMediaItem> getTopMediaMap();

        List<TopMediaItem> getTopMediaItems();

        void onHotMusic(HotMusicDataBean hotMusicDataBean);
    }
}
