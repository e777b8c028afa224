package net.dorlevik.hefei.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsonParserTest {

	@Test
	public void joinsTheFirstCandidateOfEachWord() {
		String result = "{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":["
				+ "{\"bg\":0,\"cw\":[{\"sc\":0.0,\"w\":\"合肥\"}]},"
				+ "{\"bg\":0,\"cw\":[{\"sc\":0.0,\"w\":\"火车站\"},{\"sc\":0.0,\"w\":\"货车站\"}]}]}";
		assertEquals("合肥火车站", JsonParser.parseIatResult(result));
	}

	@Test
	public void badJsonGivesEmptyText() {
		assertEquals("", JsonParser.parseIatResult("not json"));
	}
}
