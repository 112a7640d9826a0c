/*
 * Fixed int ids of bindable properties: _all is 0 and the others run from 1 to 6, each distinct,
 * and bindings compare against these constants.
 */
package com.garvotia.mast;

/** Ids of the bindable variables of the mast module's bindings (written by hand in place of the data binding compiler's output). */
public class BR {
    public static final int _all = 0;
    public static final int buttonText = 1;
    public static final int canShowAd = 2;
    public static final int type = 3;
    public static final int message = 4;
    public static final int dialogState = 5;
    public static final int showProButton = 6;
}
