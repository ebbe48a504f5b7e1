package com.dorbenia.en.gprs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.GprsHost;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.GpsDetailActivity;
import com.dorbenia.en.activity.GpsInfoActivity;
import com.dorbenia.en.activity.GpsKzActivity;
import com.dorbenia.en.custom.AlertActivity;
import com.dorbenia.en.util.store.SystemSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote control (jobs.md §5): the commands sent from the control screen itself. */
@RunWith(RobolectricTestRunner.class)
public class ControlJobsTest {
	static final String CAR = "356000000000001", WALKER = "356000000000003";
	/** The map the control screen was reached from. */
	static GpsDetailActivity detail;

	@Before
	public void startServer() throws Exception {
		GprsHost.start();
	}

	@After
	public void stopServer() throws Exception {
		GprsHost.stop();
	}

	/** Console row of the device → map → its info window → info card → Control; waits for the switch states. */
	static GpsKzActivity openControl(String name, String imei) {
		ExpandableListView list = GprsHost.login().findViewById(R.id.console_activity_exlistview);
		ExpandableListAdapter devices = list.getExpandableListAdapter();
		for (int i = 0; i < devices.getChildrenCount(0); i++) {
			View row = devices.getChildView(0, i, false, null, list);
			if (AppHost.texts(row).contains(name))
				row.findViewById(R.id.console_activity_child_titleTV).performClick();
		}
		detail = AppHost.next(GpsDetailActivity.class);
		ViewGroup map = detail.findViewById(R.id.gpsdetail_activity_map);
		AppHost.press(map, map.getWidth() / 2f, map.getHeight() / 2f, 0);
		map.getChildAt(map.getChildCount() - 1).performClick();
		AppHost.next(GpsInfoActivity.class).findViewById(R.id.gpsinfo_activity_kzBtn).performClick();
		GpsKzActivity kz = AppHost.next(GpsKzActivity.class);
		AppHost.waitFor("switch states", () -> String.valueOf(new SystemSharedPreferences(kz).getParams("switchs-" + imei)).startsWith("{" + imei + ","));
		return kz;
	}

	/** The text of the next alert the app shows. */
	static String alert() {
		AppHost.waitFor("alert", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
		return AppHost.texts(AppHost.next(AlertActivity.class));
	}

	static boolean sent(String request) {
		return GprsHost.server.log.contains(request);
	}

	/** A finger's tap on a view the user can see. */
	static void tap(View v) {
		assertTrue(v.isShown());
		AppHost.press(v, 5, 5, 0);
	}

	/** Taps the row or box and returns the alert its answer brings. */
	static String command(GpsKzActivity kz, int id) {
		tap(kz.findViewById(id));
		return alert();
	}

	@Test
	public void k1_switchStates() {
		GpsKzActivity kz = openControl("Car 1", CAR);
		assertTrue(sent("Control|" + CAR + "|Switchs"));
		// the sample server reports 30,100,80, engine 0, armed 1, save GPRS 0, zone 8, vibration 0
		assertFalse(((CheckBox) kz.findViewById(R.id.gps_kz_activity_ydzz)).isChecked());
		assertTrue(((CheckBox) kz.findViewById(R.id.gps_kz_activity_bf)).isChecked());
		assertFalse(((CheckBox) kz.findViewById(R.id.gps_kz_activity_sgprs)).isChecked());
		assertFalse(((CheckBox) kz.findViewById(R.id.gps_kz_activity_vibration_checkbox)).isChecked());
	}

	@Test
	public void k4_cancelTracking() {
		GpsKzActivity kz = openControl("Car 1", CAR);
		assertTrue(command(kz, R.id.gps_kz_activity_qxdw).contains("Tracking cancelled"));
		assertTrue(sent("Control|" + CAR + "|CancelTrack"));
	}

	@Test
	public void k8_stopAndResumeEngine() {
		GpsKzActivity kz = openControl("Car 1", CAR);
		CheckBox engine = kz.findViewById(R.id.gps_kz_activity_ydzz);
		assertTrue(command(kz, R.id.gps_kz_activity_ydzz).contains("stop engine successfully"));
		assertTrue(sent("Control|" + CAR + "|StopEngine"));
		assertTrue(engine.isChecked());
		assertTrue(command(kz, R.id.gps_kz_activity_ydzz).contains("resume engine successfully"));
		assertTrue(sent("Control|" + CAR + "|RestartEngine"));
		assertFalse(engine.isChecked());
	}

	@Test
	public void k9_disarmAndArm() {
		GpsKzActivity kz = openControl("Car 1", CAR);
		CheckBox arm = kz.findViewById(R.id.gps_kz_activity_bf);
		assertTrue(command(kz, R.id.gps_kz_activity_bf).contains("disarm successfully"));
		assertTrue(sent("Control|" + CAR + "|StopARM"));
		assertFalse(arm.isChecked());
		assertTrue(command(kz, R.id.gps_kz_activity_bf).startsWith("arm successfully"));
		assertTrue(sent("Control|" + CAR + "|StartARM"));
		assertTrue(arm.isChecked());
	}

	@Test
	public void k10_saveGprs() {
		GpsKzActivity kz = openControl("Car 1", CAR);
		CheckBox save = kz.findViewById(R.id.gps_kz_activity_sgprs);
		assertTrue(command(kz, R.id.gps_kz_activity_sgprs).contains("save the gprs mode setting is successfully"));
		assertTrue(sent("Control|" + CAR + "|SaveGPRS"));
		assertTrue(save.isChecked());
		assertTrue(command(kz, R.id.gps_kz_activity_sgprs).contains("Turn-off Save GPRS mode."));
		assertTrue(sent("Control|" + CAR + "|CloseSaveGPRS"));
		assertFalse(save.isChecked());
	}

	@Test
	public void k11_vibrationAlarm() {
		GpsKzActivity kz = openControl("Car 1", CAR);
		CheckBox vibration = kz.findViewById(R.id.gps_kz_activity_vibration_checkbox);
		assertTrue(command(kz, R.id.gps_kz_activity_vibration_checkbox).contains("Open the vibration alarm success"));
		assertTrue(sent("Control|" + CAR + "|Vibration"));
		assertTrue(vibration.isChecked());
		assertTrue(command(kz, R.id.gps_kz_activity_vibration_checkbox).contains("Close the vibration alarm success"));
		assertTrue(sent("Control|" + CAR + "|CancelVibration"));
		assertFalse(vibration.isChecked());
	}

	@Test
	public void k12_remoteStart() {
		GpsKzActivity kz = openControl("Walker", WALKER);
		assertTrue(command(kz, R.id.gps_kz_activity_ycqd).contains("Remote start engine successfully"));
		assertTrue(sent("Control|" + WALKER + "|RemoteStart"));
	}

	@Test
	public void k13_askForPhoto() {
		GpsKzActivity kz = openControl("Walker", WALKER);
		assertTrue(command(kz, R.id.gps_kz_activity_qqtx).contains("Photo request sent"));
		assertTrue(sent("Control|" + WALKER + "|RequestImage"));
	}

	@Test
	public void k15_stopAlarm() {
		GpsKzActivity kz = openControl("Car 1", CAR);
		assertTrue(command(kz, R.id.gps_kz_activity_tzbj).contains("stop alarm ok"));
		assertTrue(sent("Control|" + CAR + "|StopAlarm"));
	}

	@Test
	public void k16_uploadData() {
		GpsKzActivity kz = openControl("Car 1", CAR);
		tap(kz.findViewById(R.id.gps_kz_activity_scsj));
		assertEquals(View.VISIBLE, kz.findViewById(R.id.scsjlayout).getVisibility());
		((EditText) kz.findViewById(R.id.scsjedit1)).setText("hello");
		assertTrue(command(kz, R.id.scsj_send).contains("upload data is successfully"));
		assertTrue(sent("Control|" + CAR + "|UploadData|hello"));
		assertTrue(command(kz, R.id.gps_kz_activity_cancelscsj).contains("cancel upload the data successfully"));
		assertTrue(sent("Control|" + CAR + "|CancelUpload"));
	}
}
