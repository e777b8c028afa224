/*
 * Stand-in for the app's own taxi server (the real one cannot be had). A small HTTP server on loopback that
 * tests and the start run in-process (ensureStarted), or alone (main). It answers
 * /Feedback/main.action?values=<Encrypt.encryptDes(plain)> by the msgId inside the plain text, with
 * Encrypt.encryptDes(plain reply) in the layouts the app's callers parse. SMS codes,
 * users, orders and car positions live in memory; the cars come from fleet.txt beside this file. Each status
 * poll moves an order one step: waiting with the cars in range, dispatched to the nearest free car, customer on
 * board, finished; the car moves along and its positions make the track replay. It also serves the encrypted
 * city list /citylistfile.eg and, under /upgrade/, a small apk of its own and the update's version file
 * (VERSION from the system property standin.version, default 1.0), and answers the About screen's site check
 * on / with 200.
 * Ports: those of the settings hefei.server, hefei.files and hefei.web.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.dorlevik.hefei.StaticValues;
import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.OrderTaxi;
import net.dorlevik.hefei.beans.status.OrderStatus;
import net.dorlevik.hefei.utils.encrypt.Encrypt;

public class TaxiServer {
	/** Version of the served city list; a request with another version is told to download it. */
	public static final String CITY_VERSION = "1.0.2";
	/** Metres around a pickup in which cars are asked. */
	static final int RANGE = 3000;

	private static final List<HttpServer> servers = new ArrayList<>();
	private static final Random random = new Random();
	private static final Map<String, String> codes = new HashMap<>();
	private static final Map<String, String[]> users = new HashMap<>(); // phone -> customerId, clientId
	private static final Map<String, Order> orders = new HashMap<>();
	private static final Map<String, OrderStatus> states = new HashMap<>();
	private static final Map<String, List<double[]>> tracks = new HashMap<>();
	private static final Map<String, OrderTaxi> cars = new LinkedHashMap<>();
	private static final Map<String, double[]> positions = new HashMap<>();
	private static final Set<String> busy = new HashSet<>();
	private static final Set<String> rated = new HashSet<>();
	private static final List<String> feedback = new ArrayList<>();
	private static int seq;

	public static void main(String[] args) throws Exception {
		ensureStarted();
		System.out.println("TaxiServer stand-in on 127.0.0.1, ports " + port("hefei.server", "48080") + " and "
				+ port("hefei.files", "48080"));
	}

	public static synchronized void ensureStarted() throws IOException {
		if (!servers.isEmpty()) {
			return;
		}
		loadFleet();
		Set<Integer> ports = new LinkedHashSet<>();
		ports.add(port("hefei.server", "www.service.example:48080"));
		ports.add(port("hefei.files", "203.0.113.10:48080"));
		ports.add(port("hefei.web", "www.taxi-service.example:80"));
		for (int port : ports) {
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
				server.createContext("/", TaxiServer::handle);
				server.start();
				servers.add(server);
			} catch (BindException e) {
				// another class loader of this JVM (a test sandbox) already serves this port
				servers.add(null);
			}
		}
	}

	/**
	 * The last SMS code sent to phone, as the phone that receives it would read it: an inbox the whole JVM shares,
	 * since a test sandbox's class loader may read what another one's server sent.
	 */
	public static String sms(String phone) {
		return System.getProperty("standin.sms." + phone);
	}

	static int port(String setting, String def) {
		String value = System.getProperty(setting, def);
		return Integer.parseInt(value.substring(value.lastIndexOf(':') + 1));
	}

	private static void loadFleet() throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				TaxiServer.class.getResourceAsStream("fleet.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.split("&");
				if (line.startsWith("#") || f.length < 9) {
					continue;
				}
				OrderTaxi car = new OrderTaxi(cars.size() + 1, null, f[1], f[2], f[0], f[3], f[4], f[5], 0, 0);
				car.setLevel(Integer.parseInt(f[6]));
				cars.put(f[0], car);
				positions.put(f[0], new double[] { Double.parseDouble(f[7]), Double.parseDouble(f[8]) });
			}
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		try {
			if (path.endsWith("/main.action")) {
				String query = exchange.getRequestURI().getRawQuery();
				String plain = Encrypt.decryptDes(query.substring(query.indexOf("values=") + 7));
				String reply;
				synchronized (TaxiServer.class) {
					reply = answer(params(plain));
				}
				body = Encrypt.encryptDes(reply).getBytes(StandardCharsets.UTF_8);
			} else if (path.endsWith("/citylistfile.eg")) {
				body = Encrypt.encryptDes(cityList()).getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/upgrade/") && path.endsWith(".apk")) {
				body = apk();
			} else if (path.startsWith("/upgrade/")) {
				body = ("VERSION=" + version() + "\nTARGET=" + StaticValues.apkName + "\nSIZE=" + apk().length + "\n")
						.getBytes(StandardCharsets.ISO_8859_1);
			} else if (path.equals("/")) {
				body = "ok".getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			try {
				body = Encrypt.encryptDes("-1").getBytes(StandardCharsets.UTF_8);
			} catch (Exception e2) {
				throw new IOException(e2);
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	static Map<String, String> params(String plain) {
		Map<String, String> params = new HashMap<>();
		for (String pair : plain.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				String value = pair.substring(i + 1);
				try {
					value = URLDecoder.decode(value, "UTF-8");
				} catch (Exception e) {
					// a raw value with a lone '%' stays as it is
				}
				params.putIfAbsent(pair.substring(0, i), value);
			}
		}
		return params;
	}

	static String answer(Map<String, String> p) {
		String phone = p.get("telephone");
		String orderId = p.get("orderid");
		Order order = orderId == null ? null : orders.get(orderId);
		switch (p.getOrDefault("msgId", "")) {
		case "17": // SMS code: it goes to the phone only, the reply just says it was sent
			if (phone == null || !phone.matches("1\\d{10}")) {
				return "-1";
			}
			String code = String.valueOf(1000 + random.nextInt(9000));
			codes.put(phone, code);
			System.setProperty("standin.sms." + phone, code);
			System.out.println("SMS to " + phone + ": " + code);
			return "0";
		case "1": // register with the code of the SMS (proving): customerId&clientId
			if (phone == null || !p.getOrDefault("proving", "").equals(codes.get(phone))) {
				return "-1";
			}
			codes.remove(phone);
			String[] user = users.computeIfAbsent(phone, k -> new String[] { String.valueOf(100001 + users.size()), "" });
			user[1] = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
			return user[0] + "&" + user[1];
		case "11": // registration receipt
			return "0";
		case "13": // city list version: -1 asks for a download
			return CITY_VERSION.equals(p.get("version")) ? "0" : "-1";
		case "3":
			return placeOrder(p);
		case "5":
			return order == null ? "-1" : step(order);
		case "6": // cancel
			OrderStatus state = order == null ? null : states.get(orderId);
			if (state == null || state == OrderStatus.COMPLATED || state == OrderStatus.CANCEL_CONFIRMED) {
				return "-1";
			}
			busy.remove(order.getCarno());
			states.put(orderId, OrderStatus.CANCEL_CONFIRMED);
			return "0";
		case "7": // one car's position
			OrderTaxi car = cars.get(p.get("carno"));
			return car == null ? "-1" : p.get("customerId") + "#0#" + carFields(car);
		case "8": // free cars around a point
			List<OrderTaxi> free = freeCars(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lon")),
					Double.parseDouble(p.get("radius")));
			StringBuilder near = new StringBuilder(p.get("customerId") + "#0");
			for (OrderTaxi each : free) {
				near.append('#').append(carFields(each));
			}
			return free.isEmpty() ? "-1" : near.toString();
		case "12": // track replay: orderid#lat&lon#lat&lon...
			List<double[]> track = tracks.get(orderId);
			if (track == null || track.size() < 2) {
				return "-1";
			}
			StringBuilder replay = new StringBuilder(orderId);
			for (double[] point : track) {
				replay.append('#').append(point[0]).append('&').append(point[1]);
			}
			return replay.toString();
		case "16": // rate a finished order once
			if (order == null || states.get(orderId) != OrderStatus.COMPLATED
					|| !order.getCarno().equals(p.get("carNo")) || !rated.add(orderId)) {
				return "-1";
			}
			return "0";
		case "19": // feedback
			String content = p.getOrDefault("feedbackcontent", "").trim();
			if (user(p.get("clientId")) == null || content.isEmpty()) {
				return "-1";
			}
			feedback.add(phone + ": " + content);
			return "0";
		default:
			return "-1";
		}
	}

	private static String[] user(String clientId) {
		for (String[] user : users.values()) {
			if (user[1].equals(clientId)) {
				return user;
			}
		}
		return null;
	}

	private static String placeOrder(Map<String, String> p) {
		String[] user = user(p.get("clientId"));
		if (user == null || !user[0].equals(p.get("customerId"))) {
			return "-1";
		}
		String phone = p.get("telephone");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return "-4";
		}
		Order order = new Order();
		try {
			order.setLat(String.valueOf(Double.parseDouble(p.get("lat"))));
			order.setLon(String.valueOf(Double.parseDouble(p.get("lon"))));
		} catch (Exception e) {
			return "-3";
		}
		order.setOrderid(new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", ++seq));
		order.setCustomerId(user[0]);
		order.setTelephone(phone);
		order.setPickupPlace(p.get("pickupPlace"));
		order.setDestn(p.get("destn"));
		order.setDestnLat(p.get("destnLat"));
		order.setDestnLon(p.get("destnLon"));
		orders.put(order.getOrderid(), order);
		states.put(order.getOrderid(), OrderStatus.CREATED);
		tracks.put(order.getOrderid(), new ArrayList<>());
		return order.getOrderid();
	}

	/** Moves an order one step of its life and answers its state. */
	private static String step(Order order) {
		String id = order.getOrderid();
		double[] pickup = { Double.parseDouble(order.getLat()), Double.parseDouble(order.getLon()) };
		switch (states.get(id)) {
		case CREATED:
		case WAITINGCARS:
			List<OrderTaxi> free = freeCars(pickup[0], pickup[1], RANGE);
			if (states.get(id) == OrderStatus.CREATED || free.isEmpty()) {
				states.put(id, OrderStatus.WAITINGCARS);
				return "2&" + free.size() + "&0&" + RANGE;
			}
			OrderTaxi car = free.get(0);
			busy.add(car.getLicenseNumber());
			order.setCarno(car.getLicenseNumber());
			states.put(id, OrderStatus.DISPATCHED);
			return "8&" + car.getLicenseNumber() + "&" + car.getCarPhone() + "&" + car.getDriverPhone() + "&"
					+ car.getDriverName() + "&" + car.getCompanyName() + "&" + car.getIdentity() + "&" + car.getLevel();
		case DISPATCHED: // the car reaches the pickup and the customer gets on
			moveCar(order, pickup);
			states.put(id, OrderStatus.CUSTOMER_GOTON);
			return "20";
		case CUSTOMER_GOTON: // the car drives to the destination, half way and then there
			double[] end = { pickup[0] + 0.02, pickup[1] + 0.02 };
			try {
				end = new double[] { Double.parseDouble(order.getDestnLat()), Double.parseDouble(order.getDestnLon()) };
			} catch (Exception e) {
				// no destination given: a point a little north-east
			}
			moveCar(order, new double[] { (pickup[0] + end[0]) / 2, (pickup[1] + end[1]) / 2 });
			moveCar(order, end);
			busy.remove(order.getCarno());
			states.put(id, OrderStatus.COMPLATED);
			return "9";
		default:
			return String.valueOf(states.get(id).ordinal());
		}
	}

	private static void moveCar(Order order, double[] to) {
		positions.put(order.getCarno(), to);
		tracks.get(order.getOrderid()).add(to);
	}

	/** Free cars within radius metres of a point, nearest first. */
	private static List<OrderTaxi> freeCars(double lat, double lon, double radius) {
		List<OrderTaxi> free = new ArrayList<>();
		for (OrderTaxi car : cars.values()) {
			if (!busy.contains(car.getLicenseNumber()) && metres(lat, lon, positions.get(car.getLicenseNumber())) <= radius) {
				free.add(car);
			}
		}
		free.sort((a, b) -> Double.compare(metres(lat, lon, positions.get(a.getLicenseNumber())),
				metres(lat, lon, positions.get(b.getLicenseNumber()))));
		return free;
	}

	private static double metres(double lat, double lon, double[] to) {
		double dLat = Math.toRadians(to[0] - lat), dLon = Math.toRadians(to[1] - lon);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** carno&status&company&lon&lat&mdtPhone&driverPhone&driverName&driverNo */
	private static String carFields(OrderTaxi car) {
		double[] at = positions.get(car.getLicenseNumber());
		return car.getLicenseNumber() + "&" + (busy.contains(car.getLicenseNumber()) ? 1 : 0) + "&" + car.getCompanyName()
				+ "&" + at[1] + "&" + at[0] + "&" + car.getCarPhone() + "&" + car.getDriverPhone() + "&"
				+ car.getDriverName() + "&" + car.getIdentity();
	}

	/** version#id&name&ip&port&sharing&fixprice&initial&liverys&unitprice&unitkm&polygon&lon,lat... */
	private static String cityList() {
		String server = System.getProperty("hefei.server", "www.service.example:48080");
		int colon = server.lastIndexOf(':');
		return CITY_VERSION + "#340100&合肥&" + server.substring(0, colon) + "&" + server.substring(colon + 1)
				+ "&0&0&10.0&1.5&2.0&1.0&4&117.0,31.6&117.5,31.6&117.5,32.0&117.0,32.0";
	}

	private static String version() {
		return System.getProperty("standin.version", "1.0");
	}

	/** A small apk of the stand-in's own: a zip holding one text entry that names the version. */
	private static byte[] apk() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("assets/standin.txt"));
			zip.write(("TaxiServer stand-in apk, version " + version() + "\n").getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}
}
