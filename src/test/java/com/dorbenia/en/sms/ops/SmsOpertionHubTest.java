/*
 * Checks SmsOpertionActivity, the hub. It covers the SMS each row or check box sends, which rows
 * each tracker model shows, and state kept between openings. Most tests open a hub for one model
 * that has TEL as its only number. Tests that need named trackers, a second SIM or two trackers
 * log in to SmsConsoleActivity, add trackers, and open each one by name. OpsHost.again gives a
 * fresh hub for the same tracker, which shows what an earlier change left behind. Expected texts
 * carry the tracker password, 123456 unless it has been changed.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.telephony.SmsManager;
import android.widget.Spinner;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.R;
import com.dorbenia.en.SmsHost;
import com.dorbenia.en.activity.SmsConsoleActivity;
import com.dorbenia.en.activity.smsopertion.SmsOpertionActivity;
import com.dorbenia.en.db.GpsState4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The commands sent from the Operation screen's own rows, and the rows each model shows. */
@RunWith(RobolectricTestRunner.class)
public class SmsOpertionHubTest {

	@Test
	public void initialise() {
		assertRow(OpsHost.hub("107"), R.id.sms_opertion_one_cshtv, "begin123456");
	}

	@Test
	public void changePassword() {
		SmsOpertionActivity hub = OpsHost.hub("107");
		// szmmedit2 holds the current password and szmmedit1 the new one. The command is the
		// current password, a space and the new password.
		send(hub, R.id.sms_opertion_sz_szmmtv, R.id.szmmedit2, "123456", R.id.szmmedit1, "654321", R.id.Sms_opertion_sz_szmm_send);
		assertSent(TEL, "password123456 654321");
		// The reopened hub builds commands with the new password, so reset carries 654321 in place
		// of 123456.
		assertRow(OpsHost.again(hub), R.id.sms_opertion_sz_jqcqtv, "reset654321");
	}

	@Test
	public void vehicleOrPersonId() {
		SmsConsoleActivity console = OpsHost.login();
		// The same row sends carid for the model "306" tracker and Peopleid for the model "302"
		// tracker. Each command goes to the number its tracker was added with.
		OpsHost.add(console, "Car", "306", TEL, "");
		OpsHost.add(console, "Pen", "302", TEL2, "");
		send(OpsHost.open(console, "Car"), R.id.sms_opertion_sz_24gkqtv, R.id.gkqedit1, "77", R.id.Sms_opertion_sz_gkq_send);
		assertSent(TEL, "carid123456 77");
		send(OpsHost.open(console, "Pen"), R.id.sms_opertion_sz_24gkqtv, R.id.gkqedit1, "78", R.id.Sms_opertion_sz_gkq_send);
		assertSent(TEL2, "Peopleid123456 78");
	}

	@Test
	public void odometer() {
		send(OpsHost.hub("306"), R.id.sms_opertion_sz_szyxslctv, R.id.szyxslcedit1, "1000", R.id.Sms_opertion_sz_szyxslc_send);
		assertSent(TEL, "odo123456 1000");
	}

	@Test
	public void tankCapacity() {
		send(OpsHost.hub("306"), R.id.sms_opertion_sz_szyxrjtv, R.id.szyxrjedit1, "60", R.id.Sms_opertion_sz_szyxrj_send);
		assertSent(TEL, "tank123456 60");
	}

	@Test
	public void turningAngle() {
		send(OpsHost.hub("107"), R.id.sms_opertion_kz_clzwbbtv, R.id.clzwbbedit1, "30", R.id.Sms_opertion_kz_clzwbb_send);
		assertSent(TEL, "angle123456 30");
	}

	@Test
	public void driftSuppression() {
		assertBox(OpsHost.hub("107"), R.id.sms_opertion_kz_pyyzcheck, "suppress123456", "nosuppress123456");
	}

	@Test
	public void address() {
		assertRow(OpsHost.hub("107"), R.id.sms_opertion_cx_wzdlwzcxtv, "address123456");
	}

	@Test
	public void maintenanceReminder() {
		send(OpsHost.hub("306"), R.id.sms_opertion_cx_clbytztv, R.id.clbytzedit1, "30", R.id.clbytzedit2, "5000", R.id.Sms_opertion_cx_clbytz_send);
		assertSent(TEL, "service123456 30d 5000");
	}

	@Test
	public void photo() {
		assertRow(OpsHost.hub("107"), R.id.sms_opertion_cx_cksjtxtv, "photo123456");
	}

	@Test
	public void accReports() {
		assertBox(OpsHost.hub("107"), R.id.sms_opertion_sz_accgztzcheck, "acc123456", "noacc123456");
	}

	@Test
	public void doorLockType() {
		assertBox(OpsHost.hub("107"), R.id.sms_opertion_kz_dsqscheck, "Locktype123456 1", "Locktype123456 0");
	}

	@Test
	public void autoArming() {
		assertRow(OpsHost.hub("107"), R.id.sms_opertion_bf_auto, "auto arming123456");
	}

	@Test
	public void armDisarm() {
		assertBox(OpsHost.hub("107"), R.id.sms_opertion_bf_bfcfcheck, "arm123456", "disarm123456");
		// After the arm and disarm pair, the first GpsState4 row holds empty strings for both the
		// stockade points and the move-alarm circle.
		GpsState4 fence = DataSupport.find(GpsState4.class, 1);
		assertEquals("", fence.getStockadePoint());
		assertEquals("", fence.getMoveAlarmCircle());
	}

	@Test
	public void silentOrLoud() {
		SmsConsoleActivity console = OpsHost.login();
		OpsHost.add(console, "Car", "107", TEL, "");
		OpsHost.add(console, "Key", "304AB", TEL2, "");
		assertBox(OpsHost.open(console, "Car"), R.id.sms_opertion_bf_jymscheck, "silent123456", "loud123456");
		// On model "304AB" the silent command is reached through the plain jytv row, not the check
		// box. It goes to that tracker's own number, TEL2.
		tap(OpsHost.open(console, "Key"), R.id.sms_opertion_bf_jytv);
		assertSent(TEL2, "silent123456");
	}

	@Test
	public void carType() {
		assertBox(OpsHost.hub("107"), R.id.sms_opertion_kz_cldwcheck, "Cartype123456 auto", "Cartype123456 hand");
	}

	@Test
	public void remoteStart() {
		// Checking and unchecking this box send the same text.
		assertBox(OpsHost.hub("107"), R.id.sms_opertion_kz_ycqdcheck, "Carstart123456", "Carstart123456");
	}

	@Test
	public void switchSim() {
		SmsConsoleActivity console = OpsHost.login();
		// This tracker has TEL as its first number and TEL2 as its second.
		OpsHost.add(console, "Car", "107", TEL, TEL2);
		SmsOpertionActivity hub = OpsHost.open(console, "Car");
		tap(hub, R.id.sms_opertion_sz_kyxcheck);
		// The switch command itself still goes to TEL, the number in use when it was sent. Only
		// the commands after it go to TEL2.
		assertSent(TEL, "sim two123456");
		tap(hub, R.id.sms_opertion_one_cshtv);
		assertSent(TEL2, "begin123456");
		hub = OpsHost.again(hub);
		// Reopened after the switch to SIM two, the box shows unchecked. Tapping it sends sim one,
		// to TEL2, and later commands go back to TEL.
		assertFalse(checked(hub, R.id.sms_opertion_sz_kyxcheck));
		tap(hub, R.id.sms_opertion_sz_kyxcheck);
		assertSent(TEL2, "sim one123456");
		tap(hub, R.id.sms_opertion_one_cshtv);
		assertSent(TEL, "begin123456");
	}

	/** Switched to a SIM with no number, the screen closes: no command goes to a number the tracker doesn't have. */
	@Test
	public void switchToSimWithoutNumber() {
		SmsOpertionActivity hub = OpsHost.hub("107");
		tap(hub, R.id.sms_opertion_sz_kyxcheck);
		// The tracker has no second number. The switch command is still sent, then a toast appears
		// and the hub closes.
		assertEquals("sim two123456", SmsHost.lastSent().getText());
		assertEquals("No phone number is set for this device", ShadowToast.getTextOfLatestToast());
		assertTrue(hub.isFinishing());
		// A reopened hub closes as well. The last SMS is still the one to TEL, so neither hub sent
		// anything further.
		assertTrue(OpsHost.again(hub).isFinishing());
		assertEquals(TEL, SmsHost.lastSent().getDestinationAddress());
	}

	/** The SIM box shows the SIM the tracker was added with. */
	@Test
	public void simBoxShowsActiveSim() {
		SmsConsoleActivity console = OpsHost.login();
		OpsHost.add(console, "Car", "107", "", TEL2);
		SmsOpertionActivity hub = OpsHost.open(console, "Car");
		// A tracker added with only a second number opens with the box unchecked. Tapping it sends
		// sim one to that number, TEL2.
		assertFalse(checked(hub, R.id.sms_opertion_sz_kyxcheck));
		tap(hub, R.id.sms_opertion_sz_kyxcheck);
		assertEquals("sim one123456", SmsHost.lastSent().getText());
		assertEquals(TEL2, SmsHost.lastSent().getDestinationAddress());
	}

	@Test
	public void lessGprs() {
		assertBox(OpsHost.hub("107"), R.id.sms_opertion_kz_sgprscheck, "Less gprs123456 on", "Less gprs123456 off");
	}

	@Test
	public void keyArming() {
		assertBox(OpsHost.hub("304AB"), R.id.kqgyyscheck, "keyarm123456 on", "keyarm123456 off");
	}

	@Test
	public void startKey() {
		assertBox(OpsHost.hub("107"), R.id.start_sos_check, "startkey123456 sos", "startkey123456 start");
	}

	@Test
	public void obdData() {
		assertRow(OpsHost.hub("107"), R.id.sms_opertion_cx_qqobdtv, "obdmsg123456");
	}

	@Test
	public void obdMode() {
		tap(OpsHost.hub("107"), R.id.sms_opertion_kz_setobdtv);
		// All three rows are tapped in the same dialog object. They send arguments 0, 1 and 2 in
		// this order.
		Dialog obd = SmsHost.dialog();
		SmsHost.tap(obd.findViewById(R.id.obd_dialog_closeobdtv));
		assertSent(TEL, "Obdii123456 0");
		SmsHost.tap(obd.findViewById(R.id.obd_dialog_dctv));
		assertSent(TEL, "Obdii123456 1");
		SmsHost.tap(obd.findViewById(R.id.obd_dialog_signaltv));
		assertSent(TEL, "Obdii123456 2");
	}

	@Test
	public void reboot() {
		assertRow(OpsHost.hub("107"), R.id.sms_opertion_sz_jqcqtv, "reset123456");
	}

	@Test
	public void protocol() {
		SmsOpertionActivity hub = OpsHost.hub("303FG");
		// Tapping the row shows the protocol spinner. Spinner index 1 makes the argument 18.
		tap(hub, R.id.sms_opertion_dw_kqylztv);
		((Spinner) hub.findViewById(R.id.kqylzspinner)).setSelection(1);
		tap(hub, R.id.Sms_opertion_dw_kqylz_send);
		assertSent(TEL, "protocol123456 18");
	}

	@Test
	public void sosContacts() {
		SmsOpertionActivity hub = OpsHost.hub("302");
		// The three contact rows differ only in the word one, two or three after contact. Each row
		// sends its own number.
		send(hub, R.id.sms_opertion_sz_szlxr1tv, R.id.szlxr1edit1, "111", R.id.Sms_opertion_sz_szlxr1_send);
		assertSent(TEL, "contact one123456 111");
		send(hub, R.id.sms_opertion_sz_szlxr2tv, R.id.szlxr2edit1, "222", R.id.Sms_opertion_sz_szlxr2_send);
		assertSent(TEL, "contact two123456 222");
		send(hub, R.id.sms_opertion_sz_szlxr3tv, R.id.szlxr3edit1, "333", R.id.Sms_opertion_sz_szlxr3_send);
		assertSent(TEL, "contact three123456 333");
	}

	/** Each command waits 20 s after it was sent; the others are not held up. */
	@Test
	public void cooldownPerCommand() {
		SmsOpertionActivity hub = OpsHost.hub("107");
		tap(hub, R.id.sms_opertion_one_cshtv);
		// Clearing the recorded SMS makes lastSent null unless the second tap sends something.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// The second tap on the same row within the wait sends nothing and shows the 20-second
		// toast. The reset row, a different command, still sends at once.
		tap(hub, R.id.sms_opertion_one_cshtv);
		assertNull(SmsHost.lastSent());
		assertEquals("Too frequent, try again in 20 seconds", ShadowToast.getTextOfLatestToast());
		assertRow(hub, R.id.sms_opertion_sz_jqcqtv, "reset123456");
	}

	/** Check boxes show each tracker's own state when the screen is opened again. */
	@Test
	public void checkBoxesKeptPerTracker() {
		SmsConsoleActivity console = OpsHost.twoTrackers("107");
		// Tracker A's drift box is checked first. B's hub must still show that box unchecked, and
		// B's car type command goes to TEL2.
		tap(OpsHost.open(console, "A"), R.id.sms_opertion_kz_pyyzcheck);
		SmsOpertionActivity hub = OpsHost.open(console, "B");
		assertFalse(checked(hub, R.id.sms_opertion_kz_pyyzcheck));
		tap(hub, R.id.sms_opertion_kz_cldwcheck);
		assertSent(TEL2, "Cartype123456 auto");
		// Reopened, A keeps its checked drift box and an unchecked car-type box, while B keeps the
		// car-type box it checked.
		hub = OpsHost.open(console, "A");
		assertTrue(checked(hub, R.id.sms_opertion_kz_pyyzcheck));
		assertFalse(checked(hub, R.id.sms_opertion_kz_cldwcheck));
		assertTrue(checked(OpsHost.open(console, "B"), R.id.sms_opertion_kz_cldwcheck));
	}

	/** Rows hidden for a model's group and shown again for one model of it (SmsOpertionActivity initview). */
	@Test
	public void rowsByModel() {
		SmsConsoleActivity console = OpsHost.login();
		String[] models = {"301", "303A", "103AB", "103AB+"};
		// Each model gets a tracker named "T" plus the model. The numbers are "1380000001" plus
		// the index, 13800000010 to 13800000013, so each tracker has its own number.
		for (int i = 0; i < models.length; i++)
			OpsHost.add(console, "T" + models[i], models[i], "1380000001" + i, "");
		SmsOpertionActivity hub = OpsHost.open(console, "T301");
		// A leading "!" means the row must be hidden. For example, model "303A" shows Arm and
		// Drift suppression, which model "301" hides. Model "103AB+" shows Use SIM 1 and Electric
		// lock but hides Protocol, the reverse of "103AB".
		assertRows(hub, "Initialize", "!Drift suppression", "!Turn angle report", "!Arm", "!Contact 1", "!Use SIM 1");
		assertRows(OpsHost.open(console, "T303A"), "Arm", "Drift suppression", "!Contact 1");
		assertRows(OpsHost.open(console, "T103AB"), "Protocol", "!Use SIM 1", "!Electric lock");
		assertRows(OpsHost.open(console, "T103AB+"), "!Protocol", "Use SIM 1", "Electric lock");
	}

	/**
	 * Collects the hub's visible texts, one per line. For each expected row it checks for an exact
	 * whole-line match, so "Arm" does not match a longer row. A "!" flips the expectation, and the
	 * failure message includes the whole screen text.
	 */
	private static void assertRows(Activity hub, String... rows) {
		String shown = AppHost.texts(hub);
		for (String row : rows)
			assertEquals(row + " in\n" + shown, !row.startsWith("!"), Arrays.asList(shown.split("\n")).contains(row.replace("!", "")));
	}

}
