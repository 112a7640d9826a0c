/*
 * One mutable static int, zero until something assigns it, shared by every reader in the same
 * class loader.
 */
package com.dordeno.vivashow.consts;

public class IntHolder {
    public static int value = 0;
}
