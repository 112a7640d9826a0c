/*
 * Declares the subtitle editing tab. createView takes the editor type, open type, a fake layer
 * object of type FakeLayerApi, an EditorNormalTabControl and a SubtitleEditorTabListener, and
 * onLoad then supplies the project of type EP.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.sticker.SubtitleEditorTabListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;

/**
 * 字幕编辑 tab
 */
public interface ISubtitleControlEditorTab<EP, FakeLayerApi> extends EditorBaseToolBar, IBaseKeepProguardService {

    /**
     * The listener keeps the parameter name used by the cover tab, but its type here is
     * SubtitleEditorTabListener.
     */
    View createView(Context context, EditorType mEditorType, IEditorService.OpenType mOpenType, FakeLayerApi iEditorFakeLayerApi, EditorNormalTabControl mEditTypeControl, SubtitleEditorTabListener mSubItemsEditorTabListener);

    void onLoad(EP mEditorProject);

    void revertTitle();
}
