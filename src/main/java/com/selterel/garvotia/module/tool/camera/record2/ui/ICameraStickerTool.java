/*
 * Contract for a sticker tool with the same members as the preview sticker tool, declared with its
 * view-state enum first: icons, the selected template, sticker data as packages or a flat list,
 * tips, the no-network state, loading, the creator name and the view state.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import com.dordeno.vivashow.template.TemplatePackageList;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.List;

public interface ICameraStickerTool {
    public enum ViewState {Show_Sticker, Close}

    void setStickerIcon(VidTemplate page);

    //设置选中选项
    void setSelect(VidTemplate page);

    void setTemplateIcon(VidTemplate page);

    //设置贴图数据
    void setStickerData(TemplatePackageList stickers);

    void setStickerData(List<VidTemplate> templates);

    void updateTemplate(VidTemplate page);

    void showTips(String title);

    void showNoNetworkState();

    void hideTips();

    void setLoading(boolean show);

    void setCreatorName(boolean show, String name);

    ViewState getViewState();

    void setViewState(ViewState viewState);
}
