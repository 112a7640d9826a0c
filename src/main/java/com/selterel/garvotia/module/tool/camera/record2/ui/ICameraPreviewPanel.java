/*
 * Contract for a panel that reports whether it is shown and can be shown or hidden directly or by
 * toggle.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

public interface ICameraPreviewPanel {
    public boolean isShow();

    public void toggle(boolean show, Runnable after);

    public void setShown(boolean show);


}
