/*
 * Declares the music selection tab. createView needs only a Context and a MusicFragmentListener,
 * and the project of type EP arrives later through onLoad, together with a MusicBean and a list of
 * RecordClip. The other methods update, select or reset music after loading.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.lorlavia.mobile.tools.service.music.MusicFragmentListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;

import java.util.List;

/**
 * 音乐选择 tab
 */
public interface IMusicEditorTab<EP> extends EditorBaseToolBar, IBaseKeepProguardService {

    View createView(Context context, MusicFragmentListener mMusicFragmentListener);

    void onLoad(EP mEditorProject, MusicBean mMusicBean, List<RecordClip> mRecordClipList);

    void updateMusicUI(MediaItem mediaItem);

    void selectMastMusic();

    void onSelectMusic(MediaItem mediaItem, int mSelectItemIndex, int mIntentSelectPosition);

    /**
     * This overload differs from the one above by an extra String media ID, with the first int
     * taken as a music type.
     */
    void onSelectMusic(MediaItem mediaItem, int mMusicType, int mSelectItemIndex, String mediaID);

    void resetMusic();

    void selectMusic();
}
