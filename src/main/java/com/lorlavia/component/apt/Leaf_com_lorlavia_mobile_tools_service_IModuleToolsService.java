/*
 * getLeaf returns a new SERVICE TreeLeaf pairing IModuleToolsService with VivaToolsServiceImpl.
 * The path string is empty, and the branch names MapRouterTools by its full class name as text.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of VivaToolsServiceImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_lorlavia_mobile_tools_service_IModuleToolsService implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        return new TreeLeaf(LeafType.SERVICE, com.lorlavia.mobile.tools.service.IModuleToolsService.class, com.selterel.module_tools.impl.VivaToolsServiceImpl.class, "", new TreeBranch("com.selterel.module_tools.MapRouterTools"));
    }
}
