/*
 * Helpers for placing a ride order. One turns a server result code into a toast. The other builds
 * an Order from the stored user plus either an appointment or the current map pick-up and
 * destination. verifyConfirm writes converted coordinates back into the Terminal it is given, so
 * the caller's object changes too.
 */
package net.dorlevik.hefei.utils.beanutil;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;

import net.dorlevik.hefei.R;
import net.dorlevik.hefei.beans.Appointment;
import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.Origin;
import net.dorlevik.hefei.beans.Terminal;
import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.beans.status.AppStatus;
import net.dorlevik.hefei.database.manager.UserInfoManager;
import net.dorlevik.hefei.utils.DialogUtil;
import net.dorlevik.hefei.utils.FunUtils;

public class OrderUtil {

	/**
	 * 错误显示
	 * 
	 * @param context
	 * @param result
	 */
	public static void showErrorResult(Context context, String result) {
		// Codes are compared as strings, so result must not be null. Codes outside -1 to -7 show
		// nothing; -2 and -5 share one message, and -6 and -7 share another.
		if (result.equals("-1")) {
			DialogUtil.showLongToast(context, context.getString(R.string.orderfiled));
		} else if (result.equals("-2") || result.equals("-5")) {
			DialogUtil.showLongToast(context, context.getString(R.string.cannotorders));
		} else if (result.equals("-3")) {
			DialogUtil.showLongToast(context, context.getString(R.string.order_address_error));
		} else if (result.equals("-4")) {
			DialogUtil.showLongToast(context, context.getString(R.string.order_phone_error));
		} else if (result.equals("-6")) {
			DialogUtil.showLongToast(context, context.getString(R.string.orderfileds));
		} else if (result.equals("-7")) {
			DialogUtil.showLongToast(context, context.getString(R.string.orderfileds));
		}
	}

	/**
	 * A stored UserInfo is required, since its fields are always copied. APPOINTMENT_READY takes
	 * every place and time from appoint. NORMAL_TERMINAL_CHOSED and NORMAL_READY take pick-up
	 * coordinates from centerPoint and pick-up text from origin. Any other status returns an Order
	 * holding only the user fields and a person count of 1.
	 */
	public static Order verifyConfirm(Context context, AppStatus curentStatus, Appointment appoint, Terminal terminal, Origin origin, LatLng centerPoint) {
		if ( terminal != null ) {
			// 百度坐标转换为谷歌坐标
			LatLng tLng = new LatLng (terminal.getPointLat(),terminal.getPointLon() );
			// The result of FunUtils.baiduToGoogle is stored back into terminal, so the
			// destination coordinates set below are the converted ones.
			tLng = FunUtils.baiduToGoogle(tLng);
			terminal.setPointLat( tLng.latitude );
			terminal.setPointLon( tLng.longitude );
		}
		
		Order order = new Order();
		UserInfo info = UserInfoManager.getInstance().queryOnly();
		order.setCallBackPhoneNumber(info.getTelephone());
		order.setName(info.getName());
		order.setCustomerId(info.getCustomerId());
		order.setPersonNumber(1);
		order.setGender(info.getGender());
		if (curentStatus == AppStatus.APPOINTMENT_READY) {
			order.setPickupPlace(appoint.getStartAdd());
			order.setDestn(appoint.getEndAdd());
			// Coordinates are stored as decimal strings produced by String.valueOf.
			order.setDestnLat(new StringBuilder(String.valueOf(appoint.getPointEnd().latitude)).toString());
			order.setDestnLon(new StringBuilder(String.valueOf(appoint.getPointEnd().longitude)).toString());
			order.setUserCarTime(String.valueOf(appoint.getDetailTime()));
			order.setLat(new StringBuilder(String.valueOf(appoint.getPointStart().latitude)).toString());
			order.setLon(new StringBuilder(String.valueOf(appoint.getPointStart().longitude)).toString());
		} else if (curentStatus == AppStatus.NORMAL_TERMINAL_CHOSED || curentStatus == AppStatus.NORMAL_READY) {
			order.setLat(new StringBuilder(String.valueOf(centerPoint.latitude)).toString());
			order.setLon(new StringBuilder(String.valueOf(centerPoint.longitude)).toString());
			if(terminal != null){
				// Destination text has the form "addressName:address"; String.valueOf turns a null
				// name into the text "null".
				order.setDestn(new StringBuilder(String.valueOf(terminal.getAddressName())).append(":").append(terminal.getAddress()).toString());
			}
			if(terminal != null){
				order.setDestnLat(String.valueOf(terminal.getPointLat()));
				order.setDestnLon(String.valueOf(terminal.getPointLon()));
			}
			order.setPickupPlace(new StringBuilder(String.valueOf( origin.getAddressName() ) ).append(":").append(origin.getAddress()).toString());
			// The pick-up time is ten minutes from now in epoch milliseconds: 10 * 60 * 1000 =
			// 600000 ms added to System.currentTimeMillis().
			order.setUserCarTime(String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000));
		}

		return order;
	}

}
