/*
 * Shows the track layout and closes itself when its cancel view is tapped. Nothing is loaded or
 * kept, so the screen holds no state between openings.
 */
package net.dorlevik.hefei;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The track screen opened from OrderEvaluation. It is started without an order, so it shows its
 * title and a back button only.
 */
public class TrackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track);
		findViewById(R.id.track_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
