/*
 * Declares the template theme tab. The project of type EP, a long edit type and an
 * ITemplateThemeTabListener all go to createView, so no onLoad is declared, and both animSelect
 * methods take one long value.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.theme.listener.ITemplateThemeTabListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;

/**
 * 主题选择 tab
 */
public interface ITemplateThemeEditorTab<EP> extends EditorBaseToolBar, IBaseKeepProguardService {

    View createView(Context context, EP mEditorProject, long mIIntentEditType, ITemplateThemeTabListener mThemeEditorTabListener);

    void applyLastThemeObject();

    void animSelectFilter(long ThemeStyle);

    void animSelectTheme(long themeId);
}
