/*
 * Contract for the filter tool. It shows or hides itself, selects and applies filter templates
 * from separate filter and effect lists, applies a value at a screen point, sets filter alpha and
 * switches the camera touch mode.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.camera.record2.view.CameraTouchView;

import java.util.List;

public interface ICameraPreviewFilterTool {
    public enum ViewState {Show, Gone}

    void setViewState(ViewState viewState);

    ViewState getViewState();

    void setFilterIcon(VidTemplate filter);

    void selectFilter(VidTemplate filter);

    void applyFilter(VidTemplate filter);

    void setFilterData(List<VidTemplate> filters, List<VidTemplate> effects);

    void updateFilterData(List<VidTemplate> filters, List<VidTemplate> effects);

    /**
     * Takes a value together with x and y coordinates, unlike applyFilter, which takes a template.
     */
    void applyFilterAt(float value, int x, int y);

    void setFilterAlpha(float value);

    void setTouchMode(CameraTouchView.Mode mode);
}
