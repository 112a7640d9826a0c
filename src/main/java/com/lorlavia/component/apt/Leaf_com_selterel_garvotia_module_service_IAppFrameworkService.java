/*
 * Maps IAppFrameworkService to AppFrameworkServiceImpl as a SERVICE leaf under RouterAppFramework,
 * a branch the IRemoteConfigURLService leaf also names.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of AppFrameworkServiceImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_selterel_garvotia_module_service_IAppFrameworkService implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        // Builds a new TreeLeaf on each call; the empty string is the path, which the SERVICE
        // leaves here never set.
        return new TreeLeaf(LeafType.SERVICE, com.selterel.garvotia.module.service.IAppFrameworkService.class, com.selterel.module.app.fragment.AppFrameworkServiceImpl.class, "", new TreeBranch("com.selterel.module.app.fragment.RouterAppFramework"));
    }
}
