/*
 * Generic tab controller parameterized by each editor's own tab enum. It switches tabs with an
 * EditorTabAction and an optional Runnable, and sets an EditorTabStyle. It also shows or dismisses
 * a yes/no prompt whose answer comes back through YesNoListener.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

public interface EditorBaseTabControl<TabType> {
    void toTab(TabType type, EditorTabAction action);
    void toTab(TabType type, EditorTabAction action, Runnable doOnEnd);
    void setTabStyle(EditorTabStyle editorTabStyle);
    void setTabStyle(EditorTabStyle editorTabStyle, boolean isInstantOut);

    void showYesNo(YesNoListener yesNoListener);
    void dismissYesNo();

    interface YesNoListener {
        void onClickYes();
        void onClickNo();
    }
}
