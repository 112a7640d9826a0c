/*
 * Holds one ad unit's network code and key; the banner and app-open loaders set adhierarchy to the
 * level index just before loading that unit.
 */
package com.dordeno.vivashow.lib.ad

/**
 * One ad unit: code is the network (2 admob, 9 max), key the unit id; adhierarchy is the index of
 * the MixKeyMatrix level it came from.
 */
class AdItem(val code: Int, val key: String) {
    var adhierarchy: Int = 0

    override fun toString(): String = "AdItem(code=$code, key=$key, adhierarchy=$adhierarchy)"
}
