/*
 * Declares the presenter contract for the music list. It covers loading local and top music,
 * tracking the selected item and its start and end range, handling item clicks, long clicks and
 * search, and releasing resources. An implementation reaches its UI through ViewProvider, which
 * supplies the fragment, both panels, the playlist and audio list views, and the editor type for
 * the current screen. getMusicList takes a source-app string that the implementation uses to
 * filter the list.
 */
package com.selterel.garvotia.module.tool.music.presenter;

import androidx.fragment.app.Fragment;

import com.lorlavia.mobile.tools.service.editor.IMusicLibraryBean;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.module.LocalMusicDataHelper;
import com.selterel.garvotia.module.tool.music.ui.AudioListView;
import com.selterel.garvotia.module.tool.music.ui.MusicListPanel;
import com.selterel.garvotia.module.tool.music.ui.MusicPanel;
import com.selterel.garvotia.module.tool.music.ui.MusicPlaylistView;

import java.util.List;

public interface MediaPresenterHelper {

    void loadLocalMusic();

    IMusicLibraryBean getMusicLibraryBean();

    /**
     * Sets the longest and the shortest range (ms), while setStart and setEnd each change one end.
     */
    void setRange(int start, int end);

    void refresh();

    List<MediaItem> getLocalMusicList();

    void setEditMode(boolean enabled);

    void loadTopMusic(LocalMusicDataHelper.TopMusicCallback callbackListener);

    int getEnd();

    int getStart();

    boolean isSelected(MediaItem mediaItem);

    void onItemClick(int position, AudioBean audioBean);

    /**
     * Reports whether the local scan or the top-music load is still running.
     */
    boolean hasLocalMusic();

    boolean onItemLongClick(int position, AudioBean audioBean);

    String getCategoryId();

    String getCategoryName();

    void selectAudio(AudioBean audioBean);

    List<MediaItem> getMusicList(String prohibitSourceApp);

    void search(String keyword);

    void release();

    void setEnd(int end);

    void setStart(int start);

    interface ViewProvider {
        Fragment getFragment();
        MusicListPanel getMusicListPanel();
        MusicPanel getMusicPanel();
        EditorType getEditorType();
        MusicPlaylistView getMusicPlaylistView();
        AudioListView getAudioListView();
    }
}
