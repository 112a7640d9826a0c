/*
 * Computes MD5 digests of strings and renders byte arrays as uppercase hex through a lookup table
 * of sixteen digits.
 */
package com.dordeno.mobile.engine.composite.local.util;

import java.security.MessageDigest;

public class PathSuffixUtils {

    public static final char[] HEX_DIGITS = new char[]{'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

    /**
     * 返回输入字符串的md5值
     */
    public static String md5(String input) {

        // Returns the uppercase 32-character hex MD5 of input's bytes in the default charset. Any
        // exception, including a null input, gives null.
        MessageDigest mesDigest = null;
        try {
            mesDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = input.getBytes();
            mesDigest.update(bytes, 0, bytes.length);
            bytes = mesDigest.digest();
            return toHex(bytes,null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * bytes must be non-empty: with length 0 the loop is skipped and bytes[0] below throws. Each
     * byte gives two digits, high nibble first, and split goes only between bytes; for {0x1F,
     * 0xA0} and ":" the result is "1F:A0".
     */
    public static String toHex(byte[] bytes,String split) {
        StringBuilder ret = new StringBuilder(bytes.length * 2);

        int i = 0;
        for(; i < bytes.length - 1; i++) {
            // Masking with 0xF0 after promotion to int drops the sign bits, so a negative byte
            // such as 0xA0 still gives index 10, not a negative index.
            ret.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0F]);
            if(null != split)
                ret.append(split);
        }
        // The last byte is written outside the loop so no separator follows it.
        ret.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]);
        ret.append(HEX_DIGITS[bytes[i] & 0x0F]);
        return ret.toString();
    }
}
