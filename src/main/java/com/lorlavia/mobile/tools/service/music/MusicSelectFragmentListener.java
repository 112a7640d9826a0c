/*
 * Adds skip and close callbacks to MusicSelectListener's selection callbacks.
 */
package com.lorlavia.mobile.tools.service.music;

public interface MusicSelectFragmentListener extends MusicSelectListener {
    void onSkip();

    void onClickClose();
}
