/*
 * Lists one of two fixed choice sets as plain text rows: sex labels or birth-decade years. The
 * constructor's data argument picks which set is shown.
 */
package net.dorlevik.hefei.utils.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.dorlevik.hefei.R;

public class ElementChooseAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private String[] sexs = new String[]{"男","女"};
	private String[] ages = new String[]{"1950","1960","1970","1980","1990","2000"};
	private String[] elements;
	private Context context;
	
	public ElementChooseAdapter(Context context, int data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// data must be 0 or 1. Any other value leaves elements null, and the log line below then
		// dereferences it.
		if(data==0){
			this.elements = sexs;
		}else if(data==1){
			this.elements = ages;
		}
		Log.i("LEO", "elements:"+elements[0]+elements[1]);
	}

	@Override
	public int getCount() {
		return elements.length;
	}

	@Override
	public Object getItem(int position) {
		// Always null, so a click handler has only the position to index the chosen set with.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused.
		View view = inflater.inflate(R.layout.elements_choose, null);
		final TextView tv = (TextView) view.findViewById(R.id.element_choose_text);
		tv.setText(elements[position]);
		return view;
	}

}
