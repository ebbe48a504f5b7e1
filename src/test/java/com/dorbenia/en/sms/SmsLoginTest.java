/*
 * Covers the screen before login and the local SMS-mode login. chooseMode compares the server
 * fields of the GPRS and SMS login screens. smsLogin and wrongPasswordAlerts check that SmsService
 * runs after a correct password and not after a wrong one. rememberFillsNextStart shows that typed
 * credentials return on the next login screen only if the login_activity_jzmm box was tapped.
 * changeLocalLogin changes the name and password from the user-info dialog and logs in with the
 * new values.
 */
package com.dorbenia.en.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.LoginActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.SmsHost;
import com.dorbenia.en.activity.SmsConsoleActivity;
import com.dorbenia.en.activity.SmsDetailActivity;
import com.dorbenia.en.activity.UserinfoActivity;
import com.dorbenia.en.net.SmsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the mode and the local SMS-mode login. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
	@Before
	public void setUp() {
		SmsHost.setUp();
	}

	@Test
	public void chooseMode() {
		SmsHost.tap(AppHost.launch().findViewById(R.id.beforelogin_activity_gprs_submit));
		// The GPRS path opens a LoginActivity with server_layout visible, whereas the SMS login
		// screen hides it with GONE.
		assertEquals(View.VISIBLE, AppHost.next(LoginActivity.class).findViewById(R.id.server_layout).getVisibility());
		assertEquals(View.GONE, SmsHost.loginScreen().findViewById(R.id.server_layout).getVisibility());
	}

	@Test
	public void smsLogin() {
		SmsConsoleActivity console = SmsHost.login();
		assertTrue(AppHost.texts(console).contains(console.getString(R.string.console_sysb)));
		assertTrue(AppHost.isRunning(SmsService.class));
	}

	@Test
	public void wrongPasswordAlerts() {
		LoginActivity login = SmsHost.loginScreen();
		// "1234" is not accepted: the login_sms_fail alert shows, and the service is not started.
		SmsHost.type(login, R.id.login_activity_password, "1234");
		SmsHost.tap(login.findViewById(R.id.login_activity_sms_submit));
		assertTrue(AppHost.alert().contains(login.getString(R.string.login_sms_fail)));
		assertTrue(!AppHost.isRunning(SmsService.class));
	}

	@Test
	public void rememberFillsNextStart() {
		SmsHost.login();
		// A login made without the remember box leaves the next screen's username empty.
		assertEquals("", text(SmsHost.loginScreen(), R.id.login_activity_username));
		LoginActivity login = SmsHost.loginScreen();
		SmsHost.type(login, R.id.login_activity_username, "mc");
		SmsHost.type(login, R.id.login_activity_password, "8888");
		// Tapping login_activity_jzmm before submitting makes the next login screen come up with
		// "mc" and "8888" filled in.
		SmsHost.tap(login.findViewById(R.id.login_activity_jzmm));
		SmsHost.tap(login.findViewById(R.id.login_activity_sms_submit));
		login = SmsHost.loginScreen();
		assertEquals("mc", text(login, R.id.login_activity_username));
		assertEquals("8888", text(login, R.id.login_activity_password));
	}

	@Test
	public void changeLocalLogin() {
		SmsConsoleActivity console = SmsHost.login();
		SmsHost.tap(console.topLeftBtn);
		SmsHost.tap(AppHost.next(SmsDetailActivity.class).findViewById(R.id.GpsBaiduMain_activity_toprightBTN_2));
		SmsHost.tap(AppHost.next(UserinfoActivity.class).findViewById(R.id.userinfo_activity_editBTN));
		android.app.Dialog dialog = SmsHost.dialog();
		SmsHost.type(dialog, R.id.userinfo_alterpwd_dialog_newusername, "owner");
		SmsHost.type(dialog, R.id.userinfo_alterpwd_dialog_dqmm, "1111");
		SmsHost.type(dialog, R.id.userinfo_alterpwd_dialog_xmm, "4321");
		SmsHost.type(dialog, R.id.userinfo_alterpwd_dialog_cfmm, "4321");
		SmsHost.tap(dialog.findViewById(R.id.userinfo_alterpwd_dialog_okbtn));
		// A wrong current password, "1111", fails with comm_fail and leaves the dialog open for a
		// retry.
		assertTrue(AppHost.alert().contains(console.getString(R.string.comm_fail)));
		// Only the current-password field is retyped, with the "8888" the login used; the new name
		// and the new passwords are still in the dialog.
		SmsHost.type(dialog, R.id.userinfo_alterpwd_dialog_dqmm, "8888");
		SmsHost.tap(dialog.findViewById(R.id.userinfo_alterpwd_dialog_okbtn));
		assertTrue(AppHost.alert().contains(console.getString(R.string.userinfo_dialog_sus)));
		// The changed credentials are then used to log in.
		SmsHost.login("owner", "4321");
	}

	/**
	 * Reads an EditText's current content as a string.
	 */
	private static String text(LoginActivity login, int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}
}
