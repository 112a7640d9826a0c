/*
 * Contract for a panel shown inside a parent ViewGroup, dismissed later, with a dismissal
 * listener.
 */
package com.selterel.library.gallery.panel;

import android.view.ViewGroup;

public interface Panel {

    boolean isShowing();

    void setDismissListener(DismissListener listener);

    void show(ViewGroup root);

    void dismiss();

    interface DismissListener {
        void onDismiss();
    }
}
