/*
 * Wraps a two-phase job in AsyncTask: onPreExecute on the UI thread may show a modal progress
 * dialog, doInBackground runs longExecute, and onPostExecute closes the dialog before calling
 * uiUpdate. setShowDialog must be called before execute, since the flag is read in onPreExecute.
 */
package net.dorlevik.toolkit.lazy;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import net.dorlevik.android.toolkit.R;

/**
 * Runs Execution.longExecute on a worker thread, then Execution.uiUpdate on the UI thread. A
 * progress dialog is shown meanwhile unless setShowDialog(false) is called.
 */
public class LongOperation extends AsyncTask<Void, Void, Void> {

	public interface Execution {
		/** Runs on a worker thread. */
		void longExecute();

		/** Runs on the UI thread after longExecute has returned. */
		void uiUpdate();
	}

	private Context context;
	private Execution execution;
	private boolean showDialog = true;
	/**
	 * Stays null when no dialog was shown, which the null check in onPostExecute relies on.
	 */
	private ProgressDialog dialog;

	public LongOperation(Context context, Execution execution) {
		this.context = context;
		this.execution = execution;
	}

	/**
	 * Returns this so the call chains with execute().
	 */
	public LongOperation setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
		return this;
	}

	@Override
	protected void onPreExecute() {
		if (showDialog) {
			// context must be able to host a dialog window.
			dialog = ProgressDialog.show(context, context.getString(R.string.mylodingtitle),
					context.getString(R.string.myloding));
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		execution.longExecute();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// dialog is null when showDialog was false; isShowing skips dismissing a dialog no longer
		// shown.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Runs after the dismiss, so the progress dialog is gone when the UI phase starts.
		execution.uiUpdate();
	}
}
