package net.dorlevik.hefei.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * Thin wrappers over PackageManager and TelephonyManager. Every telephony getter fetches the
 * service again and adds no null check or permission handling.
 */
public class SystemInfoUtil {

	/**
	 * 获得版本名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		// Returns an empty string, never null, when the version name is missing or the package
		// lookup fails.
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}
	

	/**
	 * 获取当前应用版本信息
	 * 
	 * @param context
	 * @return
	 */
	public static int getAppVersion(Context context) {
		// 0 means unknown. It is returned when the lookup fails or versionCode is not positive.
		int version = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionCode;
			if (version <= 0) {
				return 0;
			}
		} catch (Exception e) {
			Log.e("Version ", "Exception", e);
		}
		return version;
	}
	
	/**
	 * 获取TelephonyManager
	 * @param context
	 * @return
	 */
	private static TelephonyManager getTel( Context context ){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm;
	}
	
	/**
	 * 获取手机IMEI
	 * 
	 * @param context
	 * @return
	 */
	public static String getMobileIMEI(Context context) {
		// This getter, like the line number, SIM serial and subscriber ID getters below, needs
		// READ_PHONE_STATE. Without that permission the platform throws SecurityException.
		return getTel(context).getDeviceId();
	}

	/**
	 * 获取手机系统语言
	 * 
	 * @return
	 */
	public static String getMobileLanguage() {
		// Returns only the language code of the default locale, such as "zh", without the region.
		return Locale.getDefault().getLanguage();
	}

	/**
	 * 获取手机当前通话状态
	 * @param context
	 * @return
	 */
	public static int getMobileCallState(Context context) {
		return getTel(context).getCallState();
	}

	/**
	 * 获取手机当前基站位置信息
	 * @param context
	 * @return
	 */
	public static CellLocation getMobileCellLocation(Context context) {
		// Needs a location permission. The result may be null when no cell is known.
		return getTel(context).getCellLocation();
	}

	/**
	 * 获取设备软件版本号
	 * @param context
	 * @return
	 */
	public static String getMobileSoftwareVersion(Context context) {
		return getTel(context).getDeviceSoftwareVersion();
	}

	/**
	 * 获取手机号码，有的可得，有的不可得
	 * @param context
	 * @return
	 */
	public static String getMobileLine1Number(Context context) {
		// Often null or empty, because many SIMs do not store their own number.
		return getTel(context).getLine1Number();
	}

	/**
	 * 获取手机相邻基站信息
	 * @param context
	 * @return
	 */
	public static List<NeighboringCellInfo> getMobileCellInfo(Context context) {
		return getTel(context).getNeighboringCellInfo();
	}

	/**
	 * 获取网络的地区ISO码, 例如:cn
	 * @param context
	 * @return
	 */
	public static String getMobileNetworkCountryIso(Context context) {
		return getTel(context).getNetworkCountryIso();
	}

	/**
	 * 获取网络的移动运营商代号（MCC+MNC）, 中国移动为 46000 46002，中国联通 46001
	 * @param context
	 * @return
	 */
	public static String getMobileNetworkOperator(Context context) {
		// MCC followed by MNC in one string. For example, 46000 is MCC 460 and MNC 00.
		return getTel(context).getNetworkOperator();
	}

	/**
	 * 获取网络的移动运营商名,例如 中国移动、中国联通、中国电信
	 * @param context
	 * @return
	 */
	public static String getMobileNetworkOperatorName(Context context) {
		return getTel(context).getNetworkOperatorName();
	}

	/**
	 * 获取网络类型, 0，未知 1，GPRS
	 * @param context
	 * @return
	 */
	public static int getMobileNetworkType(Context context) {
		// Returns a TelephonyManager network type constant, where 0 means unknown.
		return getTel(context).getNetworkType();
	}

	/**
	 * 获取手机类型
	 * 
	 * @param context
	 * @return
	 */
	public static int getMobilePhoneType(Context context) {
		return getTel(context).getPhoneType();
	}

	/**
	 * 获取SIM卡的ISO国家码
	 * 
	 * @param context
	 * @return
	 */
	public static String getMobileSimCountryIso(Context context) {
		return getTel(context).getSimCountryIso();
	}

	/**
	 * 获取SIM卡运营商代号（MCC+MNC）
	 * 
	 * @param context
	 * @return
	 */
	public static String getMobileSimOperator(Context context) {
		return getTel(context).getSimOperator();
	}

	/**
	 * 获取SIM卡运营商名字, 例如：中国移动、联通
	 * 
	 * @param context
	 * @return
	 */
	public static String getMobileSimOperatorName(Context context) {
		return getTel(context).getSimOperatorName();
	}

	/**
	 * 获取SIM卡的序列号
	 * 
	 * @param context
	 * @return
	 */
	public static String getMobileSimSerialNumber(Context context) {
		return getTel(context).getSimSerialNumber();
	}

	/**
	 * 获取SIM卡状态, 0，SIM卡状态未知
	 * @param context
	 * @return
	 */
	public static int getMobileSimState(Context context) {
		// Returns a TelephonyManager SIM state constant, where 0 means unknown.
		return getTel(context).getSimState();
	}

	/**
	 * 唯一的用户ID：例如：IMSI(国际移动用户识别码) for
	 * a GSM phone. Return null if it is unavailable.
	 * 
	 * @param context
	 * @return
	 */
	public static String getMobileSubscriberId(Context context) {
		return getTel(context).getSubscriberId();
	}

	/**
	 * 取得和语音邮件相关的标签，即为识别符
	 * 
	 * @param context
	 * @return
	 */
	public static String getMobileVoiceMailAlphaTag(Context context) {
		return getTel(context).getVoiceMailAlphaTag();
	}

	/**
	 * 获取语音邮件号码
	 * 
	 * @param context
	 * @return
	 */
	public static String getMobileVoiceMailNumber(Context context) {
		return getTel(context).getVoiceMailNumber();
	}

	/**
	 * ICC卡是否存在
	 * @param context
	 * @return
	 */
	public static boolean getMobileHasIccCard(Context context) {
		// Only reports whether a card is present, not whether it is ready.
		return getTel(context).hasIccCard();
	}

	/**
	 * 是否漫游
	 * @param context
	 * @return
	 */
	public static boolean getMobileisNetworkRoaming(Context context) {
		return getTel(context).isNetworkRoaming();
	}
}
