package net.dorlevik.hefei.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FunUtilsTest {
	@Test
	public void phoneCheckTakesElevenDigitMobilesOnly() {
		assertTrue(FunUtils.isPhone("13900000001"));
		assertFalse("partial input while typing", FunUtils.isPhone("1390000000"));
		assertFalse(FunUtils.isPhone("139000000012"));
		assertFalse(FunUtils.isPhone("23900000001"));
		assertFalse(FunUtils.isPhone(""));
	}

	@Test
	public void repliesKeepTheirStructureWithoutATrailingSeparator() {
		assertEquals("100001&4f2a", FunUtils.dediMsg("100001&4f2a#", "#"));
		assertEquals("1#0#皖A10001&0&x&117.2&31.8", FunUtils.dediMsg("1#0#皖A10001&0&x&117.2&31.8", "#"));
	}

	@Test
	public void hideInputsWithNothingFocused() {
		FunUtils.hideInputs(Robolectric.buildActivity(Activity.class).setup().get());
	}
}
