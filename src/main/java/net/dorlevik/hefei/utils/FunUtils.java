/*
 * Small helpers used across screens: trimming server replies, checking phone numbers, hiding the
 * keyboard, vibrating, playing a sound, and passing coordinate work on to MyCoordinateUtil.
 */
package net.dorlevik.hefei.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.model.LatLng;

import net.dorlevik.hefei.R;

/**
 * 功能：常用工具方法
 */
public class FunUtils {

	// 功能：去掉服务器应答末尾的分隔符
	public static String dediMsg(String msg, String sep) {
		// Strips repeated separators, so "a|b||" with sep "|" becomes "a|b". sep must be
		// non-empty, because every string ends with an empty string and the loop would never stop.
		while (msg.endsWith(sep)) {
			msg = msg.substring(0, msg.length() - sep.length());
		}
		return msg;
	}

	// 功能：11位手机号码校验
	public static boolean isPhone(String phone) {
		// matches needs the whole string to fit, so only exactly 11 digits starting with 1 pass,
		// with no spaces or country prefix.
		return phone != null && phone.matches("1\\d{10}");
	}

	// 功能：隐藏软键盘
	public static void hideInputs(Activity activity) {
		// With no focused view there is no window token to pass, so nothing is hidden.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// 功能：震动
	public static void Vibrate(Context context, long ms) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
	}

	// 功能：播放提示音
	public static void MyMediaPlayer(Context context) {
		// create returns null when the player cannot be prepared, and then no sound plays.
		MediaPlayer player = MediaPlayer.create(context, R.raw.playend);
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Frees the player once the sound ends. The local reference is dropped after
					// start, so this is the only release in the shown code.
					mp.release();
				}
			});
			player.start();
		}
	}

	// 功能：GPS坐标转百度坐标
	public static LatLng GpsToBaidu(LatLng point) {
		return MyCoordinateUtil.WGS84ToBaidu09(point);
	}

	// 功能：百度坐标转谷歌坐标
	public static LatLng baiduToGoogle(LatLng point) {
		return MyCoordinateUtil.Baidu09ToGCJ02(point);
	}

	// 功能：是否在国内范围
	public static boolean locationRoad(double lat, double lon) {
		return MyCoordinateUtil.locationRoad(lat, lon);
	}
}
