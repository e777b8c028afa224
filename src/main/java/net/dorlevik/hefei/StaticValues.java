/*
 * Holds process-wide mutable state as static fields: location values and radii, network status
 * flags, upgrade download URLs and a context reference.
 */
package net.dorlevik.hefei;

import android.content.Context;
import android.location.Location;

import net.dorlevik.hefei.beans.status.NetStatus;

public class StaticValues {
	//标签
	public static final String TAG="LEO";
	//GPS
	public static Location baiduLocaltion=null;
	public static final int  radius=500;
	//更新
	public static boolean MASSES=true;//判断是否发布版
	public static boolean isNetConnected=true;//网络是否连接
	public static NetStatus netStatus=NetStatus.NORMAL;
	/**
	 * Host and port come from the hefei.files system property, with a built-in default when it is
	 * unset; both upgrade URLs share that host and differ only in path.
	 */
	public static String MASSESURLSY="http://" + System.getProperty("hefei.files", "203.0.113.10:48080") + "/upgrade/sy/51DaDi.apk";//升级
	public static String MASSESURL="http://" + System.getProperty("hefei.files", "203.0.113.10:48080") + "/upgrade/sh/51DaDi.apk";//升级
	
	public static int RESERVE=5;
	public static String apkName="51DaDi.apk";
	public static Double curLatitude=29.5517;
	public static Double curLongitude=106.5158;
	public static double ourLatitude=0;
	public static double ourLongitude=0;
	public static double RADIUS=1500;//半径
	public static Context context=null;
	public static boolean canGetGPSLocaton=false;//是否可以获得GPS定位
	public static String addRess="";//保持上一次
	public static boolean loginFirst=true;//第一次登陆
	public static String URL="http://update.example:48080/upgrade/cq/51DaDi.apk";//升级
}
