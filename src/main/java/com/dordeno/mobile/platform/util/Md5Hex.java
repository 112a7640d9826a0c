/*
 * Hashes the UTF-8 bytes of a text with MD5 and formats the 16-byte digest as hex.
 */
package com.dordeno.mobile.platform.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text as 32 lower-case hex digits.
 */
public class Md5Hex {
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // The positive BigInteger drops leading zero bytes, so %032x pads them back; a digest
            // starting with 0x0a would give only 31 digits without it.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
