/*
 * Registers a fresh device through the register screen, built from the intent the splash screen
 * produces. Background replies are awaited by polling: each wait sleeps 20 ms, drains the main
 * looper and rechecks its condition, for up to ten seconds. A code request leaves the user in a
 * static field of RegisterActivity, and countTime is static too. The after-method therefore stops
 * the countdown and resets both statics, so that one test does not leak into the next.
 */
package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.database.manager.UserInfoManager;
import net.dorlevik.hefei.utils.preferences.Preferences;
import standin.TaxiServer;

/** Register with a phone number and the SMS code, through the register screen's own views. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	/**
	 * The screen and its views are looked up once per test by their ids in the register layout.
	 */
	private RegisterActivity activity;
	private EditText phone;
	private EditText code;
	private Button getCode;
	private Button confirm;

	@Before
	public void openRegisterScreen() throws Exception {
		Device.fresh();
		Intent next = MainActivityTest.splash();
		// setup() runs create, start and resume, so the views and their listeners exist before the
		// fields below are read.
		activity = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		phone = (EditText) activity.findViewById(R.id.register_phone_edit);
		code = (EditText) activity.findViewById(R.id.register_authcode_edit);
		getCode = (Button) activity.findViewById(R.id.register_code_get);
		confirm = (Button) activity.findViewById(R.id.register_confirm);
	}

	@After
	public void stopCountdown() {
		// The countdown is read reflectively by field name; it is null when no code was requested,
		// and then there is nothing to stop.
		Object countdown = ReflectionHelpers.getField(activity, "countdown");
		if (countdown != null) {
			ReflectionHelpers.callInstanceMethod(countdown, "stop");
		}
		ReflectionHelpers.setStaticField(RegisterActivity.class, "user", null);
		// Puts the static countTime back to 60 before the next test.
		ReflectionHelpers.setStaticField(RegisterActivity.class, "countTime", 60);
	}

	/** The code of the SMS the user reads; the device itself never holds it, the server checks it. */
	private String requestCode() throws Exception {
		// The button disables itself and the waiting toast appears at once, before any reply
		// arrives.
		getCode.performClick();
		assertFalse(getCode.isEnabled());
		assertEquals(activity.getString(R.string.reg_code_codewait), ShadowToast.getTextOfLatestToast());
		UserInfo user = null;
		// Polls in 20 ms steps for up to 10 s; each idle runs the callbacks the request posted to
		// the main thread, and the loop ends once the static user is set.
		for (long end = System.currentTimeMillis() + 10000; user == null && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			user = ReflectionHelpers.getStaticField(RegisterActivity.class, "user");
		}
		assertNotNull(user);
		// TaxiServer.sms gives the code that was issued for this phone number, which is what the
		// user would read in the message.
		String sms = TaxiServer.sms(user.getTelephone());
		// The receipt kept on the user differs from the issued code, so a test can only pass by
		// entering the code the server issued.
		assertNotEquals(sms, user.getReceipt());
		return sms;
	}

	private void confirmAndWaitFor(String toast) throws Exception {
		// Clearing toasts first stops an older toast with the same text from ending the wait
		// early.
		ShadowToast.reset();
		confirm.performClick();
		for (long end = System.currentTimeMillis() + 10000; !toast.equals(ShadowToast.getTextOfLatestToast())
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registersWithPhoneAndCodeThenOpensTheMap() throws Exception {
		assertFalse(getCode.isEnabled());
		// Ten digits keep the get-code button disabled, and eleven enable it.
		phone.setText("1391234567");
		assertFalse(getCode.isEnabled());
		phone.setText("13912345678");
		assertTrue(getCode.isEnabled());

		String sms = requestCode();
		assertTrue(sms.matches("\\d{4}"));
		assertTrue(getCode.getText().toString().matches("\\d+")); // the countdown shows its seconds
		code.setText(sms);
		confirmAndWaitFor("恭喜注册成功！");

		UserInfo stored = UserInfoManager.getInstance().queryOnly();
		assertEquals("13912345678", stored.getTelephone());
		assertEquals("乘客", stored.getName());
		assertNotEquals("123", stored.getPassword()); // a password of its own, not one shared by every account
		assertFalse(stored.getPassword().isEmpty());
		assertFalse(Preferences.getClientId(activity).isEmpty());
		// The map is not started at once; it starts after a delay that idleFor lets pass, and then
		// the register screen finishes.
		assertNull(shadowOf(activity).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(BaiduMapActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachCheckHasItsMessage() throws Exception {
		phone.setText("13912345679");
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network both the code request and the confirm show the no-network toast;
		// the saved NetworkInfo is restored afterwards.
		shadowOf(cm).setActiveNetworkInfo(null);
		String noNetwork = activity.getString(R.string.dadi_ordering_nointent);
		getCode.performClick();
		assertEquals(noNetwork, ShadowToast.getTextOfLatestToast());
		confirmAndWaitFor(noNetwork);
		shadowOf(cm).setActiveNetworkInfo(network);

		confirmAndWaitFor(activity.getString(R.string.reg_code_codeget)); // empty code
		code.setText("1234");
		// A code entered before any code was requested gets its own message, different from the
		// one for a wrong code.
		confirmAndWaitFor(activity.getString(R.string.reg_code_codefeild)); // no code asked for yet

		String sms = requestCode();
		// Picks a four-digit code that is sure to differ from the issued one.
		code.setText(sms.equals("1234") ? "4321" : "1234");
		confirmAndWaitFor(activity.getString(R.string.reg_code_codeerror)); // the server refuses it
		// A refused code stores no user and starts nothing.
		assertNull(UserInfoManager.getInstance().queryOnly());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
