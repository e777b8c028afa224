package net.dorlevik.toolkit.lazy;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import net.dorlevik.android.toolkit.R;

/**
 * Runs Excution.longExcute on a worker thread, then Excution.uiUpdate on the UI thread. A
 * progress dialog is shown meanwhile unless setShowDialog(false) is called.
 */
public class LongOperation extends AsyncTask<Void, Void, Void> {

	public interface Excution {
		/** Runs on a worker thread. */
		void longExcute();

		/** Runs on the UI thread after longExcute has returned. */
		void uiUpdate();
	}

	private Context context;
	private Excution excution;
	private boolean showDialog = true;
	private ProgressDialog dialog;

	public LongOperation(Context context, Excution excution) {
		this.context = context;
		this.excution = excution;
	}

	public LongOperation setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
		return this;
	}

	@Override
	protected void onPreExecute() {
		if (showDialog) {
			dialog = ProgressDialog.show(context, context.getString(R.string.mylodingtitle),
					context.getString(R.string.myloding));
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		excution.longExcute();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		excution.uiUpdate();
	}
}
