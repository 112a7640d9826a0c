/*
 * Contract for the sticker tool inside the camera preview. It sets icons and the selected
 * template, takes sticker data as package groups or a flat template list, refreshes single
 * templates, shows tips, the no-network state, loading and the creator name, and switches between
 * showing stickers and closed.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import com.dordeno.vivashow.template.TemplatePackageList;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.List;

public interface ICameraPreviewStickerTool {
    void setStickerIcon(VidTemplate page);

    //设置选中选项
    void setSelect(VidTemplate page);

    void setTemplateIcon(VidTemplate page);

    //设置贴图数据
    void setStickerData(TemplatePackageList stickers);

    /**
     * This overload takes a flat template list rather than grouped package data.
     */
    void setStickerData(List<VidTemplate> templates);

    /**
     * Refreshes one template's display without replacing the data.
     */
    void updateTemplate(VidTemplate page);

    void showTips(String title);

    void showNoNetworkState();

    void hideTips();

    void setLoading(boolean show);

    void setCreatorName(boolean show, String name);

    public enum ViewState {Show_Sticker, Close}

    ViewState getViewState();

    void setViewState(ViewState viewState);
}
