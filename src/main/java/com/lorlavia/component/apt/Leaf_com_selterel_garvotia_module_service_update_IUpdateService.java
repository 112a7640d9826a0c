/*
 * Describes IUpdateService as a SERVICE leaf implemented by UpdateServiceImpl under
 * RouterMapUpdate.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of UpdateServiceImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_selterel_garvotia_module_service_update_IUpdateService implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        // The branch is one package above the implementation's service package; the path is empty,
        // as in every SERVICE leaf here.
        return new TreeLeaf(LeafType.SERVICE, com.selterel.garvotia.module.service.update.IUpdateService.class, com.selterel.update.service.UpdateServiceImpl.class, "", new TreeBranch("com.selterel.update.RouterMapUpdate"));
    }
}
