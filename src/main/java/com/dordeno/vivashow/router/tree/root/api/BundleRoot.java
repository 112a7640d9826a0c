package com.dordeno.vivashow.router.tree.root.api;

/**
 * Root of the router map tree.
 */
public interface BundleRoot {
}
