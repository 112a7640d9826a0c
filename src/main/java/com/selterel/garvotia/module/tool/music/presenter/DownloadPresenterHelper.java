/*
 * Declares the audio download entry point, plus MusicPlayHost, a single object that exposes the
 * media presenter, music library bean, music panel, play helper and activity.
 */
package com.selterel.garvotia.module.tool.music.presenter;

import androidx.fragment.app.FragmentActivity;

import com.lorlavia.mobile.tools.service.editor.IMusicLibraryBean;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.module.MusicPlayHelper;
import com.selterel.garvotia.module.tool.music.ui.MusicPanel;

public interface DownloadPresenterHelper {

    void downloadAudio(AudioBean audioBean, boolean recoverVolume);

    interface MusicPlayHost {
        MediaPresenterHelper getMediaPresenter();
        IMusicLibraryBean getMusicLibraryBean();
        MusicPanel getMusicPanel();
        MusicPlayHelper getMusicPlayHelper();
        FragmentActivity getActivity();
    }
}
