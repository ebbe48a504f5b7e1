/*
 * Drives the account screen of a logged-in GPRS session against the server the rule provides. Each
 * test starts at the console and goes through the device map's second top-right button to the
 * account screen, then reads it, changes the password or logs out. The password change is checked
 * two ways: by the request the console sends next, and by a fresh login asked of the server
 * directly. Logging out is checked by the exit broadcast, then the two stopped services in their
 * order, then the started login screen.
 */
package com.dorbenia.en.gprs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.GprsHost;
import com.dorbenia.en.LoginActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.ConsoleActivity;
import com.dorbenia.en.activity.GpsDetailActivity;
import com.dorbenia.en.activity.UserinfoActivity;
import com.dorbenia.en.net.SmsService;
import com.dorbenia.en.net.TCPSocketService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** In GPRS mode: the account screen, the server password, logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Kept from setup because changePassword goes back to the console to see which password the
	 * session now sends.
	 */
	private ConsoleActivity console;
	private UserinfoActivity account;
	@Rule
	public final TestRule server = GprsHost.rule();

	/**
	 * Runs inside the rule, so the server is already up when login reaches it.
	 */
	@Before
	public void open() {
		console = GprsHost.login();
		// The top-left button opens the device map, whose second top-right button leads on to the
		// account screen.
		console.findViewById(R.id.base_activity_topleftBTN).performClick();
		AppHost.next(GpsDetailActivity.class).findViewById(R.id.base_activity_toprightBTN_2).performClick();
		account = AppHost.next(UserinfoActivity.class);
	}

	@Test
	public void accountScreen() {
		assertEquals("demo", ((TextView) account.findViewById(R.id.userinfo_activity_account)).getText().toString());
	}

	@Test
	public void changePassword() throws Exception {
		// The top-right button opens the password dialog; its three fields are the current
		// password, the new one and its confirmation, with the last two matching.
		account.findViewById(R.id.base_activity_toprightBTN).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.userinfo_alterpwd_dialog_dqmm)).setText("123456");
		((EditText) dialog.findViewById(R.id.userinfo_alterpwd_dialog_xmm)).setText("654321");
		((EditText) dialog.findViewById(R.id.userinfo_alterpwd_dialog_cfmm)).setText("654321");
		dialog.findViewById(R.id.userinfo_alterpwd_dialog_okbtn).performClick();
		assertEquals("User info  Success", AppHost.alert());
		// back in the console the session goes on with the new password
		SubAccountJobsTest.openSubAccounts(console);
		// The last logged request must carry 654321, so the session now uses the new password, not
		// the one it logged in with.
		assertEquals("SubAccountList|demo|654321", GprsHost.server.log.get(GprsHost.server.log.size() - 1));
		// and the next login takes it
		assertTrue(GprsHost.ask("Login|demo|654321;").startsWith("{\"Login\":\"OK\""));
	}

	@Test
	public void logOut() {
		account.findViewById(R.id.userinfo_activity_exitBTN).performClick();
		// Runs the main looper's pending tasks so the confirm dialog exists before getLatestDialog
		// reads it.
		AppHost.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// the OK button's task, up to the exit broadcast: delivered, its ExitBroadcastReceiver would System.exit
		for (int i = 0; i < 5 && !AppHost.broadcastSent("com.dorbenia.en.exitapp"); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		// The loop runs at most five tasks one at a time and stops as soon as the broadcast is
		// sent, so tasks queued after it stay unrun.
		assertTrue(AppHost.broadcastSent("com.dorbenia.en.exitapp"));
		// Stopped services are read in order, each getNextStoppedService taking the next: the
		// socket service first, then the SMS service.
		assertEquals(TCPSocketService.class.getName(), shadowOf(AppHost.app()).getNextStoppedService().getComponent().getClassName());
		assertEquals(SmsService.class.getName(), shadowOf(AppHost.app()).getNextStoppedService().getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(account.isFinishing());
		// the process ends there: what it had queued never runs
		shadowOf(Looper.getMainLooper().getQueue()).reset();
	}
}
