/*
 * Thin wrappers that resolve string resources and hand the text to ToastUtil, which does the
 * showing.
 */
package net.dorlevik.hefei.utils;

import android.content.Context;

/**
 * Toasts by resource id or text. Must be called on the UI thread.
 */
public class DialogUtil {

	public static void showLongToast(Context context, int resId) {
		// getString runs first, so an unknown id throws Resources.NotFoundException before any
		// toast is made.
		ToastUtil.showLongToast(context.getString(resId), context);
	}

	public static void showLongToast(Context context, String text) {
		ToastUtil.showLongToast(text, context);
	}

	public static void showShortToast(Context context, int resId) {
		// Same resolution as the long form; only the duration passed on to ToastUtil differs.
		ToastUtil.showShortToast(context.getString(resId), context);
	}

	/**
	 * DialogUtil shows no progress dialog of its own, so there is none to dismiss: the tasks'
	 * dialogs are dismissed by the tasks (BaseActivity.StateTask.onPostExecute).
	 */
	public static void dismissProgress(Context context) {
	}
}
