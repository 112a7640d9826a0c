/*
 * Declares what the wheel screen calls on its presenter. The calls cover setup and teardown,
 * scroll and page events that start and stop the shared player, attaching page surfaces, paging in
 * more templates, and using or ad-unlocking the selected template. Positions count ad slots as
 * list entries.
 */
package com.selterel.garvotia.module.tool.editor.misc.preview;

import android.app.Activity;
import android.view.TextureView;

import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.List;

/**
 * Drives the preview wheel: the template list with its ad slots, the shared preview player, likes
 * and the hand-over of the chosen template to the gallery and editor.
 */
public interface TemplateWheelPresenter {

    void init();

    void onScrollStarted();

    void onPageChanged();

    void setPaused(boolean paused);

    /**
     * Pairs with detachTextureView for the same surface.
     */
    void attachTextureView(TextureView textureView);

    void detachTextureView(TextureView textureView);

    void unlockByAd(Activity activity, boolean isAdInsert);

    void makeTemplate(Activity activity, boolean direct, boolean fromAd);

    /** The page the next list request asks for, as the list request event carries it. */
    String getPage();

    int getNewDataCount();

    boolean isAdPosition(int position);

    void onPositionSelected(int position);

    List<VidTemplate> getTemplates();

    void onBack(Activity activity);

    void onDestroy();

    void onHostResume(Activity activity);

    void onResume();

    void onTemplateTag(String tag);
}
