/*
 * Stand-in for the payment service of org.brarovia (billing is not rebuilt): a plain HTTPS server on
 * loopback that takes the JSON posted to /wstpay/taxi/cont/ and answers unpaid, echoing the request:
 * {"status":"unpaid","request":{...}}. It listens on the port of the setting brarovia.port (default 8182),
 * with the key of the JVM's default SSL context (javax.net.ssl.keyStore: the build makes target/standin.p12).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;

public class PayServer {
	private static HttpsServer server;

	public static synchronized void ensureStarted() throws Exception {
		if (server != null) {
			return;
		}
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				Integer.getInteger("brarovia.port", 8182)), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/wstpay/taxi/cont/", exchange -> {
			JsonObject answer = new JsonObject();
			answer.addProperty("status", "unpaid");
			answer.add("request", JsonParser.parseString(
					new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public static void main(String[] args) throws Exception {
		ensureStarted();
		System.out.println("payment stand-in on https://127.0.0.1:" + server.getAddress().getPort() + "/wstpay/taxi/cont/");
	}
}
