/*
 * Checks FunUtils.dediMsg with separator #: a trailing # is dropped, so 100001&4f2a# becomes
 * 100001&4f2a, while the # inside a five-field reply stays.
 */
package net.dorlevik.hefei.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FunUtilsTest {
	@Test
	public void repliesKeepTheirStructureWithoutATrailingSeparator() {
		assertEquals("100001&4f2a", FunUtils.dediMsg("100001&4f2a#", "#"));
		assertEquals("1#0#皖A10001&0&x&117.2&31.8", FunUtils.dediMsg("1#0#皖A10001&0&x&117.2&31.8", "#"));
	}
}
