/*
 * Describes ISearchModuleService as a SERVICE leaf implemented by SearchModuleServiceImpl;
 * TreeBranch is not imported because no branch is built.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of SearchModuleServiceImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_selterel_garvotia_module_service_ISearchModuleService implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        // The last argument is null where every other leaf here passes a TreeBranch, so this leaf
        // carries no branch.
        return new TreeLeaf(LeafType.SERVICE, com.selterel.garvotia.module.service.ISearchModuleService.class, com.dordeno.vivashow.search.SearchModuleServiceImpl.class, "", null);
    }
}
