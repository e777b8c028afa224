/*
 * Thin static wrappers: toasts take a string resource id, and the yes/no dialog resolves its
 * message id, then builds and shows a CustomDialog in one call.
 */
package net.dorlevik.toolkit.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and the yes/no dialog. Must be called on the UI thread.
 */
public class DialogUtil {

	public static void showLongToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** context must be a live Activity. */
	public static void showYesNoDialog(Context context, int messageId,
			CustomDialog.DialogOperation operation) {
		// Returns at once; the answer reaches operation later, from a button click.
		new CustomDialog(context, context.getString(messageId), operation).show();
	}
}
