/*
 * Computes MD5 digests as lowercase hex strings, 32 characters for MD5's 16 bytes. getFileMd5
 * streams a file through a MessageDigest in 1024-byte chunks, and getStringMd5 hashes a string's
 * bytes in one update. Both pass the digest to toHexString, which maps each byte to two characters
 * through HEX_DIGITS.
 */
package com.selterel.garvotia.retrofit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns null instead of throwing on any failure, such as a missing or unreadable file or a
     * null argument; the RuntimeException for an absent MD5 algorithm is also caught by the outer
     * catch.
     */
    public static String getFileMd5(File file) {
        String value;
        try {
            FileInputStream in = new FileInputStream(file);
            MessageDigest digester;
            try {
                digester = MessageDigest.getInstance("MD5");
                byte[] bytes = new byte[1024];
                int byteCount;
                // Only the first byteCount bytes of the buffer are fresh after each read, so
                // update takes just that range; the loop ends when read returns -1 at end of file.
                do {
                    byteCount = in.read(bytes);
                    if (byteCount > 0) {
                        digester.update(bytes, 0, byteCount);
                    }
                } while (byteCount != -1);

                in.skip(0L);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            } finally {
                // Closes the stream on every exit from the inner try, including the rethrown
                // exception.
                in.close();
            }
            value = toHexString(digester.digest());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return value;
    }


    public static String getStringMd5(String src) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
        // getBytes uses the platform default charset, so the hash of non-ASCII text depends on it;
        // a null src throws NullPointerException.
        md5.update(src.getBytes());
        return toHexString(md5.digest());
    }

    /**
     * Returns "" for null or empty input; otherwise it fills a preallocated array with two
     * characters per byte.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            int size = bytes.length;
            char[] chars = new char[size * 2];
            int pos = 0;
            int i = 0;

            while (true) {
                // Serves as the loop exit once every byte has been written.
                while (i >= size) {
                    return new String(chars);
                }

                byte b = bytes[i];
                int next = pos + 1;
                // The arithmetic shift copies the sign bit, so the mask keeps only the high
                // nibble: byte 0xAB (-85) gives -6 & 15 = 10, which is 'a', and the low nibble 11
                // gives 'b', so the pair is "ab".
                chars[pos] = HEX_DIGITS[b >> 4 & 15];
                pos = next + 1;
                chars[next] = HEX_DIGITS[b & 15];
                ++i;
            }
        }
    }
}
