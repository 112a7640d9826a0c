/*
 * Maps IModuleVideoService to ModuleVideoServiceImpl as a SERVICE leaf with an empty path.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of ModuleVideoServiceImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_selterel_garvotia_module_service_video_IModuleVideoService implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        // The branch is RouterMapVideo, which only this leaf names, written as a string the
        // compiler does not verify.
        return new TreeLeaf(LeafType.SERVICE, com.selterel.garvotia.module.service.video.IModuleVideoService.class, com.dordeno.vivashow.video.ModuleVideoServiceImpl.class, "", new TreeBranch("com.dordeno.vivashow.video.RouterMapVideo"));
    }
}
