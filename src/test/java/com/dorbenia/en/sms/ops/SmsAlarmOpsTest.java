/*
 * Reaches the alarm screen through alarm() on an Operation screen that OpsHost builds for model
 * 105 (104 for shock). Each row's outgoing text and number are checked through OpsHost's send,
 * assertRow and assertBox. The assertBox tests tap a box, reopen the screen and expect the box to
 * keep its state before a second tap sends the other command. The fence and moving-alarm tests
 * also read GpsState4 row 1 to see the stored shape set and then cleared. The last two tests use
 * two trackers to show that box states and map-drawn commands belong to the tracker whose screen
 * was opened.
 */
package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL;
import static com.dorbenia.en.sms.ops.OpsHost.TEL2;
import static com.dorbenia.en.sms.ops.OpsHost.assertBox;
import static com.dorbenia.en.sms.ops.OpsHost.assertRow;
import static com.dorbenia.en.sms.ops.OpsHost.assertSent;
import static com.dorbenia.en.sms.ops.OpsHost.checked;
import static com.dorbenia.en.sms.ops.OpsHost.send;
import static com.dorbenia.en.sms.ops.OpsHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Spinner;

import com.dorbenia.en.R;
import com.dorbenia.en.SmsHost;
import com.dorbenia.en.activity.SmsConsoleActivity;
import com.dorbenia.en.activity.kz.DzzlActivity;
import com.dorbenia.en.activity.kz.YwbjActivity;
import com.dorbenia.en.activity.smsopertion.SmsAlarmActivity;
import com.dorbenia.en.activity.smsopertion.SmsOpertionActivity;
import com.dorbenia.en.db.GpsState4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/** The alarm screen, with the fence (DzzlActivity) and area (YwbjActivity) maps of its SMS branch. */
@RunWith(RobolectricTestRunner.class)
public class SmsAlarmOpsTest {

	@Test
	public void alarmSmsCount() {
		send(alarm(OpsHost.hub("105")), R.id.sms_opertion_cx_bjdxcstv, R.id.bjdxcsedit1, "3", R.id.Sms_opertion_cx_bjdxcs_send);
		// The count 3 goes out zero-padded to three digits, "003", right after the password.
		assertSent(TEL, "xtime123456003");
	}

	@Test
	public void lowBattery() {
		// For this box the first tap sends "off" and the second "on"; gpsSignal and areaManagement
		// expect the opposite order.
		assertBox(OpsHost.hub("105"), R.id.sms_opertion_kz_alarmtv, R.id.sms_opertion_bf_ddbjcheck, "lowbattery123456 off", "lowbattery123456 on");
	}

	@Test
	public void externalPower() {
		assertBox(OpsHost.hub("105"), R.id.sms_opertion_kz_alarmtv, R.id.sms_opertion_bf_wdddbjcheck, "extpower123456 off", "extpower123456 on");
	}

	@Test
	public void gpsSignal() {
		assertBox(OpsHost.hub("105"), R.id.sms_opertion_kz_alarmtv, R.id.sms_opertion_bf_mqbjcheck, "gpssignal123456 on", "gpssignal123456 off");
	}

	@Test
	public void areaManagement() {
		assertBox(OpsHost.hub("105"), R.id.sms_opertion_kz_alarmtv, R.id.sms_opertion_bf_dqyglcheck, "area123456 on", "area123456 off");
	}

	@Test
	public void accident() {
		assertBox(OpsHost.hub("105"), R.id.sms_opertion_kz_alarmtv, R.id.sms_opertion_bf_sgbjcheck, "accident123456 off", "accident123456 on");
	}

	@Test
	public void shock() {
		// On model 104 the shock box sends "shock" and "noshock" commands with no on or off
		// suffix.
		assertBox(OpsHost.hub("104"), R.id.sms_opertion_kz_alarmtv, R.id.sms_opertion_bf_zdbjcheck, "shock123456", "noshock123456");
	}

	@Test
	public void stopSos() {
		assertRow(alarm(OpsHost.hub("105")), R.id.sms_opertion_sz_tzsostv, "help me");
	}

	@Test
	public void geoFence() {
		SmsAlarmActivity alarm = alarm(OpsHost.hub("105"));
		tap(OpsHost.screen(alarm, R.id.sms_opertion_bf_szdzzltv, DzzlActivity.class), R.id.base_activity_toprightBTN);
		// DzzlActivity's confirm button sends two corner points, 0.1 degrees either side of
		// 22.222222,113.333333. The same four numbers are stored comma-joined.
		assertSent(TEL, "stockade123456 22.322222,113.233333;22.122222,113.433333");
		assertEquals("22.322222,113.233333,22.122222,113.433333", DataSupport.find(GpsState4.class, 1).getStockadePoint());
		assertRow(alarm, R.id.sms_opertion_bf_qxdzzltv, "nostockade123456");
		// "nostockade" empties the stored fence.
		assertEquals("", DataSupport.find(GpsState4.class, 1).getStockadePoint());
	}

	@Test
	public void setArea() {
		SmsAlarmActivity alarm = alarm(OpsHost.hub("105"));
		tap(alarm, R.id.sms_opertion_bf_szqytv);
		SmsHost.type(alarm, R.id.szqyedit1, "home");
		tap(OpsHost.screen(alarm, R.id.szqyxzfw, YwbjActivity.class), R.id.base_activity_toprightBTN);
		// The area goes out as the centre, the typed name "home" and a radius of 5200m.
		assertSent(TEL, "area123456 22.222222,113.333333 home,5200m");
	}

	@Test
	public void renameArea() {
		SmsAlarmActivity alarm = alarm(OpsHost.hub("105"));
		tap(alarm, R.id.sms_opertion_bf_cmmqyfwtv);
		SmsHost.type(alarm, R.id.cmmqyfwedit1, "home");
		SmsHost.type(alarm, R.id.cmmqyfwedit2, "work");
		tap(OpsHost.screen(alarm, R.id.cmmqyfwxzfw, YwbjActivity.class), R.id.base_activity_toprightBTN);
		// The rename sends old;new names and the 5200m radius picked on YwbjActivity.
		assertSent(TEL, "rename123456 home;work,5200m");
	}

	@Test
	public void deleteArea() {
		send(alarm(OpsHost.hub("105")), R.id.sms_opertion_bf_scqytv, R.id.scqyedit1, "home", R.id.Sms_opertion_bf_scqy_send);
		assertSent(TEL, "noarea123456 home");
	}

	@Test
	public void moveAlarm() {
		SmsAlarmActivity alarm = alarm(OpsHost.hub("105"));
		send(alarm, R.id.sms_opertion_bf_ywbjtv, R.id.ywbjedit1, "500", R.id.Sms_opertion_bf_ywbj_send);
		// "500" is padded to four digits, "0500", and stored after the centre point; "nomove"
		// clears it.
		assertSent(TEL, "move123456 0500");
		assertEquals("22.222222,113.333333,0500", DataSupport.find(GpsState4.class, 1).getMoveAlarmCircle());
		assertRow(alarm, R.id.sms_opertion_bf_qxywbjtv, "nomove123456");
		assertEquals("", DataSupport.find(GpsState4.class, 1).getMoveAlarmCircle());
	}

	@Test
	public void overSpeed() {
		SmsAlarmActivity alarm = alarm(OpsHost.hub("105"));
		send(alarm, R.id.sms_opertion_bf_csbjtv, R.id.csbjedit1, "80", R.id.Sms_opertion_bf_csbj_send);
		// 80 is padded to three digits, "080".
		assertSent(TEL, "speed123456 080");
		assertRow(alarm, R.id.sms_opertion_bf_qxcsbjtv, "nospeed123456");
	}

	@Test
	public void oilAlarm() {
		assertRow(alarm(OpsHost.hub("105")), R.id.sms_opertion_bf_ylbjtv, "Nooil123456");
	}

	@Test
	public void temperature() {
		SmsAlarmActivity alarm = alarm(OpsHost.hub("105"));
		// The high limit is typed before send, because send types only wdbjedit1.
		SmsHost.type(alarm, R.id.wdbjedit2, "40");
		((Spinner) alarm.findViewById(R.id.wdbjeditspinner)).setSelection(1);
		send(alarm, R.id.sms_opertion_bf_wdbjtv, R.id.wdbjedit1, "5", R.id.Sms_opertion_bf_wdbj_send);
		// With spinner position 1 the limits go out as "005F" and "040F".
		assertSent(TEL, "temperature123456 005F,040F");
		assertRow(alarm, R.id.qxwdbjtv, "notemperature123456");
	}

	@Test
	public void shockSensitivity() {
		tap(alarm(OpsHost.hub("105")), R.id.sms_opertion_sz_zdcgqlmdtv);
		Dialog dialog = SmsHost.dialog();
		((Spinner) dialog.findViewById(R.id.zdcgqlmd_spinner)).setSelection(1);
		SmsHost.tap(dialog.findViewById(R.id.zdcgq_dialog_okbtn));
		// Spinner position 1 is sent as "2".
		assertSent(TEL, "Sensitivity123456 2");
	}

	/** Alarm check boxes keep each tracker's own state. */
	@Test
	public void boxesKeptPerTracker() {
		SmsConsoleActivity console = OpsHost.twoTrackers("105");
		tap(alarm(OpsHost.open(console, "A")), R.id.sms_opertion_bf_mqbjcheck);
		// Tapping A's gpssignal box leaves B's unchecked, and reopening A shows A's still checked.
		assertFalse(checked(alarm(OpsHost.open(console, "B")), R.id.sms_opertion_bf_mqbjcheck));
		assertTrue(checked(alarm(OpsHost.open(console, "A")), R.id.sms_opertion_bf_mqbjcheck));
	}

	/** Opened for tracker B (from its alarm) after tracker A's screens: fence and area go to B. */
	@Test
	public void fenceAndAreaGoToTheirOwnTracker() {
		// A's screens are opened first, so B's screens, reached from its alarm, must not reuse A's
		// tracker.
		OpsHost.open(OpsHost.twoTrackers("105"), "A");
		SmsAlarmActivity alarm = alarm(OpsHost.fromAlarm(TEL2));
		tap(OpsHost.screen(alarm, R.id.sms_opertion_bf_szdzzltv, DzzlActivity.class), R.id.base_activity_toprightBTN);
		// The fence corners are 22.571776,113.865716 (the alarm's position) plus and minus 0.1,
		// e.g. 22.571776 + 0.1 = 22.671776.
		assertSent(TEL2, "stockade123456 22.671776,113.765716;22.471776,113.965716");
		tap(alarm, R.id.sms_opertion_bf_szqytv);
		tap(OpsHost.screen(alarm, R.id.szqyxzfw, YwbjActivity.class), R.id.base_activity_toprightBTN);
		// The area centres on the alarm position, with an empty name because none was typed.
		assertSent(TEL2, "area123456 22.571776,113.865716 ,5200m");
	}

	/**
	 * Opens the alarm screen from an Operation screen's alarm row.
	 */
	private static SmsAlarmActivity alarm(SmsOpertionActivity hub) {
		return OpsHost.screen(hub, R.id.sms_opertion_kz_alarmtv, SmsAlarmActivity.class);
	}
}
