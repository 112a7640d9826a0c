/*
 * Supplies a RecommendMusicView with a capped list of recommended tracks and paged favorites, and
 * handles previewing and choosing a track. Recommendations arrive through MusicListHelper's
 * hot-music callback and are cached in recommendList. Favorites arrive through
 * MusicFavoriteDataHelper. Both lists pass through prependSelected, which puts the media handed in
 * by the caller first. loadFavorites detaches the recommendation callback, and a fetching
 * loadRecommendData detaches the favorites callback, so results from the source not being loaded
 * reach no callback. useAudio reports a chosen track to the view at once when it is already stored
 * locally, and otherwise after AudioDownloader finishes.
 */
package com.selterel.garvotia.module.tool.music.presenter.impl;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordeno.vivashow.lyric.LyricInfoEntity;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerService;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;
import com.selterel.garvotia.module.tool.music.helper.AudioDownloader;
import com.selterel.garvotia.module.tool.music.module.MusicListHelper;
import com.selterel.garvotia.module.tool.music.module.MusicFavoriteDataHelper;
import com.selterel.garvotia.module.tool.music.module.MusicPlayHelper;
import com.selterel.garvotia.module.tool.music.presenter.MusicSelectionPresenter;
import com.selterel.garvotia.module.tool.music.ui.RecommendMusicView;
import com.selterel.garvotia.module.tool.music.util.MusicUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MusicRecommendPresenterImpl implements MusicSelectionPresenter {
    public static final String TAG = "MusicRecommendPresenterImpl";

    /**
     * 热门音乐最多展示数量
     */
    public static final int MAX_AUDIO_COUNT = 10;
    public RecommendMusicView view;
    public MusicListHelper recommendDataHelper;
    public MusicFavoriteDataHelper favoriteHelper;

    /**
     * 当前选中 bean
     */
    public AudioBean selectedBean;

    /**
     * <p>外部传递选中的 Media（用于回显）
     * <ul>
     *     <li>如果不为 null：回显选中的 media</li>
     *     <li>如果为 null：不回显</li>
     * </ul>
     */
    @Nullable
    public MediaItem selectedMedia;

    /**
     * 播放音乐组件
     */
    public MusicPlayHelper playHelper;
    /**
     * Last playback time reported by the player listener; playMusic resets it to 0 and stopMusic
     * returns it.
     */
    public long playPosition;
    /**
     * Last favorites page requested; loadFavorites sets it and loadMoreFavorites advances it.
     */
    public int pageIndex;


    /**
     * 推荐音乐存储，将其重排序为当前选中第一个，其他顺序不变
     */
    public List<AudioBean> recommendList;

    /**
     * Maximum time of music selection
     */
    public int maxSelectTime;

    /**
     * 推荐音乐回调
     */
    public final MusicListHelper.Callback recommendCallback = new MusicListHelper.Callback() {
        @Override
        public List<TopMediaItem> getTopMediaItems() {
            return null;
        }

        @Override
        public Map<String, TopMediaItem> getTopMediaMap() {
            return null;
        }
        @Override
        public void onMusicUpdated(List<AudioBean> list) {

        }

        @Override
        public void onHotMusic(HotMusicDataBean audioDataBean) {
            // A missing entity, data block or list leaves the view unchanged; an empty parsed list
            // does too.
            LyricInfoEntity lyricInfoEntity = audioDataBean.getRecommendLyricInfoEntity();
            if (lyricInfoEntity == null || lyricInfoEntity.getData() == null) return;
            List<LyricInfoEntity.AudiolistBean> audiolistXList = lyricInfoEntity.getData().getAudiolistX();
            if (audiolistXList == null) return;
            List<AudioBean> recommend = AudioBean.parseList(audiolistXList);
            if (!MusicUtils.isCollectionEmpty(recommend)) {
                int audioSize = recommend.size();
                AppLogger.debug(TAG, "[onTopTagDataChanged] audio size: " + audioSize);
                // Only the first MAX_AUDIO_COUNT items are kept before reordering. For example, 15
                // results whose first 10 exclude the selected media give 11 rows: the selected one
                // plus 10.
                if (audioSize > MAX_AUDIO_COUNT) {
                    // The assignment caches the shown list, so later loadRecommendData calls reuse
                    // it instead of fetching again.
                    view.setAudioDataSource(recommendList = prependSelected(recommend.subList(0, MAX_AUDIO_COUNT)));
                } else {
                    view.setAudioDataSource(recommendList = prependSelected(recommend));
                }
            }
        }

        @Override
        public void onMusicLoaded(List<AudioBean> list) { }
    };

    public final MusicFavoriteDataHelper.FavoriteCallback favoriteCallback = new MusicFavoriteDataHelper.FavoriteCallback() {
        @Override
        public void onDataLoaded(List<AudioBean> audioDataBeanList) {
            // Favorites are not cached; each delivered list is reordered the same way before it
            // reaches the view.
            view.setAudioDataSource(prependSelected(audioDataBeanList));
        }
        @Override
        public List<TopMediaItem> getTopMediaItems() {
            return new ArrayList<>();
        }
    };

    public MusicRecommendPresenterImpl(RecommendMusicView view, @NonNull Bundle arguments) {
        this.view = view;

        // The editor type is read under its class's canonical name, and maxSelectTime defaults to
        // -1 when the argument is absent.
        EditorType editorType = (EditorType) arguments.getSerializable(EditorType.class.getCanonicalName());
        this.maxSelectTime = arguments.getInt("maxSelectTime", -1);
        this.selectedMedia = arguments.getParcelable("mediaSelected");
        this.recommendDataHelper = new MusicListHelper(editorType);
        this.recommendDataHelper.setCallback(recommendCallback);
        this.playHelper = new MusicPlayHelper();
        // The progress listener is attached only when init succeeds; otherwise playPosition
        // changes only through playMusic.
        if (playHelper.init()) {
            playHelper.setListener(new IMusicPlayerService.Listener() {
                @Override
                public void onStopAndBack() {

                }

                @Override
                public void onStopAndBackAndStart() {

                }

                @Override
                public void onProgressChanged(long playTime, int duration) {
                    playPosition = playTime;
                }
            });
        }
        this.favoriteHelper = new MusicFavoriteDataHelper();
        this.favoriteHelper.setCallback(favoriteCallback);
    }

    @Override
    public void release() {

    }


    @Override
    public long stopMusic() {
        // Returns the last position the listener reported, or 0 if nothing was reported since
        // playMusic.
        playHelper.stop();
        return playPosition;
    }

    @Override
    public void loadRecommendData() {
        // A non-empty cache is shown again. Only a null or empty cache starts a fetch, and only
        // then is the favorites callback detached.
        if (!MusicUtils.isCollectionEmpty(recommendList)) {
            this.view.setAudioDataSource(recommendList);
        } else {
            this.recommendDataHelper.setCallback(recommendCallback);
            this.favoriteHelper.setCallback(null);
            this.recommendDataHelper.fetchHotMusic();
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void useAudio(AudioBean bean) {
        // selectedBean is overwritten before the null check, so passing null clears the selection.
        this.selectedBean = bean;
        if (selectedBean == null) return;
        String mediaId = bean.getNetBean().getAudioid();
        // The audio id must be numeric for parseLong. Whether the row exists decides between
        // downloading and using the stored track.
        TopMusic music = DbManager.getThemeManager().queryTopMusic(Long.parseLong(mediaId));
        if (music == null) {
            // The view is told only from onAudioDownloaded.
            AudioDownloader downloader = new AudioDownloader(bean);
            downloader.setListener(new AudioDownloader.DownloadCallback() {
                @Override
                public void onAudioDownloaded() {
                    view.onAudioUsed(bean);
                }

                @Override
                public void onLyricDownloaded() {

                }

                @Override
                public void onDownloadProgress(long progress) {

                }

                @Override
                public void onDownloadFailed2(int errorCode, String message) {

                }
            });
            downloader.downloadAudio();
        } else {
            // A stored track gets a TopMediaItem built from its row before the view is notified.
            bean.setTopMediaItem(AudioBean.parseTopMusic(music));
            this.view.onAudioUsed(bean);
        }
    }

    @Override
    public void loadMoreFavorites() {
        // Pre-increment moves pageIndex before the request; after loadFavorites(1), this call
        // requests page 2.
        int nextPageIndex = ++pageIndex;
        favoriteHelper.loadMore(nextPageIndex, 0);
    }

    @Override
    public void setExtraKeywords(String extraKeywordsInfo) {

    }

    /**
     * 在列表中查找与外部传递的 media 对应的 bean
     */
    @Override
    public AudioBean findSelectedBean(List<AudioBean> audioDataBeanList) {
        // Matches by audio id against the caller's media id and returns the first match. It
        // returns null when there is no selected media or the list is empty.
        if (this.selectedMedia == null || MusicUtils.isCollectionEmpty(audioDataBeanList)) return null;
        for (AudioBean bean : audioDataBeanList) {
            if (TextUtils.equals(bean.getNetBean().getAudioid(), selectedMedia.mediaId)) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void loadFavorites(int curPage, boolean showLoading) {
        // Detaching the recommendation callback before attaching the favorites one keeps a late
        // hot-music result from replacing the favorites list.
        this.recommendDataHelper.setCallback(null);
        this.favoriteHelper.setCallback(favoriteCallback);
        this.pageIndex = curPage;
        // The showLoading flag chooses requestPage over loadMore for the same page number.
        if (showLoading) {
            this.favoriteHelper.requestPage(curPage, 0);
        } else {
            this.favoriteHelper.loadMore(curPage, 0);
        }
    }

    @Override
    public int getRangeEnd(MediaItem mediaItem, int rangeEnd){
        // A negative end falls back to maxSelectTime, then is clamped to the media duration. For
        // example, -1 with maxSelectTime 30000 and duration 12000 gives 12000.
        if (rangeEnd < 0) {
            rangeEnd = maxSelectTime;
        }
        if (mediaItem != null && rangeEnd > mediaItem.duration) {
            rangeEnd = (int) mediaItem.duration;
        }
        return rangeEnd;
    }

    @Override
    public int getRangeLength(int rangeLength) {
        // Zero and negative lengths both become 0.
        if (rangeLength <= 0) return 0;
        return rangeLength;
    }

    @Override
    public void playMusic(AudioBean bean) {
        // Resetting first means a stopMusic call before any progress report returns 0.
        playPosition = 0;
        playHelper.startTopMusic(bean);
    }

    /**
     * 推荐音乐列表预拼接选中的音乐为首位，并返回重排序后的新集合
     */
    public final List<AudioBean> prependSelected(List<AudioBean> recommendAudioList) {
        // With no selected media or an empty input, the same list object is returned, not a copy.
        if (selectedMedia == null || MusicUtils.isCollectionEmpty(recommendAudioList)) {
            return recommendAudioList;
        }

        List<AudioBean> result = new ArrayList<>();
        // 选中的media拼接到第一位
        AudioBean audioBean = new AudioBean();
        // The first row is built from the selected media's cover, id, title, artist and duration;
        // no audio or lyric URL is set on it.
        LyricInfoEntity.AudiolistBean bean = new LyricInfoEntity.AudiolistBean();
        bean.setCoverurl(selectedMedia.coverPath);
        bean.setAudioid(selectedMedia.mediaId);
        bean.setName(selectedMedia.title);
        bean.setAuther(selectedMedia.artist);
        bean.setDuration(String.valueOf(selectedMedia.duration));

        audioBean.setNetBean(bean);

        // An existing TopMediaItem is reused; any other MediaItem is wrapped in a new one.
        if (selectedMedia instanceof TopMediaItem) {
            audioBean.setTopMediaItem((TopMediaItem) selectedMedia);
        } else {
            audioBean.setTopMediaItem(new TopMediaItem(selectedMedia));
        }
        result.add(audioBean);

        // 拼接推荐集合中媒资ID不重复音乐
        for (AudioBean recommendAudio : recommendAudioList) {
            // Entries with the selected id are dropped so the track appears once. For example, [A,
            // B, C] with B selected becomes [B', A, C].
            if (TextUtils.equals(recommendAudio.getNetBean().getAudioid(), selectedMedia.mediaId)) {
                // 如果网络这边返回了该已选中的音乐，那么将其屏蔽掉
                continue;
            }

            result.add(recommendAudio);
        }

        return result;
    }
}
