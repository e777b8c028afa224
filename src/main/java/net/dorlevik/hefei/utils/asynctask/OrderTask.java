/*
 * Checks the pick-up situation, fills an Order from the stored user and the map points, then posts
 * it to the server and stores the order locally when the reply is an order id. confirm calls
 * verify first, and sends a request only when verify returns true. verify rebuilds the shared
 * static order each time, and shows a toast before most of its false returns. confirm returns the
 * static order at once, before the request ends. isSuccess turns true only later, in onPostExecute
 * on the UI thread, after a reply that is not an error code.
 */
package net.dorlevik.hefei.utils.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

import net.dorlevik.hefei.R;
import net.dorlevik.hefei.beans.Appointment;
import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.OrderMore;
import net.dorlevik.hefei.beans.Origin;
import net.dorlevik.hefei.beans.Terminal;
import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.beans.status.AppStatus;
import net.dorlevik.hefei.database.manager.OrderManager;
import net.dorlevik.hefei.database.manager.OrderMoreManager;
import net.dorlevik.hefei.database.manager.UserInfoManager;
import net.dorlevik.hefei.utils.DialogUtil;
import net.dorlevik.hefei.utils.FunUtils;
import net.dorlevik.hefei.utils.communication.Parameters;
import net.dorlevik.hefei.utils.communication.RequestResult;
import net.dorlevik.hefei.utils.connurl.ConnUrl;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;
import net.dorlevik.toolkit.StringUtil;
import net.dorlevik.toolkit.global.OrderType;

/**
 * 下单
 */
public class OrderTask {

	/**
	 * Static, so one order is shared by every OrderTask; each verify call replaces it. A request
	 * keeps the order it was confirmed with, so a later verify does not change what it stores.
	 */
	private static Order order = null;
	/**
	 * Set to true only after a reply carrying an order id, and never set back to false on the same
	 * instance.
	 */
	private boolean orderSuccess = false;
	/**
	 * Replaced by each request made on the background thread.
	 */
	RequestResult<String> orderresopce;
	private Context context;
	public OrderTask(Context context)
	{
		this.context=context;
		orderresopce=new RequestResult<String>();
	}

	/**
	 * 确认订单,并生成订单号和订单拓展信息;orderMore;
	 * @param mCheckBox 是否拼车
	 * @param centerPoint 当前定位点
	 * @param status 当前订单状态
	 * @param appoint 预约订单信息
	 * @param terminalPoint 当前目标点信息
	 * @param originPoint 出发点信息
	 * @return 当前订单
	 */
	public Order confirm(CheckBox mCheckBox ,LatLng centerPoint, AppStatus status, Appointment appoint, Terminal terminalPoint, Origin originPoint) {
		// The request is built only from the order that verify has just filled; on false nothing
		// is sent, and the partly filled order is still returned below.
		if (verify(centerPoint,status, appoint, terminalPoint, originPoint)) {
			final Order order = OrderTask.order;
			Log.i("appdebug", "order success");
			// Default extension values: category 0, common order type, wait 5, no tips, no dead
			// price; merger is 1 when the carpool box is checked and 0 otherwise.
			final OrderMore orderMore = new OrderMore();
			orderMore.setCategory(0);
			orderMore.setOrdertype(OrderType.COMMON.ordinal());
			orderMore.setWait(5);
			orderMore.setTips(0);
			orderMore.setDeadPrice(0);
			orderMore.setMerger(mCheckBox.isChecked() ? 1 : 0);
			// A booking status overrides the COMMON type set a few lines above.
			if(status==AppStatus.APPOINTMENT_READY)
				orderMore.setOrdertype(OrderType.BOOKING.ordinal());
			order.setOrderMore(orderMore);
			// confirm does not wait for this task, so the caller sees the order before it has an
			// id.
			new AsyncTask<Void, Void, String>(){

				@Override
				protected String doInBackground(Void... params) {
					Map<String, String> map = new HashMap<String, String>();
					// Reset before each request so a failed call does not reuse an earlier reply.
					orderresopce = new RequestResult<String>();
					try {
						// The URL is built from the whole order, including the extension attached
						// just above.
						map.put("URL",
								ConnUrl.msgOrderConn(order));
						orderresopce = HttpClientUtil
								.performWEBSERVICEOneRow(
										"OrderformByMobile.action", map,
										String.class, context);
					} catch (Exception e) {

						e.printStackTrace();

					}
					// If the request throws, this returns null, which shows the failure toast.
					return orderresopce.getResult();
				}

				protected void onPostExecute(String result) {
					// A null or empty reply, or no answer, shows the generic failure toast; -1 to -7
					// each map to a message, with -2/-5 and -6/-7 sharing one.
					if (!TextUtils.isEmpty(result) && !result.equals(Parameters.responseType.NO_INTERNET)) {

						if (result.equals("-1")) {
							DialogUtil.showLongToast(context,
									R.string.orderfiled);

						} else if (result.equals("-2")) {
							DialogUtil.showLongToast(context,
									R.string.cannotorders);

						} else if (result.equals("-3")) {
							DialogUtil.showLongToast(context,
									R.string.order_address_error);

						} else if (result.equals("-4")) {
							DialogUtil.showLongToast(context,
									R.string.order_phone_error);

						} else if (result.equals("-5")) {
							DialogUtil.showLongToast(context,
									R.string.cannotorders);

						} else if (result.equals("-6")) {
							DialogUtil.showLongToast(context,
									R.string.orderfileds);

						} else if (result.equals("-7")) {
							DialogUtil.showLongToast(context,
									R.string.orderfileds);

						} else {
							// Any other reply counts as the new order id, trimmed, so " 1234\n"
							// becomes "1234".
							String myresult = result.trim();
							order.setOrderid(myresult);
							// The extension's oid comes from getId() cast to int, read after this
							// insert.
							OrderManager.getInstance().insert(order);// 插入将该订单插入本地数据库中，
							orderMore.setOrderid(order.getOrderid());
							orderMore.setOid((int) order.getId());
							// The same id values are also written through the order's own
							// reference to its extension.
							order.getOrderMore().setOrderid(order.getOrderid());
							order.getOrderMore().setOid((int) order.getId());
							// The extension is stored after the order, once it carries the order's
							// ids.
							OrderMoreManager.getInstance().add(orderMore);
							Log.i("appdebug", "order is successed");
							orderSuccess = true;
						}
					} else {
						DialogUtil.showLongToast(context, context
								.getString(R.string.orderfiled));
					}
				}
				
			}.execute();

		}
		return order;
	
	}

	/**
	 * Fills the static order from the user record and the points, and returns true when an order
	 * may be sent; a failed check returns false, usually after a toast.
	 */
	public boolean verify(LatLng centerPoint, AppStatus status, Appointment appoint, Terminal terminalPoint, Origin originPoint) {

		Log.i("APPLOG", "order verify now"+terminalPoint.getPointLat()+";"+terminalPoint.getPointLon());
		// Always starts from a new Order, so nothing from a previous verify carries over; the null
		// check below is then always true.
		order = null;// 重新实例化
		if (order == null) {
			order = new Order();
		}
		try {
			// A zero or negative value on either axis counts as no position, so (0, 0) is
			// rejected.
			if(centerPoint.latitude <= 0 || centerPoint.longitude<=0)
			{
				Toast.makeText(context, context.getString(R.string.map_faild_point), Toast.LENGTH_LONG).show();
				Log.i("APPLOG","000");
				return false;
			}
			// A second position check through FunUtils.locationRoad, with the same toast when it
			// fails.
			if(!FunUtils.locationRoad(centerPoint.latitude, centerPoint.longitude))
			{
				Toast.makeText(context, context.getString(R.string.map_faild_point), Toast.LENGTH_LONG).show();
				Log.i("APPLOG","111");
				return false;
			}

			// Ordering needs a stored user record; without one the order is refused.
			UserInfo u = UserInfoManager.getInstance().queryOnly();
			if (u == null) {
				Toast.makeText(context,
						context.getString(R.string.repair_can_not_order),
						Toast.LENGTH_SHORT).show();

				Log.i("APPLOG","222");
				return false;
			}
			order.setCallBackPhoneNumber(u.getTelephone());
			order.setName(u.getName());
			order.setCustomerId(u.getCustomerId());
			order.setPersonNumber(1);// 默认就是一个人。
			order.setGender(u.getGender());
			// A booking takes its pick-up, destination and time from the appointment, and ignores
			// centerPoint and terminalPoint.
			if (status == AppStatus.APPOINTMENT_READY) {
			
					Log.i("APPLOG","333");
					order.setPickupPlace(appoint.getStartAdd());
					order.setDestn(appoint.getEndAdd());
					order.setDestnLat(appoint.getPointEnd().latitude + "");
					order.setDestnLon(appoint.getPointEnd().longitude + "");
					order.setUserCarTime(String.valueOf(appoint.getDetailTime()));
					order.setLat(appoint.getPointStart().latitude+"");
					order.setLon(appoint.getPointStart().longitude+"");
				return true;

			} else if (status == AppStatus.NORMAL_TERMINAL_CHOSED || status==AppStatus.NORMAL_READY) {
				// A normal order picks up at centerPoint; the destination text is "name:address"
				// from terminalPoint.
				Log.i("APPLOG","444");
				order.setLat(centerPoint.latitude + "");
				order.setLon(centerPoint.longitude + "");
					order.setDestn(terminalPoint.getAddressName()
							+ ":" + terminalPoint.getAddress());
					if (terminalPoint != null) {
						order.setDestnLat(terminalPoint.getPointLat() + "");
						order.setDestnLon(terminalPoint.getPointLon() + "");
					}

				// An empty pick-up name refuses the order, though coordinates and destination are
				// already set on it.
				if(StringUtil.isEmpty(originPoint.getAddressName())){

					Toast.makeText(context, context.getString(R.string.map_faild_point_one), Toast.LENGTH_LONG).show();
					return false;
				}else{						
					order.setPickupPlace(originPoint.getAddressName()
							+ ":" + originPoint.getAddress());
				}
				
				// 用车时间为当前时间后10分钟
				order.setUserCarTime(String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000));
				return true;
			}
		} catch (Exception e) {
			// Any exception is logged and refuses the order, with no toast.
			e.printStackTrace();
			return false;
		}
		// Other statuses return orderSuccess: false for a new instance, or the result of an
		// earlier request on this one.
		return orderSuccess;
	}

	
	/**
	 * Can still be false right after confirm returns true, because the request finishes later.
	 */
	public boolean isSuccess()
	{
		return orderSuccess;
	}
}
