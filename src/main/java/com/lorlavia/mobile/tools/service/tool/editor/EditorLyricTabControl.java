/*
 * Binds EditorBaseTabControl to the lyric editor's tab set: Close, Cover and LyricTheme.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

public interface EditorLyricTabControl extends EditorBaseTabControl<EditorLyricTabControl.TabType> {
    enum TabType{
        Close,
        Cover,
        LyricTheme,
    }
}
