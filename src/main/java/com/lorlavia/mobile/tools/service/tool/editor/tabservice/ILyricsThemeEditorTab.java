/*
 * Declares the lyric theme tab. createView takes the project of type EP up front, with a long edit
 * type and an ILyricThemeListener, so no separate onLoad step is declared; animSelectTheme takes
 * one long value.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.theme.listener.ILyricThemeListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;

/**
 * 歌词主题编辑 tab
 */
public interface ILyricsThemeEditorTab<EP> extends EditorBaseToolBar, IBaseKeepProguardService {

    View createView(Context context, EP mEditorProject, long mIIntentEditType, ILyricThemeListener mILyricThemeListener);

    void animSelectTheme(long mIIntentEventValue);
}
