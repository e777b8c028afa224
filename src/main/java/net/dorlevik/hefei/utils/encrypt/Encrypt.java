/*
 * Turns text into hex ciphertext and back with one fixed DES key. The two methods work as a pair,
 * so the server side has to use the same mode, padding, key and hex form.
 */
package net.dorlevik.hefei.utils.encrypt;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 功能：与服务器通讯的DES加解密（DES/ECB/PKCS5Padding，UTF-8文本，密文为小写十六进制）
 */
public class Encrypt {
	private static final String KEY = "taxi-key";

	/**
	 * A new Cipher is built on every call, so callers on different threads share no cipher state.
	 */
	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec takes the first 8 bytes of the key text as the key.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
		return cipher;
	}

	// 功能：加密，返回十六进制密文
	public static String encryptDes(String plain) throws Exception {
		byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xff turns the byte into an unsigned int, so byte -1 prints as "ff".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	// 功能：解密十六进制密文
	public static String decryptDes(String hex) throws Exception {
		// Two hex digits make one byte. An odd trailing digit is ignored, and a pair that is not
		// hex throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		// A ciphertext of the wrong length or with bad padding makes doFinal throw, and the
		// exception goes to the caller.
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
	}
}
