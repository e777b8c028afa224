/*
 * Shows the signed-in customer's stored orders as a list and lets the user open or cancel them.
 * Orders come from the local order database for the user record returned by UserInfoManager,
 * always with the same start and end values, and an inner adapter fills each row from an Order
 * plus its OrderMore record. Tapping a row opens an order screen chosen by the order's state and
 * type. A booking row's cancel link asks for confirmation and runs HistoryCancelTask, whose result
 * updates the stored order and reloads the list. A static flag set through isCancled(boolean) asks
 * the next onResume to reload, and HistoryStateTask writes a fetched state into the stored order
 * before opening OrderActivity.
 */
package net.dorlevik.hefei;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.OrderMore;
import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.beans.status.OrderStatus;
import net.dorlevik.hefei.database.manager.OrderManager;
import net.dorlevik.hefei.database.manager.OrderMoreManager;
import net.dorlevik.hefei.database.manager.UserInfoManager;
import net.dorlevik.hefei.utils.DateUtil;
import net.dorlevik.hefei.utils.DialogUtil;
import net.dorlevik.hefei.utils.ToastUtil;
import net.dorlevik.hefei.utils.communication.Parameters;
import net.dorlevik.hefei.utils.communication.RequestResult;
import net.dorlevik.toolkit.global.OrderType;
import net.dorlevik.toolkit.ui.AnimationUtil;

/**
 * Activity for the order list; it is also the click listener for its own title button, told apart
 * in onClick by view identity.
 */
public class MyTripActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = "MyTripActivity";
    private static final boolean DEBUG = true;

    private ListView history;
    /**
     * minLoad and maxLoad are passed as start and end to queryOrdersByLimit on every load, so each
     * reload asks for the same window of orders; OrderManager decides how end is read.
     */
    int minLoad = 0;
    int maxLoad = 10;
    int LoadTotalCount = 10;

    RequestResult<String> resopce = null;
    RequestResult<String> stateResopce = null;

    private Button cancle;

    /**
     * Holds the orders now shown; each reload replaces this reference instead of changing the old
     * list, so a new adapter must be built around it.
     */
    private List<Order> list = new ArrayList<Order>();

    /**
     * Static, so a request to reload survives while this activity is in the background and is
     * visible to any instance in the process; onResume reads it and clears it.
     */
    private static boolean OrderIsCancled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Orders load before initData, which wraps them in the adapter, and initUI must run before
        // initData because initData uses the ListView that initUI finds.
        list = getOrderList(minLoad, maxLoad);
        initUI();
        initData();
    }

    private void initUI() {
        history = (ListView) findViewById(R.id.history_list);
        cancle = (Button) findViewById(R.id.title_cancle);
        cancle.setOnClickListener(this);
    }

    private void initData() {
        adapter = new MyAdapter(this, list);
        history.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == cancle){
            // The push-right transition is requested right after finish so it applies to this
            // screen closing.
            finish();
            AnimationUtil.AnimationPushToRight(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The flag is cleared before reloading, so one request causes one reload; a new adapter is
        // set because the old one still points at the old list.
        if (isCancled()) {
            isCancled(false);
            list = getOrderList(minLoad, maxLoad);
            adapter = new MyAdapter(MyTripActivity.this, list);
            history.setAdapter(adapter);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the newest intent when this activity instance is reused.
        setIntent(intent);
    }

    /**
     * Reads the single user record through queryOnly and asks OrderManager for that customer's
     * orders between start and end; the user record must exist, since getCustomerId is called on
     * it directly.
     */
    private List<Order> getOrderList(int start, int end) {
        List<Order> data = new ArrayList<Order>();
        UserInfo user = UserInfoManager.getInstance().queryOnly();
        return OrderManager.getInstance().queryOrdersByLimit(user.getCustomerId(), start, end);
    }

    /**
     * Replaced each time the list is reloaded, so it always wraps the current list.
     */
    MyAdapter adapter;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimationUtil.AnimationPushToRight(this);
            return result;
        }
        return false;
    }

    /**
     * Created afresh for each confirmed cancel and executed with one Order; onResult reads the
     * "result" and "orderId" entries of the map it receives.
     */
    public class HistoryCancelTask extends BaseActivity.CancelTask {
        public HistoryCancelTask() {
            super();
        }

        @Override
        protected void onResult(HashMap<String, String> result) {
            // A missing or empty result, the value "-1" and no answer all count as a failed cancel.
            // Any other value counts as success, and the order named by "orderId" is marked
            // CANCEL_CONFIRMED.
            if (TextUtils.isEmpty(result.get("result"))) {
                DialogUtil.showLongToast(MyTripActivity.this,
                        R.string.order_cancle_tost_faild);
            } else {
                if (result.get("result").equals("-1") || result.get("result").equals(Parameters.responseType.NO_INTERNET)) {
                    DialogUtil.showLongToast(MyTripActivity.this,
                            R.string.order_cancle_tost_faild);
                } else {
                    // The order is read again from the database by the returned orderId and saved
                    // with the new state; the whole list is then reloaded, so the row shows the
                    // canceled label and loses its cancel link.
                    Order order = OrderManager.getInstance().queryByOrderId(result.get("orderId"));
                    order.setState(OrderStatus.CANCEL_CONFIRMED.ordinal());
                    OrderManager.getInstance().update(order);
                    
                    ToastUtil.showShortToast(getString(R.string.history_order_is_canceled_success), MyTripActivity.this);
                    
                    list = getOrderList(minLoad, maxLoad);
                    adapter = new MyAdapter(MyTripActivity.this, list);
                    history.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Applies a state returned for one order and then opens that order's detail screen.
     */
    public class HistoryStateTask extends BaseActivity.StateTask {
        public HistoryStateTask() {
            super();
        }

        @Override
        protected void onResult(HashMap<String, String> result) {
            String state = null;
            // A null "result" or the value "-1" only dismisses the progress dialog; nothing is
            // stored or opened.
            if (result.get("result") == null
                    || (result.get("result") != null && result.get("result").equals("-1"))) {
                DialogUtil.dismissProgress(MyTripActivity.this);
            } else {
                // Only the text before the first "&" is used as the new state: "5&abc" gives 5,
                // and "5" with no "&" also gives 5.
                state = result.get("result").split("&")[0];
                Order order = OrderManager.getInstance().queryByOrderId(result.get("orderId"));
                order.setState(Integer.parseInt(state));
                OrderManager.getInstance().update(order);
                
                // The adapter is rebuilt over the list already in memory, then OrderActivity
                // starts with the updated order in the "order" extra.
                adapter = new MyAdapter(MyTripActivity.this, list);
                history.setAdapter(adapter);
                Intent intent = new Intent(MyTripActivity.this, OrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", order);
                intent.putExtras(bundle);
                startActivity(intent);

                AnimationUtil.AnimationPushToLeft(MyTripActivity.this);
            }
        }
    }

    /**
     * Groups state ordinals into three labels: in progress for BIDDED, CUSTOMER_GOTON and
     * DISPATCHED; completed for COMPLATED; canceled for CANCEL_CONFIRMED, CANCELLING, CANCELLINGS
     * and FREEED. Any other value, BROADCASTING for example, gets the unknown label.
     */
    private String getStateText(int state) {
        if (state == OrderStatus.BIDDED.ordinal()
                || state == OrderStatus.CUSTOMER_GOTON.ordinal()
                || state == OrderStatus.DISPATCHED.ordinal())
            return getString(R.string.history_order_status_is_ordering);
        else if (state == OrderStatus.COMPLATED.ordinal())
            return getString(R.string.history_order_is_completed);
        else if (state == OrderStatus.CANCEL_CONFIRMED.ordinal()
                || state == OrderStatus.CANCELLING.ordinal()
                || state == OrderStatus.CANCELLINGS.ordinal()
                || state == OrderStatus.FREEED.ordinal())
            return getString(R.string.history_order_order_is_canceled);
        return getString(R.string.history_order_status_is_unknown);
    }

    /**
     * Public and static, so the reload can be requested from outside this activity; onResume calls
     * it with false once it has reloaded.
     */
    public static void isCancled(boolean isCancled) {
        OrderIsCancled = isCancled;
    }

    private static boolean isCancled() {
        return OrderIsCancled;
    }

    /**
     * Keeps its own reference to the list it was built with; replacing the outer list field does
     * not change what this adapter shows.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        private List<Order> list;

        public MyAdapter(Context context, List<Order> list) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int location) {
            // Returns null for every position; getView and the click handlers read orders straight
            // from list.
            return null;
        }

        @Override
        public long getItemId(int location) {
            // The row position doubles as the item id.
            return location;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder = null;

            // New rows are inflated once and their views cached in a ViewHolder stored as the tag;
            // recycled rows take the holder back from the tag instead of searching the views
            // again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.mytrip_list, null);
                holder.times = (TextView) convertView
                        .findViewById(R.id.mytrip_list_time);
                holder.info = (TextView) convertView
                        .findViewById(R.id.mytrip_list_mark);
                holder.start = (TextView) convertView
                        .findViewById(R.id.mytrip_list_start);
                holder.end = (TextView) convertView
                        .findViewById(R.id.mytrip_list_end);
                holder.layout = (LinearLayout) convertView
                        .findViewById(R.id.mytrip_list_information);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String time = null;

            // The use time is stored as text, parsed as a long and formatted by
            // DateUtil.getMyDates; a null value leaves time null, so the row shows the
            // unknown-time text.
            String tempTime = list.get(position).getUserCarTime();
            if (tempTime != null)
                time = DateUtil.getMyDates(Long.parseLong(list.get(position)
                        .getUserCarTime()));

            String start = list.get(position).getPickupPlace();
            String end = list.get(position).getDestn();

            // Empty text and the literal "null" count as missing, and for the two addresses so
            // does "null:null"; each missing value shows its unknown label.
            if (time == null || "".equals(time) || "null".equals(time)) {
                holder.times
                .setText(getString(R.string.history_unknown_time));
            } else {
                holder.times.setText(time);
            }
            if (start == null || "".equals(start) || "null".equals(start)
                    || "null:null".equals(start)) {
                holder.start
                        .setText(getString(R.string.history_unknown_address));
            } else {
                holder.start.setText(start);
            }
            if (end == null || "".equals(end) || "null".equals(end)
                    || "null:null".equals(end)) {
                holder.end.setText(getString(R.string.history_unknown_address));
            } else {
                holder.end.setText(end);
            }

            int state = list.get(position).getState();
            // Each bind looks up the order's OrderMore row to learn its type; without one the row
            // is treated as COMMON.
            OrderMore more = OrderMoreManager.getInstance().queryByOrderId(list.get(position).getOrderid());
            int type = OrderType.COMMON.ordinal();
            if(more != null) {
                type = more.getOrdertype();
            }
            // The cancel link appears only for ordertype 1 orders in BIDDED, CUSTOMER_GOTON or
            // DISPATCHED. A missing OrderMore row counts as type 0. A recycled row drops the link of
            // the order it showed before.
            holder.info.setOnClickListener(null);
            // Gray is set on every bind because a recycled row may still carry the dark orange of
            // an earlier cancel link.
            holder.info.setTextColor(getResources().getColor(R.color.gray));
            if (type == OrderType.BOOKING.ordinal()) {
                if (state == OrderStatus.BIDDED.ordinal()
                        || state == OrderStatus.CUSTOMER_GOTON.ordinal()
                        || state == OrderStatus.DISPATCHED.ordinal()) {
                    holder.info
                    .setText(getString(R.string.history_unknown_order_cancel));
                    holder.info.setTextColor(getResources().getColor(
                            R.color.dark_orange));
                    holder.info.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is shown first, then its window content is replaced by
                            // the custom layout, and both buttons are looked up on that window.
                            final AlertDialog dialog = new AlertDialog.Builder(
                                    MyTripActivity.this).create();
                            dialog.show();
                            dialog.getWindow().setContentView(
                                    R.layout.order_cancel_dialog);
                            dialog.getWindow()
                                    .findViewById(
                                            R.id.order_cancel_dialog_positive_button)
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // The final position is read when the confirm button
                                            // is pressed, so the task receives whatever order this
                                            // adapter's list holds at that index then.
                                            HistoryCancelTask task = new HistoryCancelTask();
                                            task.execute(list.get(position));
                                        }
                                    });
                            dialog.getWindow()
                                    .findViewById(
                                            R.id.order_cancel_dialog_negative_button)
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    });
                } else {
                    holder.info.setText(getStateText(state));
                }
            } else {
                holder.info.setText(getStateText(state));
            }

            // A row tap reads the order's type again and chooses a screen. An order in BIDDED,
            // BROADCASTING, DISPATCHED or CUSTOMER_GOTON opens OrderActivity only when its type is
            // COMMON, after isTripIn(true); a BOOKING order in DISPATCHED does nothing here,
            // leaving the cancel link as its only action. Canceled, freed or completed orders open
            // OrderCanceledOrCompletedActivity, and any other state does nothing.
            holder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Order o = list.get(position);
                    int type = OrderType.COMMON.ordinal();
                    if(o!=null){
                        OrderMore more = OrderMoreManager.getInstance().queryByOrderId(o.getOrderid());
                        if(more!=null){
                            type = more.getOrdertype();
                        }
                    }
                    // A null entry in the list shows an error toast instead of opening any screen.
                    if (o == null) {
                        ToastUtil.showShortToast(getResources().getString(R.string.order_driver_order_gonna_exception), MyTripActivity.this);
                    } else if (o.getState() == OrderStatus.BIDDED.ordinal() ||
                    o.getState() == OrderStatus.BROADCASTING.ordinal() ||
                    o.getState() == OrderStatus.DISPATCHED.ordinal() ||
                    o.getState() == OrderStatus.CUSTOMER_GOTON.ordinal()) {
                        if (type == OrderType.COMMON.ordinal()) {
                            
                            OrderActivity.isTripIn(true);
                            Intent intent = new Intent(MyTripActivity.this,
                                    OrderActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("order", o);
                            intent.putExtras(bundle);
                            startActivity(intent);

                            AnimationUtil.AnimationPushToLeft(MyTripActivity.this);
                        }
                    } else if (o.getState() == OrderStatus.CANCEL_CONFIRMED.ordinal() ||
                            o.getState() == OrderStatus.CANCELLING.ordinal()||
                            o.getState() == OrderStatus.FREEED.ordinal()||
                            o.getState() == OrderStatus.CANCELLINGS.ordinal()||
                            o.getState() == OrderStatus.COMPLATED.ordinal()){
                        Intent intent = new Intent(MyTripActivity.this,OrderCanceledOrCompletedActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", o);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        AnimationUtil.AnimationPushToLeft(MyTripActivity.this);
                    }
                }
            });

            return convertView;
        }

    }

    /**
     * Caches the five views of one inflated row so later binds skip findViewById.
     */
    public final class ViewHolder {
        public TextView times;
        public TextView info;
        public TextView start;
        public TextView end;
        public LinearLayout layout;
    }

}
