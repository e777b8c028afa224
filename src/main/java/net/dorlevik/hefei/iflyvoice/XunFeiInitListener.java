/*
 * Tells the user when the recognizer engine fails to start by showing a short toast with the code;
 * any nonzero code counts as failure, and success stays silent.
 */
package net.dorlevik.hefei.iflyvoice;

import android.content.Context;

import com.iflytek.cloud.InitListener;

import net.dorlevik.hefei.utils.ToastUtil;

public class XunFeiInitListener implements InitListener
{
	private Context context;

	public XunFeiInitListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onInit(int code)
	{
		if (0 != code)
		{
			// 初始化失败
			ToastUtil.showShortToast("init failed and the error code is:" + code, context);
		}
	}

}
