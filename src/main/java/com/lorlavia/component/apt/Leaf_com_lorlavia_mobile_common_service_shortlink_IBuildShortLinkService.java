/*
 * getLeaf returns a new SERVICE TreeLeaf pairing IBuildShortLinkService with
 * BuildShortLinkServiceImpl. The path is empty, and the branch names the short link package's own
 * RouterMetaInfo class as a string.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of BuildShortLinkServiceImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_lorlavia_mobile_common_service_shortlink_IBuildShortLinkService implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        return new TreeLeaf(LeafType.SERVICE, com.lorlavia.mobile.common.service.shortlink.IBuildShortLinkService.class, com.selterel.mobile.shortlink.service.BuildShortLinkServiceImpl.class, "", new TreeBranch("com.selterel.mobile.shortlink.RouterMetaInfo"));
    }
}
