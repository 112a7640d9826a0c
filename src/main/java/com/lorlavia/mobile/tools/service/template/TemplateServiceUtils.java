/*
 * Converts template ids between long values and 0x-prefixed 18-character uppercase hex strings,
 * and checks that string shape.
 */
package com.lorlavia.mobile.tools.service.template;

public class TemplateServiceUtils {
    public static String longToHex(long ttidLong) {
        String hex = Long.toHexString(ttidLong).toUpperCase();
        // A 15-digit hex gets one zero pad: 0x123456789ABCDEF becomes 0x0123456789ABCDEF. Any
        // length other than 15 or 16 yields the fixed string 0xffffffffffffffff.
        if (hex.length() == 15) {
            return "0x0" + hex;
        } else if (hex.length() == 16) {
            return "0x" + hex;
        } else {
            return "0xffffffffffffffff";
        }
    }

    public static Long hexToLong(String ttidLong) {
        // Removes every x in the string and parses the rest as base 16, so 0x0123456789ABCDEF
        // gives 81985529216486895. Digits above 7fffffffffffffff throw NumberFormatException.
        return Long.parseLong(ttidLong.toLowerCase().replace("x", ""), 16);
    }

    public static boolean isGoodTtidHex(String ttidHex) {
        // Checks only the 0x prefix and the total length of 18, not that the remaining characters
        // are hex digits.
        return ttidHex != null && ttidHex.startsWith("0x") && ttidHex.length() == 18;
    }
}
