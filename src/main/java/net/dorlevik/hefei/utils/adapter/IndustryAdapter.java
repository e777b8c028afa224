/*
 * Feeds an array of industry names to a list, one text row each. The array is kept as passed, not
 * copied, so edits to it show after notifyDataSetChanged.
 */
package net.dorlevik.hefei.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.dorlevik.hefei.R;

/**
 * One row per industry name.
 */
public class IndustryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] industries;

	public IndustryAdapter(Context context, String[] industries) {
		inflater = LayoutInflater.from(context);
		this.industries = industries;
	}

	@Override
	public int getCount() {
		return industries.length;
	}

	@Override
	public Object getItem(int position) {
		return industries[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to a name only while the array keeps
		// its order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Reuses a recycled row when one is given and inflates the industry layout otherwise.
		// findViewById runs every time because no view holder is kept.
		if (view == null) {
			view = inflater.inflate(R.layout.industry, parent, false);
		}
		TextView tv = (TextView) view.findViewById(R.id.industry_choose);
		tv.setText(industries[position]);
		return view;
	}
}
