package net.dorlevik.hefei.utils.connurl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.mapapi.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dorlevik.hefei.StaticValues;
import net.dorlevik.hefei.beans.EmptyCar;
import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.OrderTaxi;
import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.utils.FunUtils;
import net.dorlevik.hefei.utils.MyStringUtil;
import net.dorlevik.hefei.utils.TaxiInfoJson;
import net.dorlevik.hefei.utils.beanutil.OrderTaxiUtil;
import net.dorlevik.hefei.utils.communication.RequestResult;
import net.dorlevik.hefei.utils.preferences.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.TaxiServer;

/** The app's requests (ConnUrl) through HttpClientUtil against the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClientUtilTest {
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		TaxiServer.ensureStarted();
		activity = Robolectric.buildActivity(Activity.class).get();
		StaticValues.context = activity;
	}

	private String call(String url) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("URL", url);
		RequestResult<String> result = HttpClientUtil.performWEBSERVICEOneRow("checkAutoRegisterByMobile.action", map,
				String.class, activity);
		return result.getResult();
	}

	/** Registers as RegisterActivity does and returns the customerId. */
	private String register(String phone) throws Exception {
		UserInfo user = new UserInfo();
		user.setTelephone(phone);
		user.setName("乘客");
		user.setPassword("123");
		user.setLanguage("1");
		user.setReceipt("code?");
		assertEquals("a wrong code is refused", "-1", call(ConnUrl.msgUserInfoConn(user)));
		String code = call(ConnUrl.msgCode(phone));
		assertTrue(code, code.matches("\\d+"));
		user.setReceipt(code);
		String[] info = call(ConnUrl.msgUserInfoConn(user)).split("&");
		assertEquals(2, info.length);
		assertEquals("the code is used once", "-1", call(ConnUrl.msgUserInfoConn(user)));
		Preferences.setClientId(info[1], activity);
		return info[0];
	}

	/** An immediate order as OrderUtil builds it, picked up at a BD-09 point in Hefei. */
	private String order(String customerId, String phone) throws Exception {
		Order order = new Order();
		order.setName("乘客");
		order.setCallBackPhoneNumber(phone);
		order.setPickupPlace("合肥站:站前路");
		order.setDestn("天鹅湖:潜山路");
		order.setUserCarTime(String.valueOf(System.currentTimeMillis() + 600000));
		order.setPersonNumber(1);
		order.setLat("31.8268");
		order.setLon("117.2388");
		order.setDestnLat("31.8300");
		order.setDestnLon("117.2400");
		order.setCustomerId(customerId);
		String id = call(ConnUrl.msgOrderConn(order)).trim();
		assertTrue(id, id.matches("\\d{8,}"));
		return id;
	}

	@Test
	public void orderLivesFromWaitingToFinishedAndReplaysItsTrack() throws Exception {
		String customerId = register("13900000001");
		String id = order(customerId, "13900000001");

		String[] waiting = call(ConnUrl.msgGetOrderState(id)).split("&");
		assertEquals("2", waiting[0]);
		assertEquals(4, waiting.length);
		assertTrue(Integer.parseInt(waiting[1]) > 0);

		String[] dispatched = call(ConnUrl.msgGetOrderState(id)).split("&");
		assertEquals("8", dispatched[0]);
		OrderTaxi taxi = OrderTaxiUtil.setDataToTaxi(dispatched);
		assertTrue(taxi.getLicenseNumber().startsWith("皖A"));
		assertTrue(taxi.getLevel() > 0);
		assertFalse(taxi.getDriverName().isEmpty());

		String[] car = call(ConnUrl.msgGetCarInfo(taxi.getLicenseNumber(), customerId)).split("#")[2].split("&");
		LatLng before = new LatLng(Double.parseDouble(car[4]), Double.parseDouble(car[3]));
		assertEquals("20", call(ConnUrl.msgGetOrderState(id)));
		car = call(ConnUrl.msgGetCarInfo(taxi.getLicenseNumber(), customerId)).split("#")[2].split("&");
		assertFalse("the car has moved to the pickup", before.latitude == Double.parseDouble(car[4]));
		assertTrue(FunUtils.GpsToBaidu(new LatLng(Double.parseDouble(car[4]), Double.parseDouble(car[3]))).latitude > 31);
		assertEquals("9", call(ConnUrl.msgGetOrderState(id)));
		assertEquals("9", call(ConnUrl.msgGetOrderState(id)));

		List<LatLng> track = MyStringUtil.parseTrack(call(ConnUrl.msgGetTrackInfo(id)));
		assertEquals(3, track.size());

		assertEquals("0", call(ConnUrl.msgAssessSubmit(id, taxi.getLicenseNumber(), 1)));
		assertEquals("rated once", "-1", call(ConnUrl.msgAssessSubmit(id, taxi.getLicenseNumber(), 1)));
	}

	@Test
	public void cancelEndsTheOrder() throws Exception {
		String id = order(register("13900000002"), "13900000002");
		assertEquals("2", call(ConnUrl.msgGetOrderState(id)).split("&")[0]);
		assertEquals("0", call(ConnUrl.msgOrderCencle(id, 1)));
		assertEquals("11", call(ConnUrl.msgGetOrderState(id)));
		assertEquals("-1", call(ConnUrl.msgOrderCencle(id, 1)));
		assertEquals("no track", "-1", call(ConnUrl.msgGetTrackInfo(id)));
	}

	@Test
	public void nearbyCarsFeedTheMapAndOtherMessagesAreAnswered() throws Exception {
		String customerId = register("13900000003");
		EmptyCar request = new EmptyCar();
		LatLng centre = FunUtils.baiduToGoogle(new LatLng(31.8268, 117.2388));
		request.setLat(centre.latitude);
		request.setLon(centre.longitude);
		request.setRadius(StaticValues.RADIUS);
		request.setCustomerId(customerId);
		List<EmptyCar> cars = TaxiInfoJson.msgNearBy(call(ConnUrl.msgNearEmptyCar(request)));
		assertFalse(cars.isEmpty());
		assertEquals(31.82, cars.get(0).getLat(), 0.05);

		assertEquals("0", call(ConnUrl.magFeedBack("司机很好 & 准时", "13900000003")));
		assertEquals("old city list: download", "-1", call(ConnUrl.magCityVersion("1.0.1")));
		assertEquals("0", call(ConnUrl.magCityVersion(TaxiServer.CITY_VERSION)));
	}

	@Test
	public void emptyReplyIsNoInternet() throws Exception {
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		empty.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		empty.start();
		String url = HttpClientUtil.WEBSERVICE_REGS;
		try {
			HttpClientUtil.WEBSERVICE_REGS = "http://127.0.0.1:" + empty.getAddress().getPort() + "/Feedback";
			assertEquals("NO_INTERNET", call(ConnUrl.msgCode("13900000004")));
		} finally {
			HttpClientUtil.WEBSERVICE_REGS = url;
			empty.stop(0);
		}
	}
}
