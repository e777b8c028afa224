/*
 * Each test writes through the Manager singletons and reads back through their query methods, so
 * it checks how the tables order, limit, deduplicate and replace rows rather than any single call.
 * The @Before step initialises the open helper with the Robolectric application and deletes every
 * row of the seven tables, because the helper and the managers outlive a single test. The factory
 * methods at the end build beans with fixed values; every order uses customer c42, which the
 * paging query filters on.
 */
package net.dorlevik.hefei.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.database.sqlite.SQLiteDatabase;

import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.OrderMore;
import net.dorlevik.hefei.beans.OrderTaxi;
import net.dorlevik.hefei.beans.SpecialAddress;
import net.dorlevik.hefei.beans.Terminal;
import net.dorlevik.hefei.beans.status.OrderStatus;
import net.dorlevik.hefei.database.manager.OrderManager;
import net.dorlevik.hefei.database.manager.OrderMoreManager;
import net.dorlevik.hefei.database.manager.OrderTaxiManager;
import net.dorlevik.hefei.database.manager.SpecialManager;
import net.dorlevik.hefei.database.manager.TerminalManager;
import net.dorlevik.hefei.utils.beanutil.OrderMoreUtil;

/**
 * taxi_db through the Managers, as the jobs call them. The helper is a process-wide singleton,
 * so each test starts from emptied tables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ManagersTest {

	@Before
	public void emptyTables() {
		// init must run before getInstance. A table left out of the array would keep rows from an
		// earlier test.
		DataBaseOpenHelper.init(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = DataBaseOpenHelper.getInstance().getWritableDatabase();
		for (String table : new String[] { "user_info", "order_info", "order_more", "order_taxi", "terminal", "special_address", "assess_info" })
			db.delete(table, null, null);
	}

	@Test
	public void dispatchedBookingIsNotResumedAndTripsPageByTen() {
		// a dispatched booking is not an ongoing common order
		Order booking = order("b1");
		OrderManager.getInstance().insert(booking);
		// The extra record is built from null, then tied to b1 with order type 1, the booking case
		// this test is about.
		OrderMore bookingMore = OrderMoreUtil.setDataToOrderMore(null);
		bookingMore.setOrderid("b1");
		bookingMore.setOrdertype(1);
		OrderMoreManager.getInstance().add(bookingMore);
		// After dispatch the query must not offer b1 as an ongoing common order to resume.
		dispatch(booking);
		assertNull(OrderManager.getInstance().queryOnGoingCommonOrder());

		// the second page of My trips starts after the ten newest
		for (int i = 0; i < 10; i++)
			OrderManager.getInstance().insert(order("n" + i));
		// Ten later orders for c42 push b1 to the eleventh place, so a page with offset 10 and
		// limit 10 starts with it; for example n0 to n9 take places 0 to 9 and b1 is at index 10.
		// This relies on the query putting newer rows first.
		assertEquals("b1", OrderManager.getInstance().queryOrdersByLimit("c42", 10, 10).get(0).getOrderid());
	}

	@Test
	public void destinationHistoryKeepsLastTenWithoutDuplicates() {
		// Twelve places, 0 to 11, then place5 again. The expected history keeps ten distinct names
		// with place5 first, so the two oldest, place0 and place1, drop out.
		for (int i = 0; i < 12; i++)
			TerminalManager.getInstance().insert(terminal(i));
		TerminalManager.getInstance().insert(terminal(5));

		List<Terminal> history = TerminalManager.getInstance().query();
		assertEquals(10, history.size());
		assertEquals("place5", history.get(0).getAddressName());
		// terminal(5) gives 31.8 + 5/1000 = 31.805, so the re-inserted row keeps its own
		// coordinates.
		assertEquals(31.805, history.get(0).getPointLat(), 1e-9);
		Set<String> names = new HashSet<String>();
		for (Terminal t : history)
			assertTrue(names.add(t.getAddressName()));
		assertTrue(names.contains("place11"));
		assertTrue(!names.contains("place1"));

		// an update keeps to its own place: another one at the same address, under another name, stays
		Terminal other = terminal(11);
		other.setAddress("road 10");
		TerminalManager.getInstance().insert(other);
		Terminal moved = terminal(10);
		// 31.9 differs from the 31.81 that terminal(10) would give, so the assertion can tell
		// whether the update reached the row.
		moved.setPointLat(31.9);
		TerminalManager.getInstance().update(moved);
		history = TerminalManager.getInstance().query();
		assertTrue(history.stream().anyMatch(t -> t.getAddressName().equals("place10") && t.getPointLat() == 31.9));
		assertTrue(history.stream().anyMatch(t -> t.getAddressName().equals("place11") && t.getAddress().equals("road 10")));
	}

	@Test
	public void driverRecordKeepsItsCounts() {
		// The last two constructor arguments, 12 and 3, must come back as totalreceive and
		// totalsnatch; the other values only fill the row.
		OrderTaxiManager.getInstance().insert(new OrderTaxi(0, "o9", "0551", "139", "皖A1", "张", "公司", "D1", 12, 3));
		OrderTaxi read = OrderTaxiManager.getInstance().queryByOrderId("o9");
		assertEquals(12, read.getTotalreceive());
		assertEquals(3, read.getTotalsnatch());
	}

	@Test
	public void homeAndCompanyAddressesAreSavedAndReplaced() {
		// Type 0 and type 1 each hold at most one row. A second insertOrUpdate for type 0 replaces
		// that row, so the table still has two rows and the type 1 row is untouched.
		SpecialManager.getInstance().insertOrUpdate(special(0, "home"));
		SpecialManager.getInstance().insertOrUpdate(special(1, "office"));
		assertEquals("home", SpecialManager.getInstance().queryByType(0).getAddressName());
		SpecialAddress company = SpecialManager.getInstance().queryByType(1);
		assertEquals("office", company.getAddressName());
		assertEquals(117.2, company.getPointLon(), 1e-9);

		SpecialManager.getInstance().insertOrUpdate(special(0, "new home"));
		assertEquals("new home", SpecialManager.getInstance().queryByType(0).getAddressName());
		assertEquals(2, SpecialManager.getInstance().queryAll().size());
		assertNotNull(SpecialManager.getInstance().queryByType(1));
	}

	/**
	 * The coordinates are stored as strings, and the shared customer id is what queryOrdersByLimit
	 * is called with.
	 */
	private static Order order(String orderid) {
		Order order = new Order();
		order.setOrderid(orderid);
		order.setCustomerId("c42");
		order.setTelephone("13800000001");
		order.setLat("31.8");
		order.setLon("117.2");
		return order;
	}

	/**
	 * This changes the bean it is given and saves it with update, so the order must already have
	 * been inserted.
	 */
	private static void dispatch(Order order) {
		order.setCarno("A12345");
		order.setState(OrderStatus.DISPATCHED.ordinal());
		OrderManager.getInstance().update(order);
	}

	/**
	 * Latitude rises by a thousandth per index, for example i = 5 gives 31.805, so rows differ in
	 * position as well as in name.
	 */
	private static Terminal terminal(int i) {
		Terminal t = new Terminal();
		t.setAddress("road " + i);
		t.setAddressName("place" + i);
		t.setPointLat(31.8 + i / 1000.0);
		t.setPointLon(117.2);
		return t;
	}

	/**
	 * Every type gets the same coordinates, so only the type and the name tell the rows apart.
	 */
	private static SpecialAddress special(int type, String name) {
		SpecialAddress s = new SpecialAddress();
		s.setType(type);
		s.setAddress(name + " street");
		s.setAddressName(name);
		s.setPointLat(31.8);
		s.setPointLon(117.2);
		return s;
	}
}
