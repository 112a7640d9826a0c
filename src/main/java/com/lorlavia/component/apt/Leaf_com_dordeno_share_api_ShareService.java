/*
 * getLeaf returns a new SERVICE TreeLeaf pairing ShareService with ShareServiceImpl. It is the
 * only leaf here with no branch: the path is "" and the branch is null.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of ShareServiceImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_dordeno_share_api_ShareService implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        return new TreeLeaf(LeafType.SERVICE, com.dordeno.share.api.ShareService.class, com.dordeno.share.ShareServiceImpl.class, "", null);
    }
}
