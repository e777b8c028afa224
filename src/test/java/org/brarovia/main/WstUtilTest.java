/*
 * Checks WstUtil against the local PayServer, whose answers the tests expect to be JSON with
 * status unpaid and the sent fields under request. request() parses such an answer, asserts that
 * status and returns the request fields, which each test then compares with what it sent. The
 * server is started once for the class, before any test.
 */
package org.brarovia.main;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.PayServer;

public class WstUtilTest {

	@BeforeClass
	public static void startPayServer() throws Exception {
		PayServer.ensureStarted();
	}

	private static JsonObject request(String answer) {
		JsonObject reply = JsonParser.parseString(answer).getAsJsonObject();
		assertEquals("unpaid", reply.get("status").getAsString());
		return reply.getAsJsonObject("request");
	}

	@Test
	public void mainPrintsTheAnswerForTheDemoPhone() {
		final List<String> printed = new ArrayList<String>();
		// main reports through java.util.logging instead of returning a value, so a handler on
		// WstUtil's logger collects the messages. It is removed in finally so later tests do not
		// add to the list.
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				printed.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		Logger logger = Logger.getLogger(WstUtil.class.getName());
		logger.addHandler(handler);
		try {
			WstUtil.main(new String[0]);
		} finally {
			logger.removeHandler(handler);
		}
		// The last logged message has leading text before the JSON, so parsing starts at its first
		// brace.
		String last = printed.get(printed.size() - 1);
		JsonObject asked = request(last.substring(last.indexOf('{')));
		assertEquals("13000000000", asked.get("phone").getAsString());
		// The field under the empty key carries a per-call code: 002 for the call in main, 001 for
		// register and 004 for recharge; updatePwd puts the new password there.
		assertEquals("002", asked.get("").getAsString());
	}

	@Test
	public void callsReturnTheServiceAnswer() {
		WstUtil wst = WstUtil.getWstUtil();
		assertEquals("001", request(wst.register("13900000002")).get("").getAsString());
		JsonObject asked = request(wst.recharge("13900000003", "50"));
		assertEquals("004", asked.get("").getAsString());
		assertEquals("50", asked.get("money").getAsString());
		asked = request(wst.updatePwd("old", "new", "13900000004"));
		assertEquals("13900000004", asked.get("phone").getAsString());
		assertEquals("new", asked.get("").getAsString());
	}
}
