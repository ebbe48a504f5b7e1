/*
 * Covers the GPRS console's expandable list of groups and devices, using the server's sample data.
 * The tests check what the list shows, a device coming online, adding and deleting groups and
 * devices, editing a device by long press, and quitting. tree and row rebuild the list from its
 * adapter into text with one line per group, which each test compares. Changes are also checked by
 * asking the server directly for its group or device list. Delete mode lives in the static
 * ConsoleActivity.delStatus, so the @After resets it before the next test in the same JVM.
 */
package com.dorbenia.en.gprs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.GprsHost;
import com.dorbenia.en.R;
import com.dorbenia.en.SmsHost;
import com.dorbenia.en.activity.ConsoleActivity;
import com.dorbenia.en.net.TCPSocketService;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The GPRS console's device list, groups and devices, and quitting from it. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleJobsTest {
	private ConsoleActivity console;
	private ExpandableListView list;
	@Rule
	public final TestRule server = GprsHost.rule();

	@Before
	public void login() {
		console = GprsHost.login();
		list = console.findViewById(R.id.console_activity_exlistview);
	}

	@After
	public void resetDeleteMode() {
		ConsoleActivity.delStatus = false; // as a fresh process has it
	}

	/** Each group's name with its devices' names as the expanded list shows them, + marking the online icon. */
	static String tree(ExpandableListView list) {
		// With the sample data the result is "All devices: Car 1+ Van OBD Walker+\nCars: Car 1+
		// Van OBD\nStaff: Walker+\n"; Van OBD has no + because its icon is not the online one.
		StringBuilder shown = new StringBuilder();
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			shown.append(((TextView) row(list, g, -1).findViewById(R.id.console_activity_group_titleTV)).getText()).append(":");
			for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
				View row = row(list, g, c);
				// Online status is shown only as an image, so it is told apart by the drawable
				// resource the background was created from.
				int icon = shadowOf(row.findViewById(R.id.console_activity_child_statusImgV).getBackground()).getCreatedFromResId();
				shown.append(" ").append(((TextView) row.findViewById(R.id.console_activity_child_titleTV)).getText()).append(icon == R.drawable.base_icon_status_on ? "+" : "");
			}
			shown.append("\n");
		}
		return shown.toString();
	}

	/** The row of a group (child -1) or of a device, as the list makes it. */
	static View row(ExpandableListView list, int group, int child) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Views are made fresh with no convertView, so each call shows the adapter's data at that
		// moment; a negative child selects the group row.
		return child < 0 ? adapter.getGroupView(group, true, null, list) : adapter.getChildView(group, child, false, null, list);
	}

	@Test
	public void deviceList() {
		assertEquals("All devices: Car 1+ Van OBD Walker+\nCars: Car 1+ Van OBD\nStaff: Walker+\n", tree(list));
	}

	@Test
	public void deviceGoesOnline() {
		// Announces that Van OBD, IMEI ending in 2, is online. The list updates later, so waitFor
		// polls until its + appears under Cars.
		GprsHost.server.push("online 356000000000002");
		AppHost.waitFor("Van OBD online", () -> tree(list).contains("Cars: Car 1+ Van OBD+\n"));
	}

	@Test
	public void addGroup() {
		console.findViewById(R.id.console_activity_addGroupImgBtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.add_group_dialog_name)).setText("Trucks");
		dialog.findViewById(R.id.add_group_dialog_okbtn).performClick();
		assertEquals("Add group  Success", AppHost.alert());
		// The list reloads after the success alert, so the new, empty group Trucks is waited for
		// at the end instead of being read at once.
		AppHost.waitFor("the reloaded list", () -> tree(list).endsWith("Staff: Walker+\nTrucks:\n"));
	}

	@Test
	public void deleteGroup() throws Exception {
		// The top-right button turns on delete mode, which shows each row's delete button; group 1
		// is Cars, since group 0 is All devices.
		console.findViewById(R.id.base_activity_toprightBTN).performClick();
		row(list, 1, -1).findViewById(R.id.console_activity_group_delBtn).performClick();
		assertEquals("Deleted", AppHost.alert());
		// Cars disappears from the list and from the server's group list, while its devices stay
		// under All devices.
		assertEquals("All devices: Car 1+ Van OBD Walker+\nStaff: Walker+\n", tree(list));
		assertFalse(GprsHost.ask("GroupList|demo|123456;").contains("Cars"));
	}

	@Test
	public void addDevice() throws Exception {
		console.findViewById(R.id.console_activity_addShebeiImgBtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.add_device_dialog_imei)).setText("356000000000009");
		((EditText) dialog.findViewById(R.id.add_device_dialog_sbmc)).setText("Truck 9");
		((Spinner) dialog.findViewById(R.id.add_device_dialog_zbbm)).setSelection(1); // type: car and model: Track come first
		// Runs the main looper's pending tasks so the spinner selection is handled before OK is
		// pressed.
		AppHost.idle();
		dialog.findViewById(R.id.add_device_dialog_okbtn).performClick();
		assertEquals("Add device  Success", AppHost.alert());
		AppHost.waitFor("the reloaded list", () -> tree(list).endsWith("Staff: Walker+ Truck 9\n"));
		// type 1 is a car for the map's icons and the edit dialog
		assertTrue(GprsHost.ask("GPSList|demo|123456;").contains("\"Name\":\"Truck 9\",\"Type\":\"1\",\"Model\":\"Track\",\"Group\":\"2\""));
	}

	@Test
	public void editDevice() throws Exception {
		// a user's long press on the list's own row: lifting the finger opens no detail screen over the dialog
		View walker = SmsHost.row(console, "Walker").findViewById(R.id.console_activity_child_titleTV);
		// The hold lasts 100 ms past the long-press timeout, so the long click fires rather than a
		// tap.
		AppHost.press(walker, 1, 1, ViewConfiguration.getLongPressTimeout() + 100);
		assertEquals(null, shadowOf(AppHost.app()).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.add_editimei_dialog_nameTV)).setText("Runner");
		AppHost.idle();
		dialog.findViewById(R.id.add_editimei_dialog_okbtn).performClick();
		assertEquals("Edit device  Success", AppHost.alert());
		assertEquals("All devices: Car 1+ Van OBD Runner+\nCars: Car 1+ Van OBD\nStaff: Runner+\n", tree(list));
		// Only the name changes; type 0, model 107 and group 2 stay as they were.
		assertTrue(GprsHost.ask("GPSList|demo|123456;").contains("\"Name\":\"Runner\",\"Type\":\"0\",\"Model\":\"107\",\"Group\":\"2\""));
	}

	@Test
	public void deleteDevice() throws Exception {
		console.findViewById(R.id.base_activity_toprightBTN).performClick();
		// Row 1 of group 1 is Van OBD, the second device of Cars.
		row(list, 1, 1).findViewById(R.id.console_activity_child_delBtn).performClick();
		assertEquals("Deleted", AppHost.alert());
		assertEquals("All devices: Car 1+ Walker+\nCars: Car 1+\nStaff: Walker+\n", tree(list));
		assertFalse(GprsHost.ask("GPSList|demo|123456;").contains("Van OBD"));
	}

	@Test
	public void quitFromConsole() {
		// Back on the console asks to quit. The OK button's work then runs under exitOf, which
		// turns the app's System.exit(0) into the string exitVM.0.
		console.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("exitVM.0", exitOf(AppHost::idle));
		// A second idle runs whatever was queued after the exit was stopped, so finishing and the
		// service stop can be checked.
		AppHost.idle();
		assertTrue(console.isFinishing());
		assertFalse(AppHost.isRunning(TCPSocketService.class));
		// the connection is closed: the server's pushes no longer reach the app
		AppHost.waitFor("the connection to end", GprsHost::closed);
		// After the close, the same push that deviceGoesOnline uses must leave Van OBD without its
		// +.
		GprsHost.server.push("online 356000000000002");
		AppHost.idle();
		assertTrue(tree(list).contains("Cars: Car 1+ Van OBD\n"));
	}

	/** Runs the step with the app's System.exit, which would end the test JVM, stopping it instead; returns that exit, or null. */
	private static String exitOf(Runnable step) {
		// Only exitVM permissions are refused; every other check passes, so the step otherwise
		// runs as usual.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
				if (permission.getName().startsWith("exitVM"))
					throw new SecurityException(permission.getName());
			}
		});
		try {
			step.run();
			return null;
		} catch (SecurityException e) {
			// The message is the permission name, exitVM followed by the status, for example
			// exitVM.0.
			return e.getMessage();
		} finally {
			// Removed even when the step throws something else, so the tests that follow run with
			// no manager.
			System.setSecurityManager(null);
		}
	}
}
