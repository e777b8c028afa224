/*
 * Input that is not JSON must give an empty string, not an exception.
 */
package net.dorlevik.hefei.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsonParserTest {

	@Test
	public void badJsonGivesEmptyText() {
		assertEquals("", JsonParser.parseIatResult("not json"));
	}
}
