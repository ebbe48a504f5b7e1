/*
 * Tests of sub-account management. Before each test the console's footer row opens the sub-account
 * screen, and the setup waits until its list has an adapter. The tests list, add and delete
 * sub-accounts and change one sub-account's rights on a device. The server's state is then checked
 * directly with GprsHost.ask. After each test, the static delete-mode flag is cleared so it cannot
 * leak into the next test.
 */
package com.dorbenia.en.gprs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.GprsHost;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.ConsoleActivity;
import com.dorbenia.en.activity.ZzhglActivity;
import com.dorbenia.en.activity.ZzhglXgzzhActivity;
import com.dorbenia.en.activity.ZzhglXzsbActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main account's sub-accounts and their rights per device. */
@RunWith(RobolectricTestRunner.class)
public class SubAccountJobsTest {
	private ZzhglActivity screen;
	private ListView accounts;
	@Rule
	public final TestRule server = GprsHost.rule();

	@Before
	public void open() {
		screen = openSubAccounts(GprsHost.login());
		accounts = screen.findViewById(R.id.zzhgl_activity_listview);
	}

	/**
	 * delStatus is static, so the delete mode that deleteSubAccount turns on would last into later
	 * tests in the same JVM.
	 */
	@After
	public void resetDeleteMode() {
		ZzhglActivity.delStatus = false; // as a fresh process has it
	}

	/** The console's footer row, "Sub-account management": the sub-account list once it came. */
	static ZzhglActivity openSubAccounts(ConsoleActivity console) {
		ExpandableListView list = console.findViewById(R.id.console_activity_exlistview);
		ListAdapter rows = list.getAdapter(); // the groups, then the footer
		// The last row is the footer, and tapping it opens the sub-account screen.
		rows.getView(rows.getCount() - 1, null, list).performClick();
		ZzhglActivity screen = AppHost.next(ZzhglActivity.class);
		ListView accounts = screen.findViewById(R.id.zzhgl_activity_listview);
		// The adapter stays null until the sub-account answer arrives.
		AppHost.waitFor("sub-account list", () -> accounts.getAdapter() != null);
		return screen;
	}

	/**
	 * Joins the texts of all rows; an empty list gives an empty string.
	 */
	static String shown(ListView accounts) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < accounts.getAdapter().getCount(); i++)
			shown.append(AppHost.texts(accounts.getAdapter().getView(i, null, accounts)));
		return shown.toString();
	}

	@Test
	public void listSubAccounts() {
		// The main account starts with one sub-account, sub1.
		assertEquals("sub1\n", shown(accounts));
	}

	@Test
	public void addSubAccount() throws Exception {
		screen.findViewById(R.id.zzhgl_activity_addBtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.add_subaccount_dialog_nameTV)).setText("sub2");
		((EditText) dialog.findViewById(R.id.add_subaccount_dialog_pwdTV)).setText("222222");
		dialog.findViewById(R.id.add_group_dialog_okbtn).performClick();
		// The alert text is compared exactly, including its double space.
		assertEquals("Add sub-account  Success", AppHost.alert());
		// The list reloads later and shows the new sub-account after sub1.
		AppHost.waitFor("the reloaded list", () -> shown(accounts).equals("sub1\nsub2\n"));
		// the new sub-account logs in with its own password
		assertTrue(GprsHost.ask("Login|sub2|222222;").startsWith("{\"Login\":\"OK\",\"MainUser\":\"demo\""));
	}

	@Test
	public void deleteSubAccount() {
		// The top-right button turns on the delete mode that @After clears.
		screen.findViewById(R.id.base_activity_toprightBTN).performClick();
		accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.zzhgl_activity_item_delBtn).performClick();
		assertEquals("Deleted", AppHost.alert());
		// With sub1 gone, the reloaded list is empty.
		AppHost.waitFor("the reloaded list", () -> shown(accounts).isEmpty());
	}

	@Test
	public void deviceRights() throws Exception {
		// Tapping an account's name opens the devices it can be given rights on; child 0 of group
		// 1 is Car 1.
		accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.zzhgl_activity_item_accountID).performClick();
		ExpandableListView devices = AppHost.next(ZzhglXzsbActivity.class).findViewById(R.id.zzhgl_xzsb_activity_exlistview);
		assertEquals("Car 1\n", AppHost.texts(devices.getExpandableListAdapter().getChildView(1, 0, false, null, devices)));
		devices.getExpandableListAdapter().getChildView(1, 0, false, null, devices)
				.findViewById(R.id.console_activity_child_titleTV).performClick();
		ZzhglXgzzhActivity rights = AppHost.next(ZzhglXgzzhActivity.class);
		Spinner view = rights.findViewById(R.id.zzhgl_xgzzh_activity_viewSpinner);
		Spinner control = rights.findViewById(R.id.zzhgl_xgzzh_activity_controlSpinner);
		// The spinners read Yes only once sub1's rights have arrived from the server.
		AppHost.waitFor("sub1's rights on Car 1", () -> control.getSelectedItem().toString().equals("Yes"));
		assertEquals("Yes", view.getSelectedItem().toString());
		// The server reads item 0 of the control spinner back as Control 0.
		control.setSelection(0);
		rights.findViewById(R.id.base_activity_toprightBTN).performClick();
		assertEquals("Success", AppHost.alert());
		// Asks the server directly, as the main account demo, to confirm that View stayed 1 and
		// Control became 0.
		assertTrue(GprsHost.ask("SubAccountPermission|sub1|356000000000001|demo|123456;").contains("\"View\":\"1\",\"Control\":\"0\""));
	}
}
