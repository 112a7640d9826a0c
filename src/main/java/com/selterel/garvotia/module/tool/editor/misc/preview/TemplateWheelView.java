/*
 * Lists the screen calls the presenter makes: binding the selected template, loading state,
 * handing over the list with the shared player and ad layout, scrolling, and page refreshes.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview;

import androidx.appcompat.app.AppCompatActivity;

import com.dordeno.vivashow.lib.ad.MixKeyMatrixEntity;
import com.dordeno.vivashow.listener.ActionCallback;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview wheel screen as its presenter drives it (TemplateWheelActivity implements it).
 */
public interface TemplateWheelView {

    void bindTemplate(VidTemplate template);

    void showLoading();

    void hideLoading();

    void showActionDialog(ActionCallback callback);

    /**
     * The presenter passes its own list, with nulls at the ad slots, an empty key list and a
     * foregroundNumber of 0.
     */
    void showTemplates(List<VidTemplate> templates, SimpleExoPlayer player, ArrayList<Integer> adItemPositionList,
                       int foregroundNumber, List<MixKeyMatrixEntity> adKeyMatrixEntityList);

    void loadMore();

    void setTextureVisible(boolean visible);

    void requestNextPage();

    void refreshItem(int pos);

    /** Whether the preview plays (the screen's own pause flag, not the activity state). */
    boolean isPreviewResumed();

    void removeTemplate(String ttid, int pos);

    /**
     * The position counts ad slots as entries.
     */
    void scrollToPosition(int position);

    void showMoreDialog();

    AppCompatActivity getActivity();
}
