/*
 * Eight integer request codes, all distinct: one at 50 and seven between 1055 and 1101, listed out
 * of numeric order.
 */
package com.dordeno.vivashow.consts;

public class RequestCodes {

    public static final int requestCode1 = 50;
    public static final int requestCode2 = 1058;
    public static final int requestCode3 = 1055;
    public static final int requestCode4 = 1059;
    public static final int requestCode5 = 1056;
    public static final int requestCode6 = 1065;
    public static final int requestCode7 = 1101;
    public static final int requestCode8 = 1064;
}
