/*
 * Binds EditorBaseTabControl to the normal editor's eight tabs, from Close through Cover.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

public interface EditorNormalTabControl extends EditorBaseTabControl<EditorNormalTabControl.TabType> {
    enum TabType{
        Close,
        Theme,
        Filter,
        Music,
        Sticker,
        SubtitleControl,
        TrimCrop,
        Cover,
    }
}
