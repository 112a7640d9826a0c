/*
 * Encrypts a string into Base64 bytes and back with a password-derived key. encrypt draws a fresh
 * IV, puts it before the cipher text and Base64-encodes the whole. decrypt undoes the Base64,
 * takes the first 16 bytes as the IV and decrypts the rest. Both derive the key through key, so
 * decrypt needs the exact password string.
 */
package com.selterel.hybrid.biz.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the H5 "aes" action: AES/CBC/PKCS5Padding with a 128-bit key from the SHA-256 of the
 * password and a random IV. encrypt gives the Base64 text (as bytes) of IV + cipher text;
 * decrypt takes that text and gives the plain bytes.
 */
public final class AesUtils {
    private static final int IV_SIZE = 16;

    private AesUtils() {
    }

    public static byte[] encrypt(String text, String password) throws Exception {
        byte[] iv = new byte[IV_SIZE];
        // A new IV per call makes equal inputs encrypt differently.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(password), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // E.g. 5 bytes of text pad to one 16-byte block, so out is 32 bytes and the Base64 text is
        // 44 characters.
        byte[] out = new byte[IV_SIZE + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_SIZE);
        System.arraycopy(encrypted, 0, out, IV_SIZE, encrypted.length);
        return Base64.encode(out, Base64.NO_WRAP);
    }

    public static byte[] decrypt(byte[] base64Text, String password) throws Exception {
        byte[] data = Base64.decode(base64Text, Base64.NO_WRAP);
        // Exactly 16 bytes, an IV with no cipher text, is refused too.
        if (data.length <= IV_SIZE) {
            throw new IllegalArgumentException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(password), new IvParameterSpec(Arrays.copyOf(data, IV_SIZE)));
        return cipher.doFinal(data, IV_SIZE, data.length - IV_SIZE);
    }

    private static SecretKeySpec key(String password) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }
}
