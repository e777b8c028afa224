/*
 * Base64 of a Chinese string must equal a fixed text and decode back to the same string. The
 * literal text "null" is expected to encode to an empty string.
 */
package org.brarovia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataSecurityTest {

	@Test
	public void base64RoundTripsChineseText() {
		String encoded = DataSecurity.encodeByBase64("合肥出租车");
		assertEquals("5ZCI6IKl5Ye656ef6L2m", encoded);
		assertEquals("合肥出租车", DataSecurity.decodeByBase64(encoded));
		assertEquals("", DataSecurity.encodeByBase64("null"));
	}
}
