/*
 * Three int levels ordered so that LOW < MEDIUM < HIGH.
 */
package com.dordeno.mobile.component.perf.inspector;

public class PerfLevel {
    public static final int LOW = 0;
    public static final int MEDIUM = 1;
    public static final int HIGH = 2;
}
