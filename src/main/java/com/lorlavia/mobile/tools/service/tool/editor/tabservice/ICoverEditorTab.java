/*
 * Declares the cover settings tab with generic project type EP and fake layer type FakeLayerApi. A
 * caller builds the tab's View through one of two createView overloads, passing the editor type,
 * open type, fake layer object and a listener, then hands over the project through onLoad.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.sticker.IEditorSubtitleControlListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;

/**
 * 封面设置 tab
 */
public interface ICoverEditorTab<EP, FakeLayerApi> extends EditorBaseToolBar, IBaseKeepProguardService {

    View createView(Context context, EditorType mEditorType, IEditorService.OpenType mOpenType, FakeLayerApi iEditorFakeLayerApi, EditorLyricTabControl mEditTypeControl, IEditorSubtitleControlListener mSubItemsEditorTabListener);

    /**
     * Same as the overload above, but takes an EditorNormalTabControl instead of an
     * EditorLyricTabControl, so the static type of that argument picks which one runs.
     */
    View createView(Context context, EditorType mEditorType, IEditorService.OpenType mOpenType,FakeLayerApi iEditorFakeLayerApi, EditorNormalTabControl mEditTypeControl, IEditorSubtitleControlListener mSubItemsEditorTabListener);

    void onLoad(EP mEditorProject);
}
