/*
 * Declares five fixed int codes, each named after its own value.
 */
package com.privatra.vivashow.library.commonutils;

public class RequestCodes {

    public static final int CODE_25 = 25;
    public static final int CODE_28 = 28;
    public static final int CODE_1058 = 1058;
    public static final int CODE_1012 = 1012;
    public static final int CODE_1011 = 1011;

}
