/*
 * Lets an implementing type hand out the TreeLeaf that describes it.
 */
package com.lorlavia.lib.annotation;

public interface LeafHolder {
    TreeLeaf getLeaf();
}
