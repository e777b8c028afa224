/*
 * Builds an AlertDialog in its constructor: a fixed title, the caller's message and two buttons
 * that forward to the DialogOperation. Back and outside touches do not close it, so the user
 * answers through yes or no.
 */
package net.dorlevik.toolkit.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import net.dorlevik.android.toolkit.R;

/**
 * A yes/no dialog that hands the answer to a DialogOperation.
 */
public class CustomDialog extends AlertDialog {

	public interface DialogOperation {
		void yes();

		void no();
	}

	/**
	 * operation is final because the anonymous click listeners capture it.
	 */
	public CustomDialog(Context context, String message, final DialogOperation operation) {
		super(context);
		setTitle(R.string.customdialogtitle);
		setMessage(message);
		setCancelable(false);
		setButton(BUTTON_POSITIVE, context.getString(R.string.yesbutton),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog closes itself on the button click; operation only decides
						// what follows.
						operation.yes();
					}
				});
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancelbutton),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						operation.no();
					}
				});
	}
}
