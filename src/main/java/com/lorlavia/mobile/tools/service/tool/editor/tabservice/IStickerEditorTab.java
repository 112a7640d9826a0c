/*
 * Declares the sticker selection tab. Besides the Context, createView takes a FragmentActivity,
 * the editor type, open type, an EditorNormalTabControl, a fake layer object of type IFakeLayerApi
 * and a StickerEditorTabListener. The project of type EP is given afterwards through onLoad.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.sticker.StickerEditorTabListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;

import java.util.List;

/**
 * 贴纸选择 tab
 */
public interface IStickerEditorTab<EP, IFakeLayerApi> extends EditorBaseToolBar, IBaseKeepProguardService {

    View createView(Context context, FragmentActivity attachActivity, EditorType mEditorType, IEditorService.OpenType mOpenType, EditorNormalTabControl mEditTypeControl, IFakeLayerApi iEditorFakeLayerApi, StickerEditorTabListener mStickerEditorTabListener);

    void onLoad(EP mEditorProject);

    /**
     * Takes a list of Long values, where the filter and theme tabs take a single long.
     */
    void animSelectSticker(List<Long> mIIntentEventValue);

    void revertSticker();
}
