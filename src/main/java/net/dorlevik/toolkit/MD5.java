/*
 * Hashes the UTF-8 bytes of a string and renders the 16-byte digest as 32 lowercase hex
 * characters.
 */
package net.dorlevik.toolkit;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5摘要，小写十六进制
 */
public class MD5 {
	public static String encrypt(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// b & 0xff maps a signed byte to 0..255, so -1 prints as ff and 10 pads to 0a.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
