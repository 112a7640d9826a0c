/*
 * Lifecycle contract for an options dialog: show, dismiss, destroy and an active check.
 */
package com.selterel.garvotia.module.tool.music.ui;

public interface MusicOptionsDialog {
    boolean isActive();

    void destroy();

    void dismiss();

    void show();
}
