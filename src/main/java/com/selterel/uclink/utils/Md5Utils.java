/*
 * Computes MD5 digests of a file's contents or of a string's bytes and renders them as lowercase
 * hexadecimal text. Both digest methods get a new MessageDigest, feed it the input and pass the
 * 16-byte result to toHex. toHex turns each byte into two characters from HEX_DIGITS, so a digest
 * always yields 32 characters.
 */
package com.selterel.uclink.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    //16进制数字字符集
    public static final char HEX_DIGITS[] = {'0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'a',
            'b',
            'c',
            'd',
            'e',
            'f'};

    /**
     * 计算文件的MD5。
     */
    public static String md5OfFile(File targetFile) {
        // Every exception inside lands in the outer catch and makes the method return null. This
        // includes a missing file, a read error and the RuntimeException thrown for a missing
        // algorithm.
        try {
            FileInputStream fileInputStream = new FileInputStream(targetFile);
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");

                byte[] buffer = new byte[1024];
                int readedLen = 0;

                // Reads 1024-byte chunks until read returns -1; a zero-length read is passed over
                // by the length check and the loop goes on.
                do {
                    readedLen = fileInputStream.read(buffer);
                    if (readedLen > 0) {
                        messageDigest.update(buffer, 0, readedLen);
                    }
                } while (readedLen != -1);

                fileInputStream.skip(0);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            } finally {
                // Runs whether or not the digest lookup or a read failed, so the stream is closed
                // before any exception reaches the outer catch.
                fileInputStream.close();
            }
            // 16进制数字
            return toHex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 计算字符串的MD5。
     */
    public static String md5OfString(String text) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
        // getBytes uses the platform default charset, so the same text can hash differently where
        // default encodings differ; a null text throws NullPointerException here.
        messageDigest.update(text.getBytes());
        return toHex(messageDigest.digest());
    }

    /**
     * 把字节数组转化成16进制字符串
     *
     * @param bytes 字节数组
     */
    public static String toHex(byte[] bytes) {
        // Null input gives an empty string instead of an exception.
        if (bytes == null) {
            return "";
        }

        final int len = bytes.length;
        char buf[] = new char[len * 2];     //把字节数组转化为byte[]的两倍长 每个字节转化为2位

        for (int i = 0, j = 0; i < len; i++) {
            byte bt = bytes[i];
            // bt >> 4 sign-extends negative bytes, but the 0x0f mask keeps only the high nibble:
            // byte 0xA7 (-89) gives -6 & 0x0f = 10 here and 7 on the next line, producing "a7".
            buf[j++] = HEX_DIGITS[bt >> 4 & 0x0f];
            buf[j++] = HEX_DIGITS[bt & 0x0f];
        }
        return new String(buf);
    }
}
