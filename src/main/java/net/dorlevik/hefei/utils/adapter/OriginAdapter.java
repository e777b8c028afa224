/*
 * Lists Origin address entries, each row showing an address and its name. A tap hides the keyboard
 * and copies the entry's address, name and coordinates into the shared Origin singleton. It then
 * returns that singleton to the caller under result code 23 and finishes the hosting activity. The
 * click casts context to OriginActivity, so the adapter must be created by one.
 */
package net.dorlevik.hefei.utils.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.dorlevik.hefei.BaiduMapActivity;
import net.dorlevik.hefei.OriginActivity;
import net.dorlevik.hefei.R;
import net.dorlevik.hefei.beans.Origin;
import net.dorlevik.hefei.utils.FunUtils;

public class OriginAdapter extends BaseAdapter {
	private Context context;
	private List<Origin> originList;
	private LayoutInflater inflater;
	/**
	 * Shared field reused by each getView call. The click listener captures position, not holder,
	 * so reuse does not mix up rows.
	 */
	Holder holder = null;

	public OriginAdapter(Context context, List<Origin> originList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.originList = originList;
	}

	@Override
	public int getCount() {
		// originList must be non-null, since getCount calls size() on it directly.
		return originList.size();
	}

	@Override
	public Object getItem(int position) {
		return originList!=null ? originList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.origin_list, null);
			holder.address = (TextView) convertView.findViewById(R.id.origin_address);
			holder.name = (TextView) convertView.findViewById(R.id.origin_address_name);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.origin_address_choose_listitem);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		holder.address.setText(originList.get(position).getAddress());
		holder.name.setText(originList.get(position).getAddressName());
		// The listener is set on each bind, so a recycled row always acts on the position it
		// currently shows.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FunUtils.hideInputs((Activity) context);
				// The singleton is changed in place, so every other reader of Origin.getInstance()
				// sees the chosen address too.
				Origin.getInstance().setAddress(originList.get(position).getAddress());
				Origin.getInstance().setAddressName(originList.get(position).getAddressName());
				Origin.getInstance().setPointLat(originList.get(position).getPointLat());
				Origin.getInstance().setPointLon(originList.get(position).getPointLon());
				Intent destination = new Intent(context,
						BaiduMapActivity.class);
				// The extra key "dorlevik" and result code 23 must match what the receiving
				// activity reads in its result handling.
				destination.putExtra("dorlevik", Origin.getInstance());
				((Activity)context).setResult(23, destination);
				((OriginActivity)context).finish();
			}
		});
		return convertView;
	}

	private class Holder{
		public TextView name;
		public TextView address;
		public LinearLayout layout;
	}
	
}
