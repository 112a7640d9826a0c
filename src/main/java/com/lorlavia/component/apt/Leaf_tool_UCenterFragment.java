/*
 * Describes UCenterFragment as a FRAGMENT leaf with the class in both slots and the path
 * "tool/UCenterFragment".
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of UCenterFragment (written by hand in place of the annotation processor's output).
 */
public class Leaf_tool_UCenterFragment implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        // The tool prefix of the path goes with ModuleToolEditorRouterMap, the branch also named
        // by the editor, cover tab and trim tab leaves.
        return new TreeLeaf(LeafType.FRAGMENT, com.selterel.garvotia.module.tool.editor.misc.ucenter.UCenterFragment.class, com.selterel.garvotia.module.tool.editor.misc.ucenter.UCenterFragment.class, "tool/UCenterFragment", new TreeBranch("com.selterel.garvotia.module.tool.editor.misc.ModuleToolEditorRouterMap"));
    }
}
