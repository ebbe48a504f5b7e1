/*
 * Tests the GPRS login against the sample server: a straight login and the requests it sends, a
 * wrong password followed by remembered credentials, picking the server from the list, and typing
 * its address by hand. After a login the console loads with GroupList, then GPSList. A login
 * screen opened later shows what the earlier one saved.
 */
package com.dorbenia.en.gprs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.GprsHost;
import com.dorbenia.en.LoginActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.ConsoleActivity;
import com.dorbenia.en.activity.SetipActivity;
import com.dorbenia.en.custom.AlertActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The GPRS login and the choice of its server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	@Rule
	public final TestRule server = GprsHost.rule();

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void gprsLogin() {
		ExpandableListView list = GprsHost.login().findViewById(R.id.console_activity_exlistview);
		assertEquals("All devices: Car 1+ Van OBD Walker+\nCars: Car 1+ Van OBD\nStaff: Walker+\n", ConsoleJobsTest.tree(list));
		// The whole request log in order: login, then the group list, then the device list.
		assertEquals("[Login|demo|123456, GroupList|demo|123456, GPSList|demo|123456]", GprsHost.server.log.toString());
	}

	@Test
	public void wrongPasswordThenRemembered() {
		LoginActivity login = GprsHost.pickServer(GprsHost.openLogin());
		// A wrong password brings an AlertActivity instead of the console, so the result is cast
		// to it.
		AlertActivity alert = (AlertActivity) GprsHost.submit(login, "demo", "654321");
		assertEquals("wrong user name or password", text(alert, R.id.alert_dialog_content));
		// jzmm is clicked before the second, correct submit; the next login screen then comes
		// filled with the saved name and password.
		login.findViewById(R.id.login_activity_jzmm).performClick();
		assertEquals(ConsoleActivity.class, GprsHost.submit(login, "demo", "123456").getClass());
		LoginActivity next = GprsHost.openLogin();
		assertEquals("demo 123456", text(next, R.id.login_activity_username) + " " + text(next, R.id.login_activity_password));
	}

	@Test
	public void pickServer() {
		LoginActivity login = GprsHost.pickServer(GprsHost.openLogin());
		assertEquals(GprsHost.SERVER_NAME, text(login, R.id.login_activity_select_server));
		assertEquals(ConsoleActivity.class, GprsHost.submit(login, "demo", "123456").getClass());
		assertEquals("Login|demo|123456", GprsHost.server.log.get(0));
		// A new login screen still shows the server picked before.
		assertEquals(GprsHost.SERVER_NAME, text(GprsHost.openLogin(), R.id.login_activity_select_server));
	}

	@Test
	public void typeServerAddress() {
		SetipActivity setip = (SetipActivity) AppHost.start(new Intent(AppHost.app(), SetipActivity.class));
		((TextView) setip.findViewById(R.id.setip_activity_ip)).setText("127.0.0.1");
		((TextView) setip.findViewById(R.id.setip_activity_port)).setText(String.valueOf(GprsHost.port));
		setip.findViewById(R.id.setip_activity_submit).performClick();
		assertEquals("Saved", AppHost.alert());
		// The login reaching the console, with Login as the first logged request, shows the typed
		// address was used.
		assertEquals(ConsoleActivity.class, GprsHost.submit(GprsHost.openLogin(), "demo", "123456").getClass());
		assertEquals("Login|demo|123456", GprsHost.server.log.get(0));
	}
}
