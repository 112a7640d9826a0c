/*
 * Declares the filter selection tab. createView receives the project of type EP, a long edit type
 * and an IFilterTabListener, and the built tab is then driven through resetFilter and
 * animSelectFilter.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.filter.listener.IFilterTabListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;

/**
 * 滤镜选择 tab
 */
public interface IFilterEditorTab<EP> extends EditorBaseToolBar, IBaseKeepProguardService {

    View createView(Context context, EP mEditorProject, long mIIntentEditType, IFilterTabListener mFilterTabListener);

    void resetFilter();

    void animSelectFilter(long mIIntentEventValue);
}
