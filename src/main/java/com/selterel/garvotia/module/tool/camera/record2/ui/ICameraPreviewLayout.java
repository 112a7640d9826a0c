/*
 * Contract for the preview layout: a spacing height, visibility switches for the top, filter,
 * bottom, speed, countdown and beauty areas, and one call that hides them all.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

public interface ICameraPreviewLayout {
    public void setSpacing(int height);

    public void setTopVisible(boolean visible);

    public void setFilterVisible(boolean visible);

    public void setBottomVisible(boolean visible);

    public void setSpeedVisible(boolean visible);

    public void setCountdownVisible(boolean visible);

    public void setBeautyVisible(boolean visible);

    public void hideAll();
}
