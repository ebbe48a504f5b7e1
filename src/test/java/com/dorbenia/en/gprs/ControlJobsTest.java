/*
 * Tests the remote-control screen GpsKzActivity, reached for one device from a fresh login. Each
 * command row or check box is tapped like a finger, the alert its answer brings is read, and the
 * server's request log is searched for the matching Control|IMEI|command line. openControl waits
 * until the switch states from the Switchs answer are stored in the app's preferences, so the
 * boxes start from known values; each toggling test then expects a box to flip with each answer.
 * detail keeps the map for ControlScreensTest, which checks the shapes drawn on it.
 */
package com.dorbenia.en.gprs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.GprsHost;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.GpsDetailActivity;
import com.dorbenia.en.activity.GpsKzActivity;
import com.dorbenia.en.util.store.SystemSharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote control: the commands sent from the control screen itself. */
@RunWith(RobolectricTestRunner.class)
public class ControlJobsTest {
	/**
	 * IMEIs of Car 1 and Walker in the server's sample data.
	 */
	static final String CAR = "356000000000001", WALKER = "356000000000003";
	/** The map the control screen was reached from. */
	static GpsDetailActivity detail;
	@Rule
	public final TestRule server = GprsHost.rule();

	/** The device's row in the console's first group (Car 1 0, Walker 2) → map → info card → Control; waits for the switch states. */
	static GpsKzActivity openControl(int child, String imei) {
		// Each call logs in again from scratch, then opens the map of the given child in the first
		// group.
		detail = GprsHost.openMap(GprsHost.login(), child);
		GprsHost.openCard(detail).findViewById(R.id.gpsinfo_activity_kzBtn).performClick();
		GpsKzActivity kz = AppHost.next(GpsKzActivity.class);
		// The stored value is read through String.valueOf, so a missing value fails the check
		// rather than throwing. Once saved for this device it starts like "{356000000000001,".
		AppHost.waitFor("switch states", () -> String.valueOf(new SystemSharedPreferences(kz).getParams("switchs-" + imei)).startsWith("{" + imei + ","));
		return kz;
	}

	static boolean sent(String request) {
		// True if the exact line was logged at any point, not only as the last request.
		return GprsHost.server.log.contains(request);
	}

	/** A finger's tap on a view the user can see. */
	static void tap(View v) {
		// Fails at once if the view is not on screen, rather than clicking something the user
		// could not reach.
		assertTrue(v.isShown());
		// A press with no hold, 5 px in from the view's top-left corner.
		AppHost.press(v, 5, 5, 0);
	}

	/** Taps the row or box and returns the alert its answer brings. */
	static String command(GpsKzActivity kz, int id) {
		tap(kz.findViewById(id));
		return AppHost.alert();
	}

	@Test
	public void switchStates() {
		GpsKzActivity kz = openControl(0, CAR);
		// Opening the screen is itself what sends the Switchs request.
		assertTrue(sent("Control|" + CAR + "|Switchs"));
		// the sample server reports 30,100,80, engine 0, armed 1, save GPRS 0, zone 8, vibration 0
		assertFalse(((CheckBox) kz.findViewById(R.id.gps_kz_activity_ydzz)).isChecked());
		assertTrue(((CheckBox) kz.findViewById(R.id.gps_kz_activity_bf)).isChecked());
		assertFalse(((CheckBox) kz.findViewById(R.id.gps_kz_activity_sgprs)).isChecked());
		assertFalse(((CheckBox) kz.findViewById(R.id.gps_kz_activity_vibration_checkbox)).isChecked());
	}

	@Test
	public void cancelTracking() {
		GpsKzActivity kz = openControl(0, CAR);
		assertTrue(command(kz, R.id.gps_kz_activity_qxdw).contains("Tracking cancelled"));
		assertTrue(sent("Control|" + CAR + "|CancelTrack"));
	}

	@Test
	public void stopAndResumeEngine() {
		GpsKzActivity kz = openControl(0, CAR);
		CheckBox engine = kz.findViewById(R.id.gps_kz_activity_ydzz);
		// The engine box starts unchecked, so the first tap sends StopEngine and checks it; the
		// second sends RestartEngine and clears it.
		assertTrue(command(kz, R.id.gps_kz_activity_ydzz).contains("stop engine successfully"));
		assertTrue(sent("Control|" + CAR + "|StopEngine"));
		assertTrue(engine.isChecked());
		assertTrue(command(kz, R.id.gps_kz_activity_ydzz).contains("resume engine successfully"));
		assertTrue(sent("Control|" + CAR + "|RestartEngine"));
		assertFalse(engine.isChecked());
	}

	@Test
	public void disarmAndArm() {
		GpsKzActivity kz = openControl(0, CAR);
		CheckBox arm = kz.findViewById(R.id.gps_kz_activity_bf);
		// Armed starts checked, so the first tap disarms and clears the box, and the second arms
		// it again.
		assertTrue(command(kz, R.id.gps_kz_activity_bf).contains("disarm successfully"));
		assertTrue(sent("Control|" + CAR + "|StopARM"));
		assertFalse(arm.isChecked());
		assertTrue(command(kz, R.id.gps_kz_activity_bf).startsWith("arm successfully"));
		assertTrue(sent("Control|" + CAR + "|StartARM"));
		assertTrue(arm.isChecked());
	}

	@Test
	public void saveGprs() {
		GpsKzActivity kz = openControl(0, CAR);
		CheckBox save = kz.findViewById(R.id.gps_kz_activity_sgprs);
		// Save GPRS starts off, so the first tap turns it on and the second sends CloseSaveGPRS.
		assertTrue(command(kz, R.id.gps_kz_activity_sgprs).contains("save the gprs mode setting is successfully"));
		assertTrue(sent("Control|" + CAR + "|SaveGPRS"));
		assertTrue(save.isChecked());
		assertTrue(command(kz, R.id.gps_kz_activity_sgprs).contains("Turn-off Save GPRS mode."));
		assertTrue(sent("Control|" + CAR + "|CloseSaveGPRS"));
		assertFalse(save.isChecked());
	}

	@Test
	public void vibrationAlarm() {
		GpsKzActivity kz = openControl(0, CAR);
		CheckBox vibration = kz.findViewById(R.id.gps_kz_activity_vibration_checkbox);
		assertTrue(command(kz, R.id.gps_kz_activity_vibration_checkbox).contains("Open the vibration alarm success"));
		assertTrue(sent("Control|" + CAR + "|Vibration"));
		assertTrue(vibration.isChecked());
		assertTrue(command(kz, R.id.gps_kz_activity_vibration_checkbox).contains("Close the vibration alarm success"));
		assertTrue(sent("Control|" + CAR + "|CancelVibration"));
		assertFalse(vibration.isChecked());
	}

	@Test
	public void remoteStart() {
		// Child 2 of the first group is Walker, whose control screen is used for remote start and
		// the photo request.
		GpsKzActivity kz = openControl(2, WALKER);
		assertTrue(command(kz, R.id.gps_kz_activity_ycqd).contains("Remote start engine successfully"));
		assertTrue(sent("Control|" + WALKER + "|RemoteStart"));
	}

	@Test
	public void askForPhoto() {
		GpsKzActivity kz = openControl(2, WALKER);
		assertTrue(command(kz, R.id.gps_kz_activity_qqtx).contains("Photo request sent"));
		assertTrue(sent("Control|" + WALKER + "|RequestImage"));
	}

	@Test
	public void stopAlarm() {
		GpsKzActivity kz = openControl(0, CAR);
		assertTrue(command(kz, R.id.gps_kz_activity_tzbj).contains("stop alarm ok"));
		assertTrue(sent("Control|" + CAR + "|StopAlarm"));
	}

	@Test
	public void uploadData() {
		GpsKzActivity kz = openControl(0, CAR);
		// The upload row only reveals the input area; nothing is sent until scsj_send is tapped.
		tap(kz.findViewById(R.id.gps_kz_activity_scsj));
		assertEquals(View.VISIBLE, kz.findViewById(R.id.scsjlayout).getVisibility());
		((EditText) kz.findViewById(R.id.scsjedit1)).setText("hello");
		assertTrue(command(kz, R.id.scsj_send).contains("upload data is successfully"));
		// The typed text is appended to the command as a fourth field.
		assertTrue(sent("Control|" + CAR + "|UploadData|hello"));
		assertTrue(command(kz, R.id.gps_kz_activity_cancelscsj).contains("cancel upload the data successfully"));
		assertTrue(sent("Control|" + CAR + "|CancelUpload"));
	}
}
