/*
 * An empty BundleRoot that declares no members of its own.
 */
package com.dordeno.vivashow.router.tree.root;

import com.dordeno.vivashow.router.tree.root.api.BundleRoot;

public class BundleRootImpl implements BundleRoot {
}
