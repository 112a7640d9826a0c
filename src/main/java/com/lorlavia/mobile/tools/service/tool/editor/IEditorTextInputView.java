/*
 * Text input dialog contract: newInstance creates a view, show displays it through a
 * FragmentManager with starting text, and Listener receives the finished text or a cancel.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

import androidx.fragment.app.FragmentManager;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

public interface IEditorTextInputView extends IBaseKeepProguardService {
    IEditorTextInputView newInstance();
    void show(FragmentManager fragmentManager, String text, Listener listener);

    interface Listener {
        void onDone(String text);
        void onCancel();
    }
}
