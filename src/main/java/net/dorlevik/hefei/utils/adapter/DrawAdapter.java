/*
 * Backs the side-menu ListView. Row 0 is a profile header built from the UserInfo given to the
 * constructor, and rows 1 to 7 pair the ids icons with the items labels. A tap on the header opens
 * personal information. A tap on a menu row is routed by position to open an activity, share text,
 * show a QR code of the qrcode_url string, or start UpdateService. Both arrays are read at
 * position - 1 and the click switch fixes positions 1 to 7, so ids, items and the cases must stay
 * in the same order and length.
 */
package net.dorlevik.hefei.utils.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

import net.dorlevik.hefei.DorlevikActivity;
import net.dorlevik.hefei.FeedbackActivity;
import net.dorlevik.hefei.HelpActivity;
import net.dorlevik.hefei.MyTripActivity;
import net.dorlevik.hefei.PersonalInformationActivity;
import net.dorlevik.hefei.R;
import net.dorlevik.hefei.StaticValues;
import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.service.UpdateService;
import net.dorlevik.hefei.utils.PhotoUtil;
import net.dorlevik.hefei.utils.ToastUtil;
import net.dorlevik.hefei.utils.widget.RoundImageView;
import net.dorlevik.toolkit.StringUtil;

/**
 * 侧拉菜单
 * 
 */
public class DrawAdapter extends BaseAdapter {

	/**
	 * Pixel size of the QR code, used both to encode the matrix and to size the bitmap.
	 */
	private static final int QR_WIDTH = 300;
	private static final int QR_HEIGHT = 300;

	/**
	 * Must equal the number of distinct values getItemViewType returns (0 and 1), because ListView
	 * keeps one pool of recycled views per type.
	 */
	private static int TYPE_COUNT = 2;// type总数
	private static int FIRST_TYPE = 0;
	private static int OTHERS_TYPE = 1;
	/**
	 * Overwritten at the start of every getView, so it only holds a meaningful value during the
	 * current call.
	 */
	private int currentType;// 当前item的type

	private LayoutInflater inflater;
	private String[] items;
	private int[] ids;
	/**
	 * The avatar is decoded once in the constructor and reused for every bind of the header.
	 */
	private Bitmap bitmap;

	UserInfo user;
	String url;
	private String phone = null;
	private String name = null;
	private String signature = null;
	private Context context;
	/**
	 * Public and static, so any code can set it. It is read only when the update row is tapped.
	 */
	public static boolean updated = false;
	public static Handler handler;

	/**
	 * user must be non-null. Phone, name, signature and photo are copied once here, so later
	 * changes to the UserInfo show only in a new adapter. The phone is stored after passing
	 * through StringUtil.getSecretPhone.
	 */
	public DrawAdapter(Context context, UserInfo user) {
		ids = new int[] { R.drawable.footprint, R.drawable.share,
				R.drawable.saoyisao, R.drawable.feedback, R.drawable.about,
				R.drawable.update, R.drawable.help };
		this.context = context;
		items = new String[] { context.getString(R.string.more_mytrip),
				context.getString(R.string.more_shares),
				context.getString(R.string.more_scan),
				context.getString(R.string.more_feedback),
				context.getString(R.string.more_abouts),
				context.getString(R.string.more_update),
				context.getString(R.string.more_help) };

		this.url = context.getString(R.string.qrcode_url);
		this.phone = StringUtil.getSecretPhone(user.getTelephone());
		this.name = user.getName();
		this.signature = user.getSignature();
		inflater = LayoutInflater.from(context);
		bitmap = PhotoUtil.getPhotoByByte(user.getPhoto());
		Log.i("LEO", "user =====" + user.toString());
	}

	@Override
	public int getCount() {
		// Adds one row for the header: 7 items give 8 rows. An empty items array gives 0 rows, so
		// the header disappears as well.
		return items != null && items.length > 0 ? items.length + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions 1..items.length map to items[position - 1], e.g. position 3 gives items[2]; the
		// header at 0 has none.
		return items == null ? null : (position > 0 && position < (items.length + 1) ? items[position - 1]
				: null);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header type. Every other position uses the menu-row layout.
		return position == 0 ? FIRST_TYPE : OTHERS_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * Caches the header's child views in the row's tag so a recycled row is bound again without
	 * findViewById.
	 */
	private class PersonalHolder {
		public RoundImageView image;
		public TextView phone;
		public TextView userName;
		public TextView signature;
		public RelativeLayout rl;
		public View view;
	}

	private class FunctionHolder {
		public TextView tv;
		public ImageView image;
		public RelativeLayout rl;
	}

	private class BottomHolder {
		public ImageView bottom_image;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// ListView hands back a convertView only from the same type's pool, so the tag casts below
		// always match the holder class.
		currentType = getItemViewType(position);
		if (currentType == FIRST_TYPE) {
			PersonalHolder holder;
			if (convertView == null) {
				holder = new PersonalHolder();
				convertView = inflater.inflate(R.layout.personalcenter, null);
				holder.rl = (RelativeLayout) convertView
						.findViewById(R.id.personal_itemLayout);
				holder.phone = (TextView) convertView
						.findViewById(R.id.personal_phone);
				holder.userName = (TextView) convertView
						.findViewById(R.id.personal_name);
				holder.image = (RoundImageView) convertView
						.findViewById(R.id.personal_image);
				holder.view = convertView.findViewById(R.id.personal_line);
				holder.signature = (TextView) convertView
						.findViewById(R.id.personal_signature);
				convertView.setTag(holder);
			} else {
				holder = (PersonalHolder) convertView.getTag();
			}
			// Binding is skipped if the inflated layout has no image view. The other header views
			// are assumed present once the image is.
			if (holder.image != null) {
				holder.image.setImageBitmap(bitmap);
				if (phone != null && !"".equals(phone)) {
					holder.phone.setText(phone);
				} else {
					holder.phone
							.setText(context
									.getString(R.string.baidu_map_unknown_telephone));
				}
				if (name != null && !"".equals(name)) {
					holder.userName.setText(name);
				} else {
					holder.userName
							.setText(context
									.getString(R.string.baidu_map_unknown_name));
				}
				if (signature != null && !"".equals(signature)) {
					Log.i("LEO", "signature:::" + signature);
					holder.signature.setText(signature);
				} else {
					holder.signature.setVisibility(View.GONE);
				}
				// A new listener is set on every bind and replaces the one a recycled row had
				// before.
				holder.rl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context,
								PersonalInformationActivity.class);
						context.startActivity(intent);
					}
				});
			}
		} else if (currentType == OTHERS_TYPE) {
			FunctionHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.otherfunction, null);
				holder = new FunctionHolder();
				holder.rl = (RelativeLayout) convertView
						.findViewById(R.id.other_funtion_layout);
				holder.tv = (TextView) convertView
						.findViewById(R.id.other_function_info);
				holder.image = (ImageView) convertView
						.findViewById(R.id.other_function_image);
				convertView.setTag(holder);
			} else {
				holder = (FunctionHolder) convertView.getTag();
			}

			if (holder.image != null) {
				// Subtracts one to step past the header, so position 1 shows ids[0] and items[0].
				holder.image.setImageResource(ids[position - 1]);
				holder.tv.setText(items[position - 1]);

				holder.rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Each case number is a row position, so it has to match the order of the
						// ids and items arrays.
						switch (position) {
						case 1:// 我的足迹
							Intent myTrip = new Intent(context,
									MyTripActivity.class);
							context.startActivity(myTrip);
							break;
						case 2:// 分享
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(
									Intent.EXTRA_SUBJECT,
									context.getString(R.string.more_shares));
							intent.putExtra(
									Intent.EXTRA_TEXT,
									context.getString(R.string.more_share_info));
							// Casting context to Activity for the chooser title means the adapter
							// must be built with an Activity, or this tap throws
							// ClassCastException.
							context.startActivity(Intent.createChooser(intent,
									((Activity) context).getTitle()));
							break;
						case 3:// 二维码扫一扫
							Bitmap bt = getQRBitmap();
							if (bt == null) {
								ToastUtil
										.showShortToast(
												context.getString(R.string.baidu_map_qr_code_exception),
												context);
							}
							AlertDialog dialog = new AlertDialog.Builder(
									context).create();
							dialog.show();
							// The content view is set after show(), so the dialog's own layout
							// does not replace it and qr_code_image can then be found in the
							// window.
							dialog.getWindow().setContentView(
									R.layout.qr_code_dialog);
							ImageView imag = (ImageView) dialog.getWindow()
									.findViewById(R.id.qr_code_image);
							imag.setImageBitmap(bt);
							break;
						case 4:// 意见反馈
							Intent feedback = new Intent(context,
									FeedbackActivity.class);
							context.startActivity(feedback);
							break;
						case 5:// 关于我们
							Intent dorlevik = new Intent(context,
									DorlevikActivity.class);
							context.startActivity(dorlevik);
							break;
						case 6:// 检查更新
							Intent updateService = new Intent(context,
									UpdateService.class);
							Bundle mybundle = new Bundle();
							updateService.putExtras(mybundle);
							context.startService(updateService);
							Toast.makeText(context,
									R.string.more_update_loading, Toast.LENGTH_SHORT)
									.show();
							// startService returns before the service handles this request, so
							// updated still holds the value left by any earlier run when it is
							// read here.
							if (!updated){
								Toast.makeText(StaticValues.context,
										R.string.main_had_updated,
										Toast.LENGTH_SHORT).show();
							}
							break;
						case 7:// 使用帮助
							Intent help = new Intent(context,
									HelpActivity.class);
							context.startActivity(help);
							break;
						}
					}
				});
			}

		}
		return convertView;
	}

	/**
	 * 点击生成二维码
	 */
	private Bitmap getQRBitmap() {

		// A null url returns null with no encoding attempt. The caller responds by showing the
		// qr-code error toast.
		if (url == null) {
			return null;
		}
		try {
			// 需要引入core包
			QRCodeWriter writer = new QRCodeWriter();
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The UTF-8 hint lets non-ASCII characters in the url be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE,
					QR_WIDTH, QR_HEIGHT, hints);
			// 获取需要显示的图片及宽高
			int width = QR_WIDTH;
			int height = QR_HEIGHT;
			// Pixels are stored row by row at y * width + x, so x=5, y=2 lands at index 605. Set
			// modules become opaque black and all others opaque white.
			int[] pixels = new int[width * height];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap
					.createBitmap(
							width,
							height,
							Bitmap.Config.ARGB_8888);
			// A stride of width matches the row-by-row layout of pixels, so the array maps
			// straight onto the bitmap.
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
}
