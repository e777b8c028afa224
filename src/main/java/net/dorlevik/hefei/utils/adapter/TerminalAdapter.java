/*
 * Lists candidate addresses and, when one is tapped, saves it and returns it to the hosting
 * activity as a result before closing that activity. Each click copies the chosen entry into the
 * shared Terminal field and stores it through TerminalManager. Depending on static flags and the
 * request code held in TerminalActivity, it may also store the entry as a SpecialAddress, and then
 * it picks the result code. The context must be an Activity, since both the constructor and the
 * click handler cast it.
 */
package net.dorlevik.hefei.utils.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.dorlevik.hefei.BaiduMapActivity;
import net.dorlevik.hefei.BookingActivity;
import net.dorlevik.hefei.EasyApplication;
import net.dorlevik.hefei.PersonalInformationActivity;
import net.dorlevik.hefei.R;
import net.dorlevik.hefei.TerminalActivity;
import net.dorlevik.hefei.beans.SpecialAddress;
import net.dorlevik.hefei.beans.Terminal;
import net.dorlevik.hefei.beans.status.AppStatus;
import net.dorlevik.hefei.database.manager.SpecialManager;
import net.dorlevik.hefei.database.manager.TerminalManager;
import net.dorlevik.hefei.utils.FunUtils;

public class TerminalAdapter extends BaseAdapter{

	private Context context;
	private List<Terminal> list; 
	/**
	 * Reassigned on every getView call; only the holder from the current call is meaningful.
	 */
	private Holder holder = null;
	/**
	 * One Terminal and one SpecialAddress instance serve every click; each click overwrites their
	 * fields before inserting them.
	 */
	private Terminal terminal = new Terminal();
	private SpecialAddress address = new SpecialAddress();
	private LayoutInflater inflater;
	private Intent intent = null;
	
	EasyApplication app;
	
	/**
	 * requestCode is not stored; the click handler reads TerminalActivity.REQUEST_CODE instead.
	 */
	public TerminalAdapter(Context context,List<Terminal> list ,int requestCode) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		app = (EasyApplication) ((Activity) context).getApplication();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; rows are read straight from list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.origin_list, null);
			holder.address = (TextView) convertView.findViewById(R.id.origin_address);
			holder.name = (TextView) convertView.findViewById(R.id.origin_address_name);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.origin_address_choose_listitem);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.name.setText(list.get(position).getAddressName());
		holder.address.setText(list.get(position).getAddress());
		
		// A new listener is attached on each bind, so the captured position matches the row now
		// shown, including after the view is recycled.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FunUtils.hideInputs((Activity)context);
				// The home flag wins when both flags are set. Each flag is cleared after saving,
				// so the extra SpecialAddress insert happens once per home or company selection,
				// stored as type 0 under the home flag and type 1 under the company flag.
				if (TerminalActivity.IS_HOME_CHOOSE) {
					address.setAddress(list.get(position).getAddress());
					address.setAddressName(list.get(position).getAddressName());
					address.setPointLat(list.get(position).getPointLat());
					address.setPointLon(list.get(position).getPointLon());
					address.setType(0);
					SpecialManager.getInstance().insert(address);
					TerminalActivity.IS_HOME_CHOOSE = false;
				} else if (TerminalActivity.IS_COMPANY_CHOOSE) {
					address.setAddress(list.get(position).getAddress());
					address.setAddressName(list.get(position).getAddressName());
					address.setPointLat(list.get(position).getPointLat());
					address.setPointLon(list.get(position).getPointLon());
					address.setType(1);
					SpecialManager.getInstance().insert(address);
					TerminalActivity.IS_COMPANY_CHOOSE = false;
				}
				terminal.setAddress(list.get(position).getAddress());
				terminal.setAddressName(list.get(position).getAddressName());
				terminal.setPointLat(list.get(position).getPointLat());
				terminal.setPointLon(list.get(position).getPointLon());
				TerminalManager.getInstance().insert(terminal);
				// Request codes 1 to 5 map to result codes 16, 19, 20, 21 and 22; any other code
				// sets no result, and the activity still finishes. The named target class is never
				// started here; the intent only carries the terminal back through setResult under
				// the key dorlevik.
				if(TerminalActivity.REQUEST_CODE==1){
					app.status=AppStatus.NORMAL_TERMINAL_CHOSED;
					intent = new Intent(context,BaiduMapActivity.class);
					intent.putExtra("dorlevik", terminal);
					Log.i("LEO", "terminalAdapter:"+terminal.getPointLat()+":::"+terminal.getPointLon());
					((Activity)context).setResult(16, intent);
				}else if(TerminalActivity.REQUEST_CODE == 2) {
					intent = new Intent(context,BookingActivity.class);
					intent.putExtra("dorlevik", terminal);
					((Activity)context).setResult(19, intent);
				} else if (TerminalActivity.REQUEST_CODE == 3) {
					intent = new Intent(context,BookingActivity.class);
					intent.putExtra("dorlevik", terminal);
					((Activity)context).setResult(20, intent);
				} else if (TerminalActivity.REQUEST_CODE == 4) {
					// Request code 4 saves the address with insertOrUpdate as type 0, and code 5
					// below saves it as type 1, on top of the earlier insert.
					SpecialAddress add = new SpecialAddress();
					add.setAddressName(terminal.getAddressName());
					add.setAddress(terminal.getAddress());
					add.setPointLat(terminal.getPointLat());
					add.setPointLon(terminal.getPointLon());
					add.setType(0);
					SpecialManager.getInstance().insertOrUpdate(add);
					intent = new Intent(context,PersonalInformationActivity.class);
					intent.putExtra("dorlevik", terminal);
					((Activity)context).setResult(21, intent);
				} else if (TerminalActivity.REQUEST_CODE == 5) {
					SpecialAddress add = new SpecialAddress();
					add.setAddressName(terminal.getAddressName());
					add.setAddress(terminal.getAddress());
					add.setPointLat(terminal.getPointLat());
					add.setPointLon(terminal.getPointLon());
					add.setType(1);
					SpecialManager.getInstance().insertOrUpdate(add);
					intent = new Intent(context,PersonalInformationActivity.class);
					intent.putExtra("dorlevik", terminal);
					((Activity)context).setResult(22, intent);
				}
				((Activity)context).finish();
			}
		});
		
		
		return convertView;
	}
	
	private class Holder {
		public TextView address;
		public TextView name;
		public LinearLayout layout;
	}
	
}
