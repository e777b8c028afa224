/*
 * Checks for a newer app version when created and, if the user agrees, downloads it with progress
 * shown in a notification, then opens the package installer. The Downloader calls back into
 * onVersionDown, onProgress and onUpgradeFinish. onVersionDown shows a yes/no dialog on the UI
 * thread of StaticValues.context. Choosing yes builds the notification and MyHandler through
 * sendMess. Progress callbacks and the finish callback send numbered messages to MyHandler, which
 * redraws the notification or cancels it and installs. myHandler exists only after sendMess has
 * run.
 */
package net.dorlevik.hefei.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;

import net.dorlevik.hefei.BaiduMapActivity;
import net.dorlevik.hefei.R;
import net.dorlevik.hefei.StaticValues;
import net.dorlevik.hefei.utils.adapter.DrawAdapter;
import net.dorlevik.hefei.utils.SystemInfoUtil;
import net.dorlevik.toolkit.ui.CustomDialog;
import net.dorlevik.toolkit.ui.DialogUtil;
import net.dorlevik.upgrade.download.Downloader;
import net.dorlevik.upgrade.listener.UpgradeListener;

public class UpdateService extends Service implements UpgradeListener
{
	public static String getOrdersInfo="getordersinfo";

	/** 當前下載進度 */
	private float download_precent = 0;

	private NotificationManager nm;
	private Notification notification;
	private RemoteViews views;

	/**
	 * One id is used to create, redraw and cancel the single download notification.
	 */
	private int notificationId = 1234;
	private MyHandler myHandler;

	/** 是否已经有一个版本被更新了 */
	private boolean updated = false;

	private Downloader downloader = null;

	/**
	 * diashow is set once the dialog has been shown, so repeated version callbacks do not open a
	 * second dialog. doupdate records a yes, so a later no does not stop the download.
	 */
	private boolean diashow = false;
	private boolean doupdate = false;

	private boolean updateConfirm = false;

	@Override
	public void onCreate()
	{
		// 檢測升級,回調到onUpgradeFinish方法中
		updateNow();

		super.onCreate();
	}

	/**
	 * 新建一條信息欲發送
	 */
	private void sendMess()
	{
		// Called from the dialog's yes() on the UI thread, so Looper.myLooper() gives the main
		// looper and MyHandler runs there. Message 3 at the end draws the notification at the
		// current progress.
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 實例化notification
		notification = new Notification();
		// 設置icon
		notification.icon = android.R.drawable.stat_sys_download;
		// 在狀態欄的提示
		notification.tickerText = getString(R.string.app_name) + "更新";
		// 通知時間
		notification.when = System.currentTimeMillis();
		// 通知方式
		notification.defaults = Notification.DEFAULT_LIGHTS;

		// 得到顯示內容
		views = new RemoteViews(getPackageName(), R.layout.update);

		notification.contentView = views;
		Intent unclickedIntent = new Intent(this, BaiduMapActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				unclickedIntent, 0);
		notification.setLatestEventInfo(this, "", "", contentIntent);
		// 發送通知
		nm.notify(notificationId, notification);

		myHandler = new MyHandler(Looper.myLooper(), UpdateService.this);
		Message message = myHandler.obtainMessage(3, 0);
		myHandler.sendMessage(message);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	private void updateNow()
	{
		Log.i("LEO", "updateNow()");
		// Because of the null check, only the first call creates and starts a Downloader. A
		// failure here is only printed.
		if (downloader == null)
		{
			try
			{
				downloader = new Downloader(StaticValues.MASSESURL,
						SystemInfoUtil.getAppVersionName(StaticValues.context),
						StaticValues.apkName);
				downloader.initDirs(getFilesDir().getAbsolutePath(),
						getFilesDir().getAbsolutePath());

				// 增加下載監聽，回調監聽的方法
				downloader.addTaskListener(this);

				downloader.start();

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @param whetherUpdate
	 *            true，需要更新，下载，false的情况，不需要更新，继续使用当前版本
	 */
	@Override
	public boolean onVersionDown(String version, boolean whetherUpdate)
	{
		// DrawAdapter.updated receives the outcome of the check for other code to read.
		DrawAdapter.updated = whetherUpdate;
		try
		{
			if (whetherUpdate)
			{

				Log.i("LEO", "need to update to new version");
				if (diashow == false)
				{
					((Activity) StaticValues.context)
							.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									// 必须在这个线程中操作
									try
									{
										diashow = true;
										DialogUtil
												.showYesNoDialog(
														StaticValues.context,
														R.string.main_have_update,
														new CustomDialog.DialogOperation()
														{

															@Override
															public void yes()
															{
																sendMess();

																updateConfirm = true;

																doupdate = true;
																Toast.makeText(
																		StaticValues.context,
																		R.string.update_time,
																		Toast.LENGTH_LONG).show();
															}

															@Override
															public void no()
															{
																if (doupdate == false)
																	// 如果不更新，就停侄下载服务。
																	downloader
																			.shutdown();
															}
														});
									} catch (Exception e)
									{
										e.printStackTrace();
									}

								}
							});
				}

			} else
			{
				// 避免错觉
				updateConfirm = false;
				Log.i("LEO", "the version is already updated");
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// 這里把用戶的選擇權交給了框架，作為返回值返回
		return updateConfirm;
	}

	@Override
	public void onProgress(float percent)
	{
		// Only values strictly between 0 and 1 are handled, and the notification is redrawn only
		// after progress grows by more than five points. Starting from 0.02, a callback at 0.06 is
		// skipped because it is only 4 points higher, while 0.08 is 6 points higher and triggers a
		// redraw showing 8%.
		if (percent > 0 && percent < 1)
		{
			try
			{
				// The first value seen becomes the baseline instead of zero.
				if (download_precent == 0)
				{
					download_precent = percent;
				}
				if ((percent * 100 - download_precent * 100) > 5)
				{

					download_precent = percent;

					Message message = myHandler.obtainMessage(3, 0);
					myHandler.sendMessage(message);
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Message codes: 0 toasts msg.obj; 2 cancels the notification, installs and shuts down the
	 * downloader; 3 redraws progress from download_precent; 4 cancels the notification. The
	 * context field is used only for the toast.
	 */
	class MyHandler extends Handler
	{
		private Context context;

		public MyHandler(Looper looper, Context c)
		{
			super(looper);
			this.context = c;
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg != null)
			{
				try
				{
					switch (msg.what)
					{
					case 0:
						Toast.makeText(context, msg.obj.toString(),
								Toast.LENGTH_SHORT).show();
						break;
					case 2:
						download_precent = 0;
						nm.cancel(notificationId);
						install();
						downloader.shutdown();
						break;
					case 3:
						views.setTextViewText(R.id.tvProcess,
								getString(R.string.update_now));
						views.setProgressBar(R.id.pbDownload, 100,
								(int) (download_precent * 100), false);
						notification.contentView = views;
						nm.notify(notificationId, notification);
						break;

					case 4:
						nm.cancel(notificationId);// 取消通知
						break;

					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public boolean onUpgradeFinish(String description)
	{
		// Installing is handed to the handler on the UI thread. downloader.shutdown() is called
		// here and again in case 2.
		Message message = myHandler.obtainMessage(2, 0);
		myHandler.sendMessage(message);
		downloader.shutdown();
		return false;
	}

	public void install()
	{
		// chmod 755 lets the package installer read the APK from the app's files directory. A
		// chmod failure is only printed, and the ACTION_VIEW intent with the APK MIME type is
		// still started.
		String cmd = "chmod 755 " + downloader.getDownloadedFilePath();
		try
		{
			Runtime.getRuntime().exec(cmd).waitFor();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(downloader.getDownloadedFilePath())),
				"application/vnd.android.package-archive");
		StaticValues.context.startActivity(intent);
	}
}
