/*
 * Encrypts and decrypts UTF-8 text as one hex string made of the IV followed by the ciphertext.
 * Both directions derive the same AES key from the key string through keySpec. The hex helpers
 * convert between that byte layout and text, so decryptFromHex accepts exactly what encryptToHex
 * produces with the same key string.
 */
package com.elbevia.icity.phone.util;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of short texts, hex-encoded. The 128-bit key is the MD5 digest of the given key
 * string; each text gets a random IV (CBC), kept as the first 16 bytes of the hex.
 */
public class AesHexCipher {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String encryptToHex(String key, String plain) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
		// PKCS5 padding rounds up to whole 16-byte blocks and always adds at least one byte. A
		// 5-byte text gives 16 bytes and a 16-byte text gives 32, so with the IV the hex is 64 or
		// 96 characters.
		byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
		byte[] out = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return toHex(out);
	}

	// An empty text decrypts to an empty text.
	public static String decryptFromHex(String key, String hex) throws Exception {
		if (hex.length() == 0) {
			return "";
		}
		byte[] data = fromHex(hex);
		// Any encrypted text holds the IV plus at least one block, so fewer than 17 bytes cannot
		// be valid.
		if (data.length <= IV_LENGTH) {
			throw new IllegalArgumentException("hex text too short");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(data, 0, IV_LENGTH));
		return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
	}

	private static SecretKeySpec keySpec(String key) throws Exception {
		// MD5 yields 16 bytes, which selects AES-128.
		byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		return new SecretKeySpec(digest, "AES");
	}

	private static String toHex(byte[] bytes) {
		StringBuilder builder = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask after the shift undoes sign extension. (byte) 0xA5 is -91, -91 >> 4 is -6,
			// and -6 & 0x0F is 10, which gives 'A'. The output is upper case.
			builder.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
		}
		return builder.toString();
	}

	private static byte[] fromHex(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each pair parses as base 16 in either letter case; a pair that is not hex throws
			// NumberFormatException.
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
