/*
 * getLeaf returns a new SERVICE TreeLeaf pairing MultiDataCenterService with
 * MultiDataCenterServiceImpl, which sits in another package than its interface. The path is empty,
 * and the branch names RouterMapVideo as a string.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of MultiDataCenterServiceImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_dordeno_vivashow_multivideos_datacenter_MultiDataCenterService implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        return new TreeLeaf(LeafType.SERVICE, com.dordeno.vivashow.multivideos.datacenter.MultiDataCenterService.class, com.dordeno.vivashow.video.output.MultiDataCenterServiceImpl.class, "", new TreeBranch("com.dordeno.vivashow.video.RouterMapVideo"));
    }
}
