/*
 * Vendors a proxy can be asked to build a client for.
 */
package com.dordeno.vivashow.lib.ad;

public  enum Vendor {
    ADMOB,
    FBAN,
    MAX
}
