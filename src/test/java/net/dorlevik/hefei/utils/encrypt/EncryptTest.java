/*
 * Round-trips Chinese and ASCII text through encryptDes and decryptDes. The cipher text must be
 * lowercase hex in whole 16-digit groups, that is 8-byte DES blocks, and the empty string must
 * round-trip too.
 */
package net.dorlevik.hefei.utils.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EncryptTest {
	@Test
	public void chineseTextRoundTripsThroughHexDes() throws Exception {
		String plain = "msgId=16&carNo=皖A10001&feedbackcontent=司机很好";
		String hex = Encrypt.encryptDes(plain);
		assertTrue(hex, hex.matches("([0-9a-f]{16})+"));
		assertEquals(plain, Encrypt.decryptDes(hex));
		assertEquals("", Encrypt.decryptDes(Encrypt.encryptDes("")));
	}
}
