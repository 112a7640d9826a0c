/*
 * Declares the theme selection tab. createView builds the View from the editor type, open type, an
 * EditorNormalTabControl and a ThemeEditorTabListener, and the project of type EP follows through
 * onLoad. Besides the two animSelect methods taking a long, it exposes onYesClicked and
 * onNoClicked, which take no arguments.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.theme.listener.ThemeEditorTabListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;

/**
 * 主题选择 tab
 */
public interface IThemeEditorTab<EP> extends EditorBaseToolBar, IBaseKeepProguardService {

    View createView(Context context, EditorType mEditorType, IEditorService.OpenType mOpenType, EditorNormalTabControl mEditTypeControl, ThemeEditorTabListener mThemeEditorTabListener);

    void onLoad(EP mEditorProject);

    void animSelectFilter(long mIIntentEventValue);

    void animSelectTheme(long themeId);

    void onYesClicked();

    void onNoClicked();
}
