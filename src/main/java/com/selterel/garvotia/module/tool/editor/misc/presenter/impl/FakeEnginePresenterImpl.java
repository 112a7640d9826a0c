/*
 * Builds the engine layer view and keeps it redrawn in step with the engine. It inflates the layer
 * from a layout, then registers listeners on playback data, on the bubble data outputs and on the
 * selection outputs. Window resizes and any subtitle or sticker change invalidate the layer, and a
 * selection change first hands the new object to the layer. The bubble API and the cover-subtitle
 * API each receive the same two listener instances, so both sources drive one layer.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.api.data.DataListener;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;
import com.selterel.mobile.engineapi.api.subtitle.output.BubbleDataOutput;
import com.selterel.mobile.engineapi.api.subtitle.output.FakeObjectPairListener;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.presenter.FakeLayerPresenter;
import com.selterel.garvotia.module.tool.editor.misc.selectbox.FakeEngineLayer;

import java.util.List;

public class FakeEnginePresenterImpl implements FakeLayerPresenter {

    public static final String TAG = "FakeLayerPresenterHelperImpl";

    /**
     * This object is not read by any code shown here.
     */
    public FakeLayerPresenterCallback request;
    /**
     * The listeners read this field each time an event arrives, so they act on whichever layer
     * createFakeLayer produced most recently.
     */
    public FakeEngineLayer layer;
    public IEnginePro engine;

    public FakeEnginePresenterImpl(FakeLayerPresenterCallback request) {
        this.request = request;
    }

    public Context context;
    @Override
    public FakeEngineLayer createFakeLayer(Context context,IPlayerApi.PlayerControl player, IEnginePro engine) {
        this.context = context;
        this.engine = engine;
        // With a null root no layout params are inherited, and the cast requires the layout's root
        // element to be a FakeEngineLayer, or a ClassCastException follows.
        layer = (FakeEngineLayer) View.inflate(context,R.layout.sticker_fake_layer, null);

        // Only a window-size change matters to the layer's drawing; play state, progress, frame
        // size and cover progress are ignored.
        engine.getDataApi().getPlaybackData().getListeners().register(new DataListener() {
            @Override public void onPlayStateChanged(boolean isPlaying) {
            }

            @Override public void onTotalProgressChanged(int totalProgress) {
            }

            @Override public void onProgressChanged(int progress) {
            }

            @Override public void onFrameSizeChanged(int frameWidth, int frameHeight) {
            }

            @Override public void onWindowSizeChanged(Rect videoWindow) {
                layer.invalidate();
            }

            @Override public void onCoverProgressChanged(int coverProgress) {

            }
        });

        // Every add, remove, change or list load for subtitles and stickers causes a full redraw.
        // The generic object list callbacks are left empty, so changes reported only through them
        // do not redraw.
        BubbleDataOutput bubbleOutput = new BubbleDataOutput() {
            @Override public void onSubtitleAdded(SubtitleFObject subtitleQObject) {
                layer.invalidate();
            }

            @Override public void onSubtitleRemoved(SubtitleFObject subtitleQObject) {
                layer.invalidate();
            }

            @Override public void onSubtitleChanged(SubtitleFObject subtitleQObject, SubtitleChangedContent content) {
                layer.invalidate();
            }

            @Override public void onSubtitleListLoaded(List<SubtitleFObject> list) {
                layer.invalidate();
            }

            @Override public void onStickerRemoved(StickerFObject stickerQObject) {
                layer.invalidate();
            }

            @Override public void onStickerChanged(StickerFObject stickerQObject) {
                layer.invalidate();
            }

            @Override public void onStickerAdded(StickerFObject stickerQObject) {
                layer.invalidate();
            }

            @Override public void onStickerListLoaded(List<StickerFObject> list) {
                layer.invalidate();
            }

            @Override public void onObjectListLoaded(List<FakeObject> list) {
            }

            @Override public void onObjectListUpdated(List<FakeObject> list) {
            }
        };
        // One output instance is registered with both APIs, so edits from either source redraw the
        // same layer.
        engine.getBubbleApi().getDataApi().getOutput().register(bubbleOutput);
        engine.getCoverSubtitleAPI().getDataApi().getOutput().register(bubbleOutput);

        FakeObjectPairListener pairListener = new FakeObjectPairListener() {
            @Override
            public void onPairChanged(FakeObject selectObject, FakeObject lastSelect) {
                // The selection is set before invalidate, so the next draw already uses the new
                // object; the previous selection is not used.
                layer.setSelectObject(selectObject);
                layer.invalidate();
            }
        };
        engine.getBubbleApi().getBubbleInputApi().getOutput().register(pairListener);
        engine.getCoverSubtitleAPI().getBubbleInputApi().getOutput().register(pairListener);

        return layer;
    }

    /**
     * Leaves request null; createFakeLayer does not read request, so it still works.
     */
    public FakeEnginePresenterImpl() {}
}
