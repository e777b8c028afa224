/*
 * Assigns the distinct integer codes 1 to 19 to message kinds, from registration and login through
 * bookings, tracking, nearby vehicles, user updates, ratings and feedback. The fields are public
 * static and not final, so any code can reassign them.
 */
package net.dorlevik.hefei.utils.connurl;

public class MessageId {
	public static int REGISTER = 1;// 注册
	public static int LOGIN = 2;// 登录
	public static int TOORDER = 3;// 预约
	public static int GETORDERID = 4;
	public static int GETORDERSTATE = 5;
	public static int CEASEORDER = 6;// 取消预订
	public static int ORDERTRACK = 7;// 预约跟踪
	public static int NEARBYCAR = 8;// 附近车辆
	public static int NEARBYMARK = 9;// 附近车辆标记
	public static int GETDEST = 10;
	public static int SUCCESSREG = 11;
	public static int ORDERTRACKPLAYBACK = 12;// 预约跟踪回放
	public static int CITYLISTVERSION = 13;
	public static int UPDATEUSER = 14;
	public static int ORDERRETRY = 15;
	public static int ASSESS = 16;
	public static int CODE = 17;
	public static int NOSMSREG = 18;
	public static int FEEDBACK = 19;
}
