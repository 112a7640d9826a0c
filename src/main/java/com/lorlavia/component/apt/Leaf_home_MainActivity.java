/*
 * Describes MainActivity as an ACTIVITY leaf, the only one here, with the class repeated in both
 * slots and the path "home/MainActivity".
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of MainActivity (written by hand in place of the annotation processor's output).
 */
public class Leaf_home_MainActivity implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        // Its branch RouterMapHome is shared with FragmentFeedback and with the dialog and
        // notification service leaves.
        return new TreeLeaf(LeafType.ACTIVITY, com.dordeno.vivashow.home.page.MainActivity.class, com.dordeno.vivashow.home.page.MainActivity.class, "home/MainActivity", new TreeBranch("com.dordeno.vivashow.home.RouterMapHome"));
    }
}
