/*
 * Extends MusicSelectListener with callbacks for dismissal and a cleared selection.
 */
package com.lorlavia.mobile.tools.service.music;

public interface MusicDialogSelectionListener extends MusicSelectListener {

    void onDismiss();

    void onSelectionClear();
}
