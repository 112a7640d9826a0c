/*
 * Converts between longs and strings written in base 36, using ALPHABET as the digit set, and
 * computes lowercase MD5 hex digests of files and strings. encodeValue and decodeValue invert each
 * other for positive values, and parseId drops a two-character prefix before decoding.
 */
package com.privatra.jallarix.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 工具类
 */

public abstract class XYUtils {
	public static final String ALPHABET = "Xz75qh84fogl9abCdeIjk2nPr3s6T1Umv0wy";

	/**
	 * 跳过前两个字符后将编码字符串转换成ID
	 */
	public static long parseId(String pstrValue) {
		// A null string, or one of length 2 or less, gives 0; otherwise the rest after the first
		// two characters is decoded.
		long lTemp = 0L;

		if (null != pstrValue && pstrValue.length() > 2) {
			String strTemp = pstrValue.substring(2);
			lTemp = decodeValue(strTemp);
		}

		return lTemp;
	}

	/**
	 * Decodes a number from an encoded value
	 */
	public static long decodeValue(String pstrValue) {
		// Reads the string as base-36 digits, most significant first, each worth its index in
		// ALPHABET; lower-casing both sides makes the lookup ignore case. Digit indexes 3, 0 and
		// 22 give 3×1296 + 0×36 + 22 = 3910.
		long plResange = 0;
		if (pstrValue == null || pstrValue.length() == 0) {
			return plResange;
		}

		String alphabet = ALPHABET.toLowerCase();
		pstrValue = pstrValue.toLowerCase();

		int nStringLength = pstrValue.length();

		for (int i = 0; i < nStringLength; i++) {
			plResange += (long) Math.pow(alphabet.length(), (double) (nStringLength - 1 - i)) * alphabet.indexOf(pstrValue.substring(i, i + 1));
		}

		return plResange;
	}


	public static String md5File(File file) throws IOException {
		FileInputStream stream = new FileInputStream(file);
		char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			int read = 0;
			byte[] buffer = new byte[1024];

			// Feeds only the bytes each read returned, in 1024-byte chunks, until read signals end
			// of stream with -1.
			do {
				if ((read = stream.read(buffer)) > 0) {
					digest.update(buffer, 0, read);
				}
			} while (read != -1);

			stream.skip(0L);
			byte[] hash = digest.digest();
			char[] hexChars = new char[hash.length * 2];
			int index = 0;
			byte[] hashBytes = hash;
			int length = hash.length;

			for (int i = 0; i < length; ++i) {
				byte b = hashBytes[i];
				// The mask after the shift drops sign extension, so byte -1 becomes the two digits
				// f and f.
				hexChars[index++] = hexDigits[b >> 4 & 15];
				hexChars[index++] = hexDigits[b & 15];
			}

			return new String(hexChars);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			stream.close();
		}
	}

	public static String md5String(String value) {
		char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(value.getBytes());
			byte[] hash = digest.digest();
			char[] hexChars = new char[hash.length * 2];
			int index = 0;

			for (int i = 0; i < hash.length; i++) {
				byte b = hash[i];
				hexChars[index++] = hexDigits[b >> 4 & 15];
				hexChars[index++] = hexDigits[b & 15];
			}

			return new String(hexChars);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * Encodes a number
	 */
	public static String encodeValue(long plValue) {
		// Takes digits from the low end and prepends each: 3910 gives index 22, then 0 (from 108 %
		// 36), then 3, read back as 3, 0, 22. Zero gives the empty string.
		String strResult = "";
		while (plValue != 0) {
			strResult = ALPHABET.substring((int) (plValue % ALPHABET.length()), (int) (plValue % ALPHABET.length()) + 1) + strResult;
			plValue /= ALPHABET.length();
		}
		return strResult;
	}
	public static void main(String[] args) {
		System.out.println(XYUtils.parseId("DA5Xn"));
		System.out.println(XYUtils.encodeValue(3910));
		System.out.println(XYUtils.parseId("DAhah"));
	}
}
