/*
 * Declares the trim tab, whose createView needs only a Context and an EditorNormalTabControl. The
 * project of type EP is handed over afterwards through onLoad.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;

/**
 * 裁剪 tab
 */
public interface ITrimEditorTab<EP> extends EditorBaseToolBar, IBaseKeepProguardService {

    View createView(Context context, EditorNormalTabControl mEditTypeControl);

    void onLoad(EP mEditorProject);
}
