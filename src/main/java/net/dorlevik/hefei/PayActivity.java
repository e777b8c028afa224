/*
 * Shows the payment layout and binds its views; tapping the cast or cast2 image closes the screen.
 */
package net.dorlevik.hefei;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PayActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mImageView, mImageView2, mImageView3;
	private TextView jTextView, sTextView, eTextView, sdTextView, edTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);
		initView();
	}

	private void initView() {
		mImageView = (ImageView) findViewById(R.id.cast);
		mImageView2 = (ImageView) findViewById(R.id.cast2);
		mImageView3 = (ImageView) findViewById(R.id.cast3);
		jTextView = (TextView) findViewById(R.id.pay_text);
		sTextView = (TextView) findViewById(R.id.startId);
		eTextView = (TextView) findViewById(R.id.endId);
		sdTextView = (TextView) findViewById(R.id.start_detail);
		edTextView = (TextView) findViewById(R.id.end_detail);
		mImageView.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mImageView3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The cast and cast2 images both just close the screen; the other clickable image has no
		// case here, so tapping it does nothing.
		switch (v.getId()) {
		case R.id.cast:
			finish();
			break;
		case R.id.cast2:
			finish();
			break;
		}
	}

	public static final String PARTNER = "YOUR_PARTNER_ID";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
