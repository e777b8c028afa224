/*
 * Builds and shows a one-button alert. The context must be able to host a dialog, such as a
 * running Activity.
 */
package net.dorlevik.hefei.utils;

import android.app.AlertDialog;
import android.content.Context;

import net.dorlevik.hefei.R;

/**
 * Dialogs that tell the user about an order.
 */
public class AlertDialogUtil {

	/** Tells the user that a car has taken the booking. */
	public static void showIsBookingOrderDialog(Context context) {
		// A null listener makes the OK button simply close the dialog.
		new AlertDialog.Builder(context).setMessage(R.string.ordersuccess)
				.setPositiveButton(R.string.ok_button, null).show();
	}
}
