/*
 * Points the static, writable HttpClientUtil.WEBSERVICE_REGS at a JDK HttpServer on a free
 * loopback port (port 0 lets the system choose). It then calls performWEBSERVICEOneRow twice,
 * first with an empty reply and then with text that is not a cipher, and expects NO_INTERNET both
 * times. The one-element array lets the handler lambda serve a reply that the test changes between
 * the calls. The saved URL is restored and the server stopped in finally, so later tests see the
 * previous address.
 */
package net.dorlevik.hefei.utils.connurl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import net.dorlevik.hefei.StaticValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A server that answers nothing, or what does not decrypt: HttpClientUtil reports no internet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClientUtilTest {

	@Test
	public void emptyOrUnreadableReplyIsNoInternet() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		StaticValues.context = activity;
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		final byte[][] reply = { new byte[0] };
		empty.createContext("/", exchange -> {
			// A length of -1 tells HttpServer to send no body; a positive length sends exactly
			// that many bytes.
			exchange.sendResponseHeaders(200, reply[0].length == 0 ? -1 : reply[0].length);
			exchange.getResponseBody().write(reply[0]);
			exchange.close();
		});
		empty.start();
		String url = HttpClientUtil.WEBSERVICE_REGS;
		try {
			HttpClientUtil.WEBSERVICE_REGS = "http://127.0.0.1:" + empty.getAddress().getPort() + "/Feedback";
			Map<String, String> map = new HashMap<String, String>();
			map.put("URL", ConnUrl.msgCode("13900000004"));
			assertEquals("NO_INTERNET", HttpClientUtil.performWEBSERVICEOneRow("checkAutoRegisterByMobile.action", map,
					String.class, activity).getResult());
			reply[0] = "not a cipher".getBytes("UTF-8");
			assertEquals("NO_INTERNET", HttpClientUtil.performWEBSERVICEOneRow("checkAutoRegisterByMobile.action", map,
					String.class, activity).getResult());
		} finally {
			HttpClientUtil.WEBSERVICE_REGS = url;
			empty.stop(0);
		}
	}
}
