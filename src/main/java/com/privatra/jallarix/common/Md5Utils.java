/*
 * Computes MD5 digests of a string or of a file's contents and renders them through
 * HexUtils.toHexString. Both methods return null on any exception, such as a null input or an
 * unreadable file.
 */
package com.privatra.jallarix.common;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {

    public static String md5String(String sInput) {
        try {
            MessageDigest sInstance = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text is hashed in that
            // encoding.
            byte[] array = sInput.getBytes();
            sInstance.update(array, 0, array.length);
            return HexUtils.toHexString(sInstance.digest(), null);
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5File(String sFilePath) {
        String ret = null;

        byte[] buffer = new byte[1024];
        int numRead = 0;
        InputStream is = null;
        try {
            is = new FileInputStream(sFilePath);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // read() is called until it returns 0 or less, and each chunk of up to 1024 bytes is
            // fed into the digest.
            while ((numRead = is.read(buffer)) > 0) {
                md5.update(buffer, 0, numRead);
            }
            is.close();
            ret = HexUtils.toHexString(md5.digest(), null);
            return ret;
        } catch (Exception e) {
            return ret;
        }
    }

}
