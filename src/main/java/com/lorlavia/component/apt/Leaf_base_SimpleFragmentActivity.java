/*
 * getLeaf returns a new ACTIVITY TreeLeaf that names SimpleFragmentActivity as both class
 * arguments. Its path is "base/SimpleFragmentActivity", and its branch names RouterMapBase only as
 * a string.
 */
package com.lorlavia.component.apt;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.lib.annotation.TreeBranch;
import com.lorlavia.lib.annotation.TreeLeaf;

/**
 * Leaf of SimpleFragmentActivity (written by hand in place of the annotation processor's output).
 */
public class Leaf_base_SimpleFragmentActivity implements LeafHolder {
    @Override
    public TreeLeaf getLeaf() {
        return new TreeLeaf(LeafType.ACTIVITY, com.dordeno.vivashow.base.SimpleFragmentActivity.class, com.dordeno.vivashow.base.SimpleFragmentActivity.class, "base/SimpleFragmentActivity", new TreeBranch("com.dordeno.vivashow.base.RouterMapBase"));
    }
}
