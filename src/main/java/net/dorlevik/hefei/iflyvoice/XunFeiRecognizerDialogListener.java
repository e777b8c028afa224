/*
 * Passes speech dialog results to a Handler supplied by the caller. Each result's raw JSON string
 * goes into a Bundle under "result" and is sent with what set to 99, and errors appear as a toast.
 * The no-argument constructor leaves both handler and context null.
 */
package net.dorlevik.hefei.iflyvoice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import net.dorlevik.hefei.utils.ToastUtil;

public class XunFeiRecognizerDialogListener implements RecognizerDialogListener
{
	private static final String RESULT = "result";

	private static final int ON_RESULT = 99;

	private Handler handler;

	private Context context;

	public XunFeiRecognizerDialogListener()
	{

	}

	public XunFeiRecognizerDialogListener(Context context, Handler handler)
	{
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void onError(SpeechError error)
	{
		ToastUtil.showShortToast(error.getPlainDescription(true), context);
	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast)
	{
		// 返回json對象
		Bundle bundle = new Bundle();
		bundle.putString(RESULT, result.getResultString());
		Message msg = new Message();
		msg.setData(bundle);
		Log.i("luxun", "----msg1" + msg);
		Log.i("luxun", "----bundle" + bundle);
		msg.what = ON_RESULT;
		// This runs once per partial result and isLast is not passed on, so the receiver gets
		// every chunk with the same what and cannot tell which chunk is the last.
		handler.sendMessage(msg);
		Log.i("luxun", "----msg2" + msg);
	}

}
