/*
 * Describes IVidHybirdService as a SERVICE leaf implemented by VidHybirdServiceImpl, with an empty
 * path.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of VidHybirdServiceImpl (written by hand in place of the annotation processor's output);
 * its branch HybridBizRouterMap registers the H5 JS plugins.
 */
public class Leaf_com_selterel_garvotia_module_service_h5_IVidHybirdService implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        // Only this leaf names HybridBizRouterMap, and only as a string, so the compiler does not
        // check that the class exists.
        return new TreeLeaf(LeafType.SERVICE, com.selterel.garvotia.module.service.h5.IVidHybirdService.class, com.selterel.hybrid.biz.VidHybirdServiceImpl.class, "", new TreeBranch("com.selterel.hybrid.biz.HybridBizRouterMap"));
    }
}
