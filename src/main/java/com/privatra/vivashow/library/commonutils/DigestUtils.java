/*
 * Provides static helpers for compact ids and digests. A positional base-36 codec works over the
 * custom ALPHABET, and prefixed ids and hashes are built either from it or from MD5 hex. Version
 * strings are also parsed. encodeIdShort and decodeBase36Id pair up through the two-letter prefix
 * that decoding drops.
 */
package com.privatra.vivashow.library.commonutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class DigestUtils {
    public static final String ALPHABET = "Xz75qh84fogl9abCdeIjk2nPr3s6T1Umv0wy";

    /**
     * 2.11.6 -> 200110006
     */
    public static int parseVersionCode(String version) {
        // Each part gets four decimal digits, so "3.2" gives 300020000, and parts past the third
        // are ignored. A non-numeric part stops parsing and returns the sum so far: "2.x" gives
        // 200000000 and "" gives 0. A major of 22 or more exceeds the int range, and the
        // double-to-int cast clamps it to Integer.MAX_VALUE.
        int versionCode = 0;
        try {
            String[] datas = version.split("\\.");
            if (datas.length == 1) {
                versionCode = (int) (Integer.parseInt(datas[0]) * Math.pow(10000, 2));
            } else if (datas.length == 2) {
                versionCode = (int) (Integer.parseInt(datas[0]) * Math.pow(10000, 2));
                versionCode = (int) (versionCode + Integer.parseInt(datas[1]) * Math.pow(10000, 1));
            } else {
                versionCode = (int) (Integer.parseInt(datas[0]) * Math.pow(10000, 2));
                versionCode = (int) (versionCode + Integer.parseInt(datas[1]) * Math.pow(10000, 1));
                versionCode = (int) (versionCode + Integer.parseInt(datas[2]) * Math.pow(10000, 0));
            }
        } catch (NumberFormatException e) {
        }
        return versionCode;
    }

    public static long decodeBase36Id(String shortId) {
        // Null input, or input of two characters or fewer, gives 0; otherwise the first two
        // characters, such as the "DA" that encodeIdShort adds, are dropped.
        if (shortId == null || shortId.length() <= 2) {
            return 0;
        }
        String encodeId = shortId.substring(2);
        return decodeBase36(encodeId);
    }

    public static long decodeBase36(String encodeId) {
        if (encodeId == null || encodeId.length() == 0) {
            return 0;
        }
        long value = 0;
        // Both sides are lowercased, so matching ignores case. Each character's alphabet index is
        // one digit, most significant first: indexes 1 then 2 give 1×36 + 2 = 38.
        String abc_lower = ALPHABET.toLowerCase();
        String s = encodeId.toLowerCase();
        int n = s.length();
        for (int i = 0; i < n; i++) {
            int d = abc_lower.indexOf(s.substring(i, i + 1));
            value += (long) Math.pow(abc_lower.length(), n - 1 - i) * d;
        }
        return value;
    }

    public static String encodeIdShort(long id) {
        return "DA" + encodeBase36(id);
    }

    public static String dtHash(String token) {
        return "DT" + md5Hex(token);
    }

    public static String diCode(long index) {
        return "DI" + encodeBase36(index);
    }

    public static String uidCodeShort(long id) {
        return encodeBase36(id);
    }

    public static String encodeIdPlain(long id) {
        return encodeBase36(id);
    }

    public static String encodeCode(long id) {
        return encodeBase36(id);
    }

    public static long combineCodeAndLength(long id, int length) {
        // scale is the digit count of length minus one, so id 7 with length 25 gives scale 1 and
        // 7×1000 + 250 + 1 = 7251.
        int scale = (int) Math.log10(length);
        long result = (long) (id * Math.pow(10, scale + 2) + 10 * length + scale);
        return result;
    }

    public static String atHash(String url) {
        return "AT" + md5Hex(url);
    }

    public static String utHash(String url) {
        return "UT" + md5Hex(url);
    }

    /**
     * Keeps the first two dot-separated parts, so "2.11.6" gives "2.11"; a string without two
     * parts throws a plain Exception.
     */
    public static String majorMinorVersion(String version) throws Exception {
        String[] versions = version.split("\\.");
        String majorMinor;
        if (versions != null && versions.length >= 2) {
            majorMinor = versions[0] + "." + versions[1];
            return majorMinor;
        } else {
            throw new Exception();
        }
    }

    public static void main(String[] args) {
        System.out.println(decodeBase36Id("DA5Xn"));
        System.out.println(encodeBase36(3910));
        System.out.println(decodeBase36Id("DAhah"));
    }

    public static String encodeBase36(long value) {
        // Zero encodes to "". Remainders are prepended, so the most significant digit comes first:
        // 37 gives the character at index 1 twice.
        if (value == 0) {
            return "";
        }
        int r;
        int d = ALPHABET.length();

        String encoded = "";
        while (value != 0) {
            r = (int) (value % d);
            encoded = ALPHABET.substring(r, r + 1) + encoded;
            value /= d;
        }

        return encoded;
    }

    public static String encodeToken(long timestamp) {
        return encodeBase36(timestamp);
    }

    public static String md5Hex(String src) {
        MessageDigest md5 = null;

        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }

        // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
        // that charset.
        md5.update(src.getBytes());

        char[] hex = new char[2 * md5.getDigestLength()];

        byte[] digest = md5.digest();
        int i = 0;
        char[] hextable = "0123456789abcdef".toCharArray();

        // Each byte yields two lowercase hex digits, high nibble first; masking with 0xf drops the
        // sign extension of negative bytes, which gives 32 characters.
        for (byte b : digest) {
            hex[i++] = hextable[(b >> 4) & 0xf];
            hex[i++] = hextable[(b) & 0xf];
        }
        return new String(hex);
    }

    public static String md5File(File aFile) throws IOException {
        FileInputStream fin = new FileInputStream(aFile);

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte data[] = new byte[1024];
            int read = 0;
            // Reads in 1 KB chunks until read returns 0 or -1; the finally block closes the stream
            // even when hashing throws.
            while ((read = fin.read(data)) > 0)
                digest.update(data, 0, read);
            fin.skip(0);
        } catch (NoSuchAlgorithmException e1) {
            throw new RuntimeException(e1.getMessage());
        } finally {
            fin.close();
        }

        String hexDigest = "";
        final char hexDigits[] =
                {'0', '1', '2', '3', '4', '5',
                        '6', '7', '8', '9',
                        'a', 'b', 'c', 'd',
                        'e', 'f'
                };
        byte messageDigest[] =
                digest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : messageDigest) {
            sb.append(hexDigits[(b >> 4) & 0x0f]);
            sb.append(hexDigits[b & 0x0f]);
        }
        hexDigest = sb.toString();

        return hexDigest;
    }

}
