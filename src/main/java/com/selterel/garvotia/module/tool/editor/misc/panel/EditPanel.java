/*
 * Contract for a panel that can report whether it is showing, be shown inside a given ViewGroup,
 * and be dismissed.
 */
package com.selterel.garvotia.module.tool.editor.misc.panel;

import android.view.ViewGroup;


import org.jetbrains.annotations.NotNull;

public interface EditPanel {
    boolean isShowing();

    void show(@NotNull ViewGroup viewGroup);

    void dismiss();
}
