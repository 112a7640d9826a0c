/*
 * Describes IFilterEditorTab as a SERVICE leaf implemented by FilterEditorTabImpl under
 * ThemeEditorRouter, a branch it shares with the ILyricsThemeEditorTab, ITemplateThemeEditorTab
 * and IThemeEditorTab leaves.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of FilterEditorTabImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_lorlavia_mobile_tools_service_tool_editor_tabservice_IFilterEditorTab implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        // The branch is a plain string, so the compiler will not catch a misspelling.
        return new TreeLeaf(LeafType.SERVICE, com.lorlavia.mobile.tools.service.tool.editor.tabservice.IFilterEditorTab.class, com.selterel.garvotia.tool.theme.FilterEditorTabImpl.class, "", new TreeBranch("com.selterel.garvotia.tool.theme.ThemeEditorRouter"));
    }
}
