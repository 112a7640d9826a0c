/*
 * Contract for the header view of the music browser, which holds an audio list, a tag list and a
 * current class. MusicBrowseCallback declares no methods, so setListener accepts any of its
 * sub-interfaces. MusicBrowseListener adds list-shown, pick, preview, download, tag and next
 * callbacks, and MusicDialogController.MusicPanelListener is another sub-interface.
 */
package com.selterel.garvotia.module.tool.music.ui;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicTagBean;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.MusicClassBean;

import java.util.List;
import java.util.Map;

public interface MusicHeaderView {
    /**
     * Empty marker type: a holder must cast to a sub-interface such as MusicBrowseListener before
     * it can call anything on it.
     */
    interface MusicBrowseCallback {}

    interface MusicBrowseListener extends MusicBrowseCallback {
        void onListShown();

        void onAudioPicked(AudioBean audio, int selection);

        void onAudioPreview(AudioBean audio);

        void onAudioDownload(AudioBean audio);

        void onTagSelected(int position, MusicTagBean bean);

        void onClickNext();
    }

    void clearAll();

    void setSelectListener(com.selterel.garvotia.module.tool.music.ui.AudioSelectListener listener);

    void showEmpty();

    void hideEmpty();

    void setCurrentIndex(int index);

    void updateRange(int time, int media);

    void addAudio(AudioBean audio);

    void removeAudio(AudioBean audio);

    void setListener(MusicBrowseCallback listener);

    AudioSelectListener getSelectListener();

    void setLoading(boolean loading);

    void refresh();

    void setCollectionVisible(boolean visible);

    void setRecommendVisible(boolean visible);

    MusicClassBean.ClassListBean.ClassBean getCurrentClass();

    void onSelectMusic(MediaItem item, int start, int position, String lrc);

    /**
     * The list comes together with a map from String keys to TopMediaItem; getAudioList returns
     * the list.
     */
    void setAudioData(List<AudioBean> list, Map<String, TopMediaItem> mediaItems);

    List<AudioBean> getAudioList();

    void setTags(List<MusicTagBean> list);
}
