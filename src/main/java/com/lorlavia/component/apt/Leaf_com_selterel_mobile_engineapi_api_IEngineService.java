/*
 * Maps IEngineService to EngineServiceImpl as a SERVICE leaf with an empty path.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of EngineServiceImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_selterel_mobile_engineapi_api_IEngineService implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        // The implementation is in the impl package beside EditPlayerServiceImpl, and both leaves
        // give RouterMetaInfo as their branch text.
        return new TreeLeaf(LeafType.SERVICE, com.selterel.mobile.engineapi.api.IEngineService.class, com.selterel.mobile.engineapi.impl.EngineServiceImpl.class, "", new TreeBranch("com.selterel.mobile.engineapi.RouterMetaInfo"));
    }
}
