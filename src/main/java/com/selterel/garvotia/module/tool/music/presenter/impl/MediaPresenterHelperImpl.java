/*
 * Manages the music picker's selection state, trim range and list labels on behalf of a view,
 * forwarding loading, searching and sorting to local, network, list and history helpers. The
 * constructor wires a callback into each helper, and those callbacks push results back to the view
 * or update shared fields. Picking a local MediaItem (isSelected) or a network AudioBean
 * (onItemLongClick) clears the other kind of selection and resets start and end. Those bounds are
 * then limited by maxDuration, so setRange needs to be called before any selection.
 */
package com.selterel.garvotia.module.tool.music.presenter.impl;

import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.lorlavia.mobile.tools.service.editor.IMusicLibraryBean;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.selterel.garvotia.module.tool.music.R;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;
import com.selterel.garvotia.module.tool.music.module.LocalMusicDataHelper;
import com.selterel.garvotia.module.tool.music.module.MusicEventTracker;
import com.selterel.garvotia.module.tool.music.module.MusicHistoryDataHelper;
import com.selterel.garvotia.module.tool.music.module.MusicListHelper;
import com.selterel.garvotia.module.tool.music.module.NetMusicDataHelper;
import com.selterel.garvotia.module.tool.music.presenter.MediaPresenterHelper;

import java.util.List;
import java.util.Map;

public class MediaPresenterHelperImpl implements MediaPresenterHelper {
    public MediaPresenterHelper.ViewProvider view;
    public LocalMusicDataHelper localHelper;
    public MusicListHelper dataManager;
    public NetMusicDataHelper netHelper;
    public MusicHistoryDataHelper historyHelper;
    public MediaItem selectedMedia;
    public AudioBean selectedAudio;
    public int maxDuration;
    public int limit;
    public int start;
    public int end;
    /**
     * Shared by three loaders: the network class list, the tag list and the history list each
     * overwrite it. History sets only this key and leaves sortKey as it was.
     */
    public String listKey;
    public String sortKey;

    public MediaPresenterHelperImpl(MediaPresenterHelper.ViewProvider view) {
        this.view = view;
        localHelper = new LocalMusicDataHelper();
        // This listener reads netHelper, historyHelper and dataManager from fields that are
        // assigned further down in this constructor. It relies on those fields being set before it
        // fires.
        localHelper.setListener(new LocalMusicDataHelper.LocalMusicListener() {
            @Override
            public void onTopMusicLoaded(List<TopMediaItem> topMediaItems) {
                netHelper.attachTopMediaItems(topMediaItems);
                historyHelper.bindTopMediaItems(topMediaItems);
                dataManager.applyTopMediaItems(topMediaItems);
                historyHelper.bindTopMediaItems(topMediaItems);
                if (selectedAudio == null) {
                    return;
                }
                // Reattaches the downloaded file to the current network selection.
                // TopMediaItem.mediaId is compared with the audio id as a string. For example,
                // audio id 1024 matches an item whose mediaId is "1024". Only the first match is
                // used.
                for (TopMediaItem item : topMediaItems) {
                    if (item.mediaId.equals(String.valueOf(selectedAudio.getNetBean().getAudioid()))) {
                        selectedAudio.setTopMediaItem(item);
                        break;
                    }
                }
            }

            @Override
            public void onLocalMusicLoaded(List<MediaItem> mediaItems, boolean showToast) {
                // The playlist view may be absent, so the list is only shown when it exists. The
                // toast is independent of that check.
                if (MediaPresenterHelperImpl.this.view.getMusicPlaylistView() != null) {
                    MediaPresenterHelperImpl.this.view.getMusicPlaylistView().showLocalMusic(mediaItems);
                }
                if (showToast) {
                    ToastUtils.showToastWithTypeAndDuration(ContextHolder.getContext(),
                            view.getFragment().getResources().getString(R.string.module_tool_music_scan_finish) , 0,
                            ToastUtils.ToastType.SUCCESS);
                }
            }

            @Override
            public void onSortTypeChanged(LocalMusicDataHelper.SortType sortType) {
                MediaPresenterHelperImpl.this.view.getMusicPlaylistView().updateSortIcon(sortType);
            }
        });
        dataManager = new MusicListHelper(view.getEditorType());
        // listener is a field initializer, so it has already been built when the constructor body
        // runs here.
        dataManager.setCallback(listener);
        netHelper = new NetMusicDataHelper(view.getEditorType());
        netHelper.setListener(new NetMusicDataHelper.NetMusicCallback() {
            @Override
            public void onClassAudios(List<AudioBean> data) {
                // getCategoryId and getCategoryName return these two keys, taken from whichever list loaded
                // last.
                listKey = String.valueOf(netHelper.getRecommendId());
                sortKey = dataManager.getTagName();
            }

            @Override
            public List<TopMediaItem> getTopMediaItems() {
                return localHelper.getTopMediaItems();
            }

            @Override
            public void onSearchResult(String keyword, List<AudioBean> resultList) {
                // Results shown to the user come from the local library. The network list only
                // decides whether "yes" or "no" is tracked: "yes" needs a non-null, non-empty
                // list.
                List<MediaItem> mediaList = localHelper.searchLocalMusic(keyword);
                if (view.getAudioListView() != null) {
                    view.getAudioListView().setSearchResultShown(true);
                    view.getAudioListView().showSearchResults(keyword, mediaList);
                    MusicEventTracker.getInstance().trackSearchResult(keyword,
                            resultList != null && resultList.size() > 0 ? "yes" : "no");
                }
            }

            @Override
            public void onHotMusic(HotMusicDataBean bean) {
                // The computed size is not used
                if (bean != null && (bean.getMusicClassBean() == null || bean.getMusicClassBean().getData() == null
                        || bean.getMusicClassBean().getData().getData() == null
                        || bean.getMusicClassBean().getData().getData().size() == 0)
                        && bean.getRecommendLyricInfoEntity() != null
                        && bean.getRecommendLyricInfoEntity().getData() != null
                        && bean.getRecommendLyricInfoEntity().getData().getAudiolistX() != null) {
                    bean.getRecommendLyricInfoEntity().getData().getAudiolistX().size();
                }
            }

            @Override
            public void onPageChanged(int current, int count) {
                if (view.getAudioListView() != null) {
                    view.getAudioListView().updateFavorite(current, count);
                }
            }
        });
        // Both the history callback and the network callback get top items from localHelper, so
        // every helper sees a single shared list.
        historyHelper = new MusicHistoryDataHelper();
        historyHelper.setCallback(new MusicHistoryDataHelper.HistoryCallback() {
            @Override
            public void onDataLoaded(List<AudioBean> data) {
                listKey = "history";
            }

            @Override
            public List<TopMediaItem> getTopMediaItems() {
                return localHelper.getTopMediaItems();
            }
        });
    }

    @Override
    public void loadLocalMusic() {
        // Clears both selections and resets the trim window to the full allowed length. Both
        // selection methods call it to start from a known state.
        selectedMedia = null;
        selectedAudio = null;
        start = 0;
        // End goes back to maxDuration, so setRange must run first for end to mean anything.
        // With maxDuration still 0, end becomes 0.
        end = maxDuration;
    }

    @Override
    public IMusicLibraryBean getMusicLibraryBean() {
        // Each selection path nulls the other field, so at most one of these is set at a time.
        // Local media is checked first.
        if (selectedMedia != null) {
            return selectedMedia;
        } else if (selectedAudio != null) {
            return selectedAudio;
        } else {
            return null;
        }
    }

    @Override
    public void setRange(int duration, int limit) {
        this.maxDuration = duration;
        this.limit = limit;
    }

    @Override
    public void refresh() {
        // Switches the local sort order; the new order comes back through onSortTypeChanged.
        localHelper.toggleSortType();
    }

    @Override
    public List<MediaItem> getLocalMusicList() {
        return localHelper.getLocalMediaItems();
    }

    @Override
    public void setEditMode(boolean showToast) {
        // Starts a local library scan. The flag is handed back in onLocalMusicLoaded to decide
        // whether the "scan finished" toast appears.
        localHelper.scanLocalMusic(showToast);
    }

    @Override
    public void loadTopMusic(LocalMusicDataHelper.TopMusicCallback callback) {
        localHelper.loadTopMusic(callback);
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public boolean isSelected(MediaItem mediaItem) {
        // Works as a toggle despite the name: it returns true when the item becomes selected and
        // false when it is deselected.
        selectedAudio = null;
        // Tapping the item that is already selected clears its flag and both views' highlights,
        // then resets state through loadLocalMusic.
        if (selectedMedia != null && selectedMedia.mediaId.equals(mediaItem.mediaId)) {
            mediaItem.isSelected = false;
            if (view.getMusicPlaylistView() != null) {
                view.getMusicPlaylistView().setSelectedItem(null);
            }
            if (view.getAudioListView() != null) {
                view.getAudioListView().setSelectedItem(null);
            }
            loadLocalMusic();
            return false;
        } else {
            selectedMedia = mediaItem;
            start = 0;
            // The end is limited to the shorter of the item and maxDuration. With maxDuration
            // 30000, an item of length 12000 gives end 12000, while one of length 45000 gives
            // 30000.
            if (mediaItem.duration < maxDuration) {
                end = (int) mediaItem.duration;
            } else {
                end = maxDuration;
            }
            return true;
        }
    }

    @Override
    public void onItemClick(int position, AudioBean audioBean) {
        if (audioBean != null && audioBean.getNetBean() != null) {
            String audioid = audioBean.getNetBean().getAudioid();
            // Favorites are only updated for ids made only of digits. "1024" passes, while "" or
            // "a1" is skipped before reaching dataManager.
            if (!TextUtils.isEmpty(audioid) && TextUtils.isDigitsOnly(audioid)) {
                dataManager.updateFavorite(audioBean, position);
            }
        }
    }

    @Override
    public boolean hasLocalMusic() {
        // Returns the local helper's busy flag as reported by isBusy.
        return localHelper.isBusy();
    }

    @Override
    public void selectAudio(AudioBean audioBean) {

    }

    @Override
    public boolean onItemLongClick(int position, AudioBean data) {
        selectedMedia = null;
        // Both beans need a non-null net bean, and the selected one needs a non-null id, or this
        // comparison throws. Long-pressing the selected audio again deselects it.
        if (selectedAudio != null && selectedAudio.getNetBean().getAudioid().equals(data.getNetBean().getAudioid())) {
            if (view.getAudioListView() != null) {
                view.getAudioListView().setSelectedAudio(null);
            }
            loadLocalMusic();
            return false;
        } else {
            // The reset must happen before selectedAudio is assigned, because loadLocalMusic nulls
            // selectedAudio.
            loadLocalMusic();
            selectedAudio = data;
            // The end is only narrowed when a downloaded file is attached and shorter than
            // maxDuration. Otherwise it stays at maxDuration from the reset.
            if (data.getTopMediaItem() != null) {
                if (data.getTopMediaItem().duration < maxDuration) {
                    end = (int) data.getTopMediaItem().duration;
                }
            }
            return true;
        }
    }

    @Override
    public String getCategoryId() {
        return listKey;
    }

    @Override
    public String getCategoryName() {
        return sortKey;
    }

    @Override
    public List<MediaItem> getMusicList(String keyword) {
        return localHelper.searchLocalMusic(keyword);
    }

    @Override
    public void search(String keyword) {
        // Always asks for the first page. Further pages come from release, which calls
        // loadMoreSearch.
        netHelper.searchAudio(keyword, 1);
    }

    @Override
    public void release() {
        netHelper.loadMoreSearch();
    }

    @Override
    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public void setStart(int start) {
        this.start = start;
    }

    public final MusicListHelper.Callback listener = new MusicListHelper.Callback() {


        @Override
        public void onHotMusic(HotMusicDataBean bean) {
            // The computed size is not used
            if (bean != null && (bean.getMusicClassBean() == null || bean.getMusicClassBean().getData() == null
                    || bean.getMusicClassBean().getData().getData() == null
                    || bean.getMusicClassBean().getData().getData().size() == 0)
                    && bean.getRecommendLyricInfoEntity() != null
                    && bean.getRecommendLyricInfoEntity().getData() != null
                    && bean.getRecommendLyricInfoEntity().getData().getAudiolistX() != null) {
                bean.getRecommendLyricInfoEntity().getData().getAudiolistX().size();
            }
        }

        @Override
        public void onMusicUpdated(List<AudioBean> list) {
            // Unlike onClassAudios, which takes its id from netHelper, this path takes the
            // category id from the tag key.
            listKey = String.valueOf(dataManager.getTagKey());
            sortKey = dataManager.getTagName();
        }

        @Override
        public void onMusicLoaded(List<AudioBean> list) {

        }

        @Override
        public Map<String, TopMediaItem> getTopMediaMap() {
            return localHelper.getTopMediaMap();
        }

        @Override
        public List<TopMediaItem> getTopMediaItems() {
            return localHelper.getTopMediaItems();
        }
    };
}
