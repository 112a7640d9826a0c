/*
 * getLeaf returns a new SERVICE TreeLeaf pairing XYUserBehaviorService with
 * UserBehaviorServiceImpl. The path string is empty, and the branch names RouterAppFramework by
 * its full class name as text.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of UserBehaviorServiceImpl (written by hand in place of the annotation processor's output).
 */
public class Leaf_com_lorlavia_mobile_common_service_userbehavior_XYUserBehaviorService implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        return new TreeLeaf(LeafType.SERVICE, com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService.class, com.selterel.module.app.fragment.UserBehaviorServiceImpl.class, "", new TreeBranch("com.selterel.module.app.fragment.RouterAppFramework"));
    }
}
