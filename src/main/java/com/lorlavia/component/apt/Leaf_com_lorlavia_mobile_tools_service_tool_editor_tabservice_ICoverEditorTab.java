/*
 * Describes ICoverEditorTab as a SERVICE leaf implemented by CoverEditorTabImpl, with an empty
 * path.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of CoverEditorTabImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_lorlavia_mobile_tools_service_tool_editor_tabservice_ICoverEditorTab implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        // The branch, ModuleToolEditorRouterMap, is the same string the IEditorService,
        // ITrimEditorTab and UCenterFragment leaves use, so renaming that class means changing all
        // four.
        return new TreeLeaf(LeafType.SERVICE, com.lorlavia.mobile.tools.service.tool.editor.tabservice.ICoverEditorTab.class, com.selterel.garvotia.module.tool.editor.misc.panel.CoverEditorTabImpl.class, "", new TreeBranch("com.selterel.garvotia.module.tool.editor.misc.ModuleToolEditorRouterMap"));
    }
}
