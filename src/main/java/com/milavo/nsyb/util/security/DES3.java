/*
 * Encrypts and decrypts strings with triple DES in CBC mode using a key and IV fixed in this
 * class. encode turns UTF-8 text into single-line Base64 ciphertext, and decode reverses it. Each
 * call builds a fresh Cipher through getCipher, so calls share no mutable state. encode rethrows
 * failures as IllegalStateException and decode as IllegalArgumentException, the latter covering
 * bad Base64, wrong padding or a mismatched key.
 */
package com.milavo.nsyb.util.security;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES（DESede）加解密：加密请求参数、解密接口返回，以及网页通过 JsBridge 调用。
 * <p>
 * 算法 DESede/CBC/PKCS5Padding，明文按 UTF-8 编码，密文为 Base64 文本（NO_WRAP，不含换行）。
 * 服务端须使用同一密钥与向量。
 */
public class DES3 {

	/** 密钥，24 字节 */
	private static final String SECRET_KEY = "nsyb-des3-key-0123456789";
	/** CBC 向量，8 字节 */
	private static final String IV = "01234567";
	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * 加密
	 * 
	 * @param plainText 明文
	 * @return Base64 密文
	 */
	public static String encode(String plainText) {
		try {
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
			// PKCS5 padding fills the input up to the next multiple of 8 bytes, so a 5-byte text
			// yields 8 bytes of ciphertext and an 8-byte text yields 16.
			byte[] encryptData = cipher.doFinal(plainText.getBytes(UTF_8));
			return Base64.encodeToString(encryptData, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException("3DES encode failed", e);
		}
	}

	/**
	 * 解密
	 * 
	 * @param encryptText Base64 密文
	 * @return 明文
	 */
	public static String decode(String encryptText) {
		try {
			Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
			byte[] decryptData = cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT));
			return new String(decryptData, UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("3DES decode failed", e);
		}
	}

	private static Cipher getCipher(int mode) throws Exception {
		// DESedeKeySpec uses the first 24 bytes of the key and throws if fewer are given.
		DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(UTF_8));
		SecretKey deskey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// Decryption must use the same IV as encryption; this constant supplies it in both modes.
		cipher.init(mode, deskey, new IvParameterSpec(IV.getBytes(UTF_8)));
		return cipher;
	}
}
