/*
 * Each method passes a pair of enter and exit animation resources to overridePendingTransition,
 * which applies them to the transition the activity has just begun.
 */
package net.dorlevik.toolkit.ui;

import android.app.Activity;

import net.dorlevik.android.toolkit.R;

/**
 * Activity transitions, to be called right after startActivity or finish.
 */
public class AnimationUtil {

	public static void AnimationPushToLeft(Activity activity) {
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public static void AnimationPushToRight(Activity activity) {
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	public static void AnimationPushToUp(Activity activity) {
		activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	public static void AnimationTranslateToAlphas(Activity activity) {
		// The entering screen uses slide_up_in while the leaving one uses fade, instead of a
		// matching in/out pair as in the other methods.
		activity.overridePendingTransition(R.anim.slide_up_in, R.anim.fade);
	}

	public static void AnimationZoom(Activity activity) {
		activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
}
