/*
 * Describes IBaseDeviceClassService as a SERVICE leaf implemented by BaseDeviceClassServiceImpl,
 * with an empty path.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of BaseDeviceClassServiceImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_selterel_garvotia_module_service_IBaseDeviceClassService implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        // The branch RouterMapApp is shared with the IAppLifeCycleService leaf and is given as a
        // string the compiler does not check.
        return new TreeLeaf(LeafType.SERVICE, com.selterel.garvotia.module.service.IBaseDeviceClassService.class, dorsazo.status.video.maker.helper.BaseDeviceClassServiceImpl.class, "", new TreeBranch("dorsazo.status.video.maker.RouterMapApp"));
    }
}
