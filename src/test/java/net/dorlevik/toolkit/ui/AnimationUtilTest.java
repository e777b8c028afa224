package net.dorlevik.toolkit.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.animation.AnimationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AnimationUtilTest {

	/** Each transition names an enter and an exit animation that load. */
	@Test
	public void transitionsLoadTheirAnimations() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		Runnable[] transitions = {
				() -> AnimationUtil.AnimationPushToLeft(activity),
				() -> AnimationUtil.AnimationPushToRight(activity),
				() -> AnimationUtil.AnimationPushToUp(activity),
				() -> AnimationUtil.AnimationTranslateToAlphas(activity),
				() -> AnimationUtil.AnimationZoom(activity) };
		for (Runnable transition : transitions) {
			transition.run();
			assertNotNull(AnimationUtils.loadAnimation(activity,
					shadow.getPendingTransitionEnterAnimationResourceId()));
			assertNotNull(AnimationUtils.loadAnimation(activity,
					shadow.getPendingTransitionExitAnimationResourceId()));
		}
	}
}
