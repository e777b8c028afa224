/*
 * Feeds a thirteen-row profile list built from one UserInfo: section header rows at positions 0, 7
 * and 10, the photo row at 1, and label/value rows everywhere else. getCount sizes the list from
 * the nine labels read in the constructor plus four extra rows. getItemViewType sorts each
 * position into one of three view types, so the ListView only recycles a row into another of the
 * same kind. getView reads the user again on every call, so edits to the same UserInfo object
 * appear once the list redraws.
 */
package net.dorlevik.hefei.utils.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dorlevik.hefei.R;
import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.utils.PhotoUtil;
import net.dorlevik.hefei.utils.widget.RoundImageView;
import net.dorlevik.toolkit.StringUtil;

public class PersonalInformationAdapter extends BaseAdapter{
	
	private Context context ;
	private LayoutInflater inflater;
	private Handler handler;
	
	private View barView;
	//ListView的item类型的总数
	private static int TYPE_COUNT = 3;
	private int currentType;
	/**
	 * These ids must stay within 0 to TYPE_COUNT - 1, because ListView uses them as indexes into
	 * its recycle pools.
	 */
	private static int FIRST_TYPE = 0;
	private static int BARTYPE = 1;
	private static int ITEM_TYPE = 2;
	private String photo;
	private String[] items ;
	
	private UserInfo user;
	private byte[] photoByte;
	/**
	 * Only the context's string resources are read here; the user is kept by reference and read
	 * again in each getView.
	 */
	public PersonalInformationAdapter(Context context,UserInfo user) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		photo = context.getString(R.string.personal_photo);
		items = new String[]{context.getString(R.string.personal_name),
				context.getString(R.string.personal_sex),
				context.getString(R.string.personal_age),
				context.getString(R.string.personal_phone),
				context.getString(R.string.personal_mysignature),
				context.getString(R.string.personal_industry),
				context.getString(R.string.personal_company_profession),
				"家",
				"公司"};
		this.user = user;
	}

	@Override
	public int getCount() {
		// Nine labels plus the photo row and three headers give 13 positions, numbered 0 to 12.
		return items != null && items.length > 0 ? items.length + 4 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Headers give null and the photo row its label; the field rows follow the nine labels, past
		// the headers before them (positions 2-6, 8-9 and 11-12).
		if (items == null || items.length == 0 || getItemViewType(position) == BARTYPE)
			return null;
		// Example: position 8 lies past headers 0 and 7, so 8 - 3 = 5 picks the industry label;
		// position 12 gives 12 - 4 = 8, the last label.
		return position == 1 ? photo : items[position - (position < 7 ? 2 : position < 10 ? 3 : 4)];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public int getItemViewType(int position) {
		return position == 0||position == 7||position == 10 ? BARTYPE : position == 1 ? FIRST_TYPE: ITEM_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The photo bytes are decoded on every call whatever the row type, although only the photo
		// row uses the bitmap.
		photoByte = user.getPhoto();
		Bitmap bitmap = PhotoUtil.getPhotoByByte(photoByte);
		currentType = getItemViewType(position);

		if(currentType == BARTYPE) {
			// Header rows are inflated anew each time and get no holder, so a recycled header view
			// is not reused.
			convertView = (View)inflater.inflate(R.layout.personal_information_item_header, null);
		} 
		
		if(currentType == FIRST_TYPE) {
			
			PhotoHolder holder;
			// Because three view types are reported, a non-null convertView here came from an
			// earlier photo row, so its tag is a PhotoHolder.
			if(convertView == null) {
				holder = new PhotoHolder();
				convertView = (View)inflater.inflate(R.layout.personal_infomation_portrait, null);
				holder.photo = (TextView)convertView.findViewById(R.id.personal_information_list_text);
				holder.image = (RoundImageView) convertView.findViewById(R.id.personal_information_list_photo);
				holder.arrow = (ImageView)convertView.findViewById(R.id.personal_information_list_arrow);

				convertView.setTag(holder);
			} else {
				holder = (PhotoHolder)convertView.getTag();
			}
			
			if(holder.image != null) {				
				// A null bitmap leaves the image as the layout or an earlier bind left it.
				if(bitmap != null) {
					holder.image.setImageBitmap(bitmap);
				} 

				holder.photo.setText("头像");
				holder.arrow.setBackgroundResource(R.drawable.arrow);
			}
			
		} else if(currentType == ITEM_TYPE) {
			
			OtherHolder holder ;
			if(convertView == null) {
				holder = new OtherHolder();
				convertView = (View)inflater.inflate(R.layout.personal_information_element, null);
				holder.info = (TextView)convertView.findViewById(R.id.personal_information_element_cate);
				holder.detail = (TextView)convertView.findViewById(R.id.personal_information_element_detail);
				holder.arrow = (ImageView)convertView.findViewById(R.id.personal_information_element_arrow);
				convertView.setTag(holder);
			} else {
				holder = (OtherHolder)convertView.getTag();
			}
			
			if(holder.info != null) {
				holder.arrow.setBackgroundResource(R.drawable.arrow);
				// The arrow is reset on each bind because the phone row hides it, and that view
				// may be recycled into another field row.
				holder.arrow.setVisibility(View.VISIBLE);

				// Labels come from absolute positions and hard-coded text, not from items, so
				// moving a row means changing both this switch and the offsets in getItem.
				switch (position) {
				case 2:
					holder.info.setText("昵称");
					if(user.getName() != null) {
						holder.detail.setText(user.getName());
					} else {
						holder.detail.setText("请填写");
					}
					break;
				case 3:
					holder.info.setText("性别");
					// A gender of 0 shows female, and every other value shows male.
					holder.detail.setText(user.getGender() == 0 ? "女" : "男");
					break;
				case 4:
					holder.info.setText("年龄");
					if(user.getAge() != null) {
						holder.detail.setText(user.getAge());
					} else {
						holder.detail.setText("请选择");
					}
					break;
				case 5:
					holder.info.setText("电话");
					holder.detail.setText(StringUtil.getSecretPhone(user.getTelephone()));
					holder.arrow.setVisibility(View.GONE);
					break;
				case 6:
					holder.info.setText("签名");
					if(user.getSignature() != null) {
						holder.detail.setText(user.getSignature());
					} else {
						holder.detail.setText("请填写");
					}
					break;
				case 8:
					holder.info.setText("行业");
					if(user.getIndustry() != null) {
						holder.detail.setText(user.getIndustry());
					} else {
						holder.detail.setText("请选择");
					}
					break;
				case 9:
					holder.info.setText("公司-职业");
					// Both parts are required; if either is null the placeholder shows, otherwise
					// they are joined with a dash as company-profession.
					if(user.getCompany() != null && user.getProfession() != null) {
						holder.detail.setText(user.getCompany()+"-"+user.getProfession());
					} else {
						holder.detail.setText("请填写");
					}
					break;
				case 11:
					holder.info.setText("家庭住址");
					if(user.getHomeAddress() != null) {
						holder.detail.setText(user.getHomeAddress());
					} else {
						holder.detail.setText("请填写");
					}
					break;
				case 12:
					holder.info.setText("公司地址");
					if(user.getCompanyAddress() != null) {
						holder.detail.setText(user.getCompanyAddress());
					} else {
						holder.detail.setText("请填写");
					}
					break;
				default:
					break;
				}

			}
	
		} 
		
		return convertView;
	}
	
	private class PhotoHolder {
		public TextView photo;
		public RoundImageView image;
		public ImageView arrow;
	}
	
	private class OtherHolder{
		public TextView info;
		public TextView detail;
		public ImageView arrow;
		public RelativeLayout layout;
	}

}
