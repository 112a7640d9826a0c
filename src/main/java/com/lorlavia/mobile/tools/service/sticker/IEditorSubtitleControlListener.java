/*
 * Callback contract that lets a subtitle control panel hide itself and reach a FragmentManager.
 */
package com.lorlavia.mobile.tools.service.sticker;

import androidx.fragment.app.FragmentManager;

public interface IEditorSubtitleControlListener {
    void hide();
    FragmentManager getFragmentManager();
}
