/*
 * Pairs a toolbar service with the view it made, as two public mutable fields with no logic;
 * callers set and read both directly.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab;

import android.view.View;

import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;

/**
 * One tab of an editor: the tab service (told when it is shown or hidden) and the view it made
 * for the editor's panel.
 */
public class EditorTab<T extends EditorBaseToolBar, V extends View> {
    public T tab;
    public V view;
}
