/*
 * Declares the controller for the music selection screen. It hands out listeners for the audio
 * list, playlist, lyrics, player panel, list panel and skip dialog. It also receives the screen's
 * pause, resume, destroy and back-press events.
 */
package com.selterel.garvotia.module.tool.music.presenter;

import com.selterel.garvotia.module.tool.music.ui.AudioListView;
import com.selterel.garvotia.module.tool.music.ui.AudioSelectListener;
import com.selterel.garvotia.module.tool.music.ui.MusicListPanel;
import com.selterel.garvotia.module.tool.music.ui.MusicPanel;
import com.selterel.garvotia.module.tool.music.ui.MusicPlaylistView;
import com.selterel.garvotia.module.tool.music.ui.impl.MusicSkipDialog;

public interface MusicSelectPresenter {
    void stopPlaybackAndHide(boolean isForTrim);

    AudioListView.Listener getAudioListListener();

    MusicSkipDialog.OnSkipListener getSkipListener();

    boolean onBackPressed();

    MusicPlaylistView.Listener getPlaylistListener();

    AudioSelectListener getLyricsListener();

    MusicPanel.MusicPlayerListener getPanelListener();

    MusicListPanel.Listener getListListener();

    void onDestroy();

    void onPause();

    void onResume();

}
