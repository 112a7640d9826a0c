/*
 * Holds twelve integer codes named only by position. The values are unordered, range from 902 to
 * 680001 and are all distinct, and each is a compile-time constant copied into the code that reads
 * it.
 */
package com.dordeno.vivashow.consts;

public class ErrorCodes {
    public static final int errorCode1 = 6105;
    public static final int errorCode2 = 61009;
    public static final int errorCode3 = 61003;
    public static final int errorCode4 = 630000;
    public static final int errorCode5 = 902;
    public static final int errorCode6 = 62001;
    public static final int errorCode7 = 61008;
    public static final int errorCode8 = 630007;
    public static final int errorCode9 = 630006;
    public static final int errorCode10 = 630008;

    public static final int errorCode11 = 680001;
    public static final int errorCode12 = 630009;
}
