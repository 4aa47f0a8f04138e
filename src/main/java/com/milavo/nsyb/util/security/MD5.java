/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters; encode is an alias for getMD5.
 */
package com.milavo.nsyb.util.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制字符串（调用方按需转大写）
 */
public class MD5 {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
			'd', 'e', 'f' };

	/**
	 * 对字符串（UTF-8）取 MD5
	 */
	public static String getMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes(Charset.forName("UTF-8")));
			char[] chars = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// Each byte becomes two characters, high nibble first. Masking with 0x0f after the
				// shift removes sign extension, so byte -1 gives "ff".
				chars[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0f];
				chars[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
			}
			return new String(chars);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this only signals an environment that lacks
			// it.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 同 {@link #getMD5(String)}
	 */
	public static String encode(String str) {
		return getMD5(str);
	}
}
