/*
 * Describes FragmentFeedback as a FRAGMENT leaf: the same class fills both class slots, and unlike
 * the SERVICE leaves it sets the path "home/FragmentFeedback".
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of FragmentFeedback (written by hand in place of the annotation processor's output).
 */
public class Leaf_home_FragmentFeedback implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        // The home prefix of the path matches the Leaf_home_ class name and the RouterMapHome
        // branch shared with the other home leaves.
        return new TreeLeaf(LeafType.FRAGMENT, com.dordeno.vivashow.home.page.FragmentFeedback.class, com.dordeno.vivashow.home.page.FragmentFeedback.class, "home/FragmentFeedback", new TreeBranch("com.dordeno.vivashow.home.RouterMapHome"));
    }
}
