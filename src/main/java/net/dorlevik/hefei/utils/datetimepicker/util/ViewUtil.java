/*
 * Static shortcuts for view visibility. hideView uses GONE, so a hidden view also gives up its
 * layout space.
 */
package net.dorlevik.hefei.utils.datetimepicker.util;

import android.view.View;

/**
 * Shows and hides views.
 */
public class ViewUtil {

	public static int getViewVisibility(View view) {
		return view.getVisibility();
	}

	public static void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	public static void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}
}
