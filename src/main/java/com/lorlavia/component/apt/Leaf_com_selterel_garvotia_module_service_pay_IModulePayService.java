/*
 * Describes IModulePayService as a SERVICE leaf implemented by ModulePayServiceImpl, which
 * GpPayActivityF's comment names as one of the classes that start the pay page.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of ModulePayServiceImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_selterel_garvotia_module_service_pay_IModulePayService implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        // The branch is PayRouterMap, in the same impl package as the implementation.
        return new TreeLeaf(LeafType.SERVICE, com.selterel.garvotia.module.service.pay.IModulePayService.class, com.lorlavia.gppay.impl.ModulePayServiceImpl.class, "", new TreeBranch("com.lorlavia.gppay.impl.PayRouterMap"));
    }
}
