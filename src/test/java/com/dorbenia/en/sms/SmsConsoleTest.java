/*
 * Drives the SMS console through its own dialogs and checks two things: the list text the console
 * renders and the GpsInfo rows stored through LitePal. The @Before method sets up SmsHost and logs
 * in before every test, so no test relies on groups or trackers added by another. The helpers
 * addGroup and addTracker tap a console add button, fill the dialog that opens and confirm it.
 * select picks a spinner entry by the text it renders. AppHost.texts flattens the console list to
 * one line per text, each group followed by its trackers.
 */
package com.dorbenia.en.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Spinner;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.R;
import com.dorbenia.en.SmsHost;
import com.dorbenia.en.activity.SmsConsoleActivity;
import com.dorbenia.en.db.GpsInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The SMS console's groups and trackers, kept in the local database. */
@RunWith(RobolectricTestRunner.class)
public class SmsConsoleTest {
	/**
	 * The console reached by the login in setUp; every test and helper taps its views.
	 */
	private SmsConsoleActivity console;

	@Before
	public void setUp() {
		SmsHost.setUp();
		console = SmsHost.login();
	}

	@Test
	public void listByGroup() {
		// The expected text lists both trackers under "Default group", Van again under Cars and
		// Bmx again under Bikes.
		addGroup("Cars");
		addGroup("Bikes");
		SmsHost.addTracker(console, "Van", "5550001", "123456");
		addTracker("Bmx", "Bikes", "5550002", false);
		assertEquals("Default group\nVan\nBmx\nCars\nVan\nBikes\nBmx\n", AppHost.texts(SmsHost.list(console)));
	}

	@Test
	public void addGroup() {
		addGroup("Cars");
		assertTrue(AppHost.alert().contains(console.getString(R.string.add_group_dialog_success)));
		assertEquals("Default group\nCars\n", AppHost.texts(SmsHost.list(console)));
	}

	@Test
	public void deleteGroup() {
		addGroup("Cars");
		SmsHost.tap(console.topRightBtn);
		// After topRightBtn is tapped, the default group's row shows no "Delete" text, while the
		// Cars row has a delete button that removes that group from the list.
		assertFalse(AppHost.texts(SmsHost.row(console, "Default group")).contains("Delete"));
		SmsHost.tap(SmsHost.row(console, "Cars").findViewById(R.id.console_activity_group_delBtn));
		assertEquals("Default group\n", AppHost.texts(SmsHost.list(console)));
	}

	@Test
	public void addTracker() {
		addGroup("Cars");
		addGroup("Bikes");
		addTracker("Van", "Bikes", "5550001", true);
		assertTrue(AppHost.alert().contains(console.getString(R.string.add_device_dialog_ok)));
		assertEquals("Default group\nVan\nCars\nBikes\nVan\n", AppHost.texts(SmsHost.list(console)));
		GpsInfo van = DataSupport.findFirst(GpsInfo.class);
		// The stored row keeps the typed name, model 107, the chosen group, both numbers and the
		// password; isUseCard2 is "2" because the SIM 2 box was tapped in the add dialog.
		assertEquals(Arrays.asList("Van", "107", "Bikes", "5550001", "5550009", "123456", "2"), Arrays.asList(van.getGpsName(),
				van.getModel(), van.getGroupName(), van.getTel1(), van.getTel2(), van.getPassWord(), van.getIsUseCard2()));
	}

	@Test
	public void editTracker() {
		addGroup("Cars");
		addGroup("Couriers");
		addTracker("Van", "Couriers", "5550001", false);
		// an edit that leaves the group spinner alone keeps the tracker in its group
		SmsHost.row(console, "Van").findViewById(R.id.console_activity_child_titleTV).performLongClick();
		Dialog dialog = SmsHost.dialog();
		SmsHost.type(dialog, R.id.sms_add_device_dialog_sbmc, "Truck");
		SmsHost.type(dialog, R.id.sms_add_device_dialog_tel1, "5550003");
		SmsHost.tap(dialog.findViewById(R.id.sms_add_device_dialog_okbtn));
		assertTrue(AppHost.alert().contains(console.getString(R.string.add_editimei_dialog_alert_success)));
		// The new name replaces the old one both under the default group and under Couriers, and
		// the changed SIM 1 number is saved to the database.
		assertEquals("Default group\nTruck\nCars\nCouriers\nTruck\n", AppHost.texts(SmsHost.list(console)));
		assertEquals("5550003", DataSupport.findFirst(GpsInfo.class).getTel1());
	}

	@Test
	public void deleteTracker() {
		SmsHost.addTracker(console, "Van", "5550001", "123456");
		SmsHost.tap(console.topRightBtn);
		SmsHost.tap(SmsHost.row(console, "Van").findViewById(R.id.console_activity_child_delBtn));
		assertEquals("Default group\n", AppHost.texts(SmsHost.list(console)));
		// Deleting removes the GpsInfo row as well as the list entry.
		assertTrue(DataSupport.findAll(GpsInfo.class).isEmpty());
	}

	/**
	 * Opens the add-group dialog, types the name and confirms; it checks nothing, so callers
	 * assert the alert or the list.
	 */
	private void addGroup(String name) {
		SmsHost.tap(console.findViewById(R.id.console_activity_addGroupImgBtn));
		Dialog dialog = SmsHost.dialog();
		SmsHost.type(dialog, R.id.add_group_dialog_name, name);
		SmsHost.tap(dialog.findViewById(R.id.add_group_dialog_okbtn));
	}

	/** The add dialog filled in full: model 107, the group, both SIMs, SIM 2 active if asked. */
	private void addTracker(String name, String group, String tel1, boolean sim2) {
		SmsHost.tap(console.findViewById(R.id.console_activity_addShebeiImgBtn));
		Dialog dialog = SmsHost.dialog();
		SmsHost.type(dialog, R.id.sms_add_device_dialog_sbmc, name);
		SmsHost.type(dialog, R.id.sms_add_device_dialog_tel1, tel1);
		SmsHost.type(dialog, R.id.sms_add_device_dialog_tel2, "5550009");
		SmsHost.type(dialog, R.id.sms_add_device_dialog_pwd, "123456");
		// The group is chosen by its displayed text; if no entry matches, the spinner keeps its
		// current selection.
		select(dialog.findViewById(R.id.sms_add_device_dialog_zbbm), group);
		select(dialog.findViewById(R.id.sms_add_device_dialog_model), "107");
		if (sim2)
			SmsHost.tap(dialog.findViewById(R.id.sms_add_device_dialog_tel2cb));
		SmsHost.dialog();
		SmsHost.tap(dialog.findViewById(R.id.sms_add_device_dialog_okbtn));
	}

	/**
	 * Walks every adapter position, renders each item's view and compares its flattened text with
	 * the wanted text plus the trailing newline that texts adds; if several entries match, the
	 * last one stays selected.
	 */
	private static void select(Spinner spinner, String shown) {
		for (int i = 0; i < spinner.getCount(); i++)
			if (AppHost.texts(spinner.getAdapter().getView(i, null, spinner)).equals(shown + "\n"))
				spinner.setSelection(i);
	}
}
