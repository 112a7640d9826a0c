package com.selterel.garvotia.module.tool.music.presenter;

import com.selterel.garvotia.module.tool.music.ui.AudioListView;
import com.selterel.garvotia.module.tool.music.ui.AudioSelectListener;
import com.selterel.garvotia.module.tool.music.ui.MusicListPanel;
import com.selterel.garvotia.module.tool.music.ui.MusicPanel;
import com.selterel.garvotia.module.tool.music.ui.MusicPlaylistView;
import com.selterel.garvotia.module.tool.music.ui.impl.MusicSkipDialog;

/**
 * Supplies the listeners for the music list, local playlist, player, tools, skip dialog and audio
 * selection. It follows the host lifecycle through onPause, onResume and onDestroy.
 */
public interface MusicSelectPresenter {
    void setForTrim(boolean isForTrim);

    AudioListView.MusicListListener getMusicListListener();

    MusicSkipDialog.OnSkipListener getSkipListener();

    /**
     * Returns true when the presenter has handled the back press.
     */
    boolean onBackPressed();

    MusicPlaylistView.LocalMusicListener getLocalMusicListener();

    AudioSelectListener getAudioSelectListener();

    MusicPanel.MusicPlayerListener getMusicPlayerListener();

    MusicListPanel.MusicToolListener getMusicToolListener();

    void onDestroy();

    void onPause();

    void onResume();

}
