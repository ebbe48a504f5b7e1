/*
 * Tests the sub-screens that the car's control screen opens for settings with a choice or an area.
 * pickAndSubmit serves the four spinner screens: it opens a fresh control screen, checks the
 * preset taken from the switch states, picks an item by index and submits. Each test then matches
 * the alert and the request sent. The moving-alarm and geo-fence screens send an area, which then
 * appears as a circle or polygon on the map the control screen came from; cancelling from the
 * control screen clears it. The OBD screen sends one report mode per row.
 */
package com.dorbenia.en.gprs;

import static com.dorbenia.en.gprs.ControlJobsTest.CAR;
import static com.dorbenia.en.gprs.ControlJobsTest.command;
import static com.dorbenia.en.gprs.ControlJobsTest.openControl;
import static com.dorbenia.en.gprs.ControlJobsTest.sent;
import static com.dorbenia.en.gprs.ControlJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.GprsHost;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.GpsKzActivity;
import com.dorbenia.en.activity.kz.CsbjActivity;
import com.dorbenia.en.activity.kz.DzzlActivity;
import com.dorbenia.en.activity.kz.ObdActivity;
import com.dorbenia.en.activity.kz.SzsqActivity;
import com.dorbenia.en.activity.kz.YwbjActivity;
import com.dorbenia.en.activity.kz.ZdlxdwActivity;
import com.dorbenia.en.activity.kz.ZjdwActivity;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Polygon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Remote control: the sub-screens the control screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ControlScreensTest {
	@Rule
	public final TestRule server = GprsHost.rule();

	/** Opens the sub-screen from the car's control screen; checks it shows the preset the switch states gave; picks an item and submits. */
	static String pickAndSubmit(int row, Class<? extends Activity> type, int spinner, String preset, int item, int submit) {
		// openControl logs in again, so each call gets its own session and leaves its map in
		// ControlJobsTest.detail.
		tap(openControl(0, CAR).findViewById(row));
		Activity screen = AppHost.next(type);
		// The screen's text doubles as the failure message, so a mismatch shows what was shown
		// instead of the preset.
		assertTrue(AppHost.texts(screen), AppHost.texts(screen).contains(preset));
		((Spinner) screen.findViewById(spinner)).setSelection(item);
		tap(screen.findViewById(submit));
		return AppHost.alert();
	}

	static List<Object> mapShapes() {
		// Shapes on the map behind the last opened control screen, read through AppHost.map from
		// its map view.
		return AppHost.map(ControlJobsTest.detail, R.id.gpsdetail_activity_map).getShapes();
	}

	@Test
	public void trackByTime() {
		// The preset is 30s, and item 5 is sent as 05m.
		String shown = pickAndSubmit(R.id.gps_kz_activity_zdlxdw, ZdlxdwActivity.class, R.id.gps_kz_zdlxdw_activity_spinner, "30s", 5,
				R.id.gps_kz_zdlxdw_activity_submiyBTN);
		assertTrue(shown.contains("Track by time  Success"));
		assertTrue(sent("Control|" + CAR + "|TrackerByTime|05m"));
	}

	@Test
	public void trackByDistance() {
		// The preset is 0100m; item 4 is sent as 0500m, zero-padded to four digits like the
		// preset.
		String shown = pickAndSubmit(R.id.gps_kz_activity_zjdw, ZjdwActivity.class, R.id.gps_kz_zjdw_activity_spinner, "0100m", 4,
				R.id.gps_kz_zjdw_activity_submiyBTN);
		assertTrue(shown.contains("Track by distance  Success"));
		assertTrue(sent("Control|" + CAR + "|TrackerByDistance|0500m"));
	}

	@Test
	public void overSpeedAlarm() {
		// The preset 080 matches the 80 in the switch states, and item 7 is sent as 120.
		String shown = pickAndSubmit(R.id.gps_kz_activity_csbj, CsbjActivity.class, R.id.gps_kz_csbj_activity_spinner, "080", 7,
				R.id.gps_kz_csbj_activity_submiyBTN);
		assertTrue(shown.contains("over speed alarm setting success"));
		assertTrue(sent("Control|" + CAR + "|Speed|120"));
	}

	@Test
	public void timeZone() {
		// The time-zone screen uses the zjdw spinner and button ids; the preset is +8, and item 35
		// is sent as +5.5.
		String shown = pickAndSubmit(R.id.gps_kz_activity_szsq, SzsqActivity.class, R.id.gps_kz_zjdw_activity_spinner, "+8", 35,
				R.id.gps_kz_zjdw_activity_submiyBTN);
		assertTrue(shown.contains("Set time zone  Success"));
		assertTrue(sent("Control|" + CAR + "|TerminalTime|+5.5"));
	}

	@Test
	public void moveAlarm() {
		GpsKzActivity kz = openControl(0, CAR);
		tap(kz.findViewById(R.id.gps_kz_activity_ywbj));
		YwbjActivity move = AppHost.next(YwbjActivity.class);
		// The radius is shown before anything is sent; the request then carries the car's position
		// and that radius as lat,lng,radius.
		assertTrue(AppHost.texts(move).contains("Radius: 5200 m"));
		tap(move.findViewById(R.id.base_activity_toprightBTN));
		assertTrue(AppHost.alert().contains("Moving alarm setting is successfully"));
		assertTrue(sent("Control|" + CAR + "|Move|22.543124,114.057868,5200"));
		assertTrue(move.isFinishing());
		// The circle is the map's first shape, and after the cancel the map holds no shapes at
		// all.
		assertTrue(mapShapes().get(0) instanceof Circle);
		assertTrue(command(kz, R.id.gps_kz_activity_qxywbj).contains("Canceled moving alarm successfully"));
		assertTrue(sent("Control|" + CAR + "|CancelMove"));
		assertEquals(0, mapShapes().size());
	}

	@Test
	public void geoFence() {
		GpsKzActivity kz = openControl(0, CAR);
		tap(kz.findViewById(R.id.gps_kz_activity_dzzl));
		DzzlActivity fence = AppHost.next(DzzlActivity.class);
		tap(fence.findViewById(R.id.base_activity_toprightBTN));
		assertTrue(AppHost.alert().contains("Geo fence alarm setting success"));
		// The corners are the car's position plus and minus 0.1 on both axes: 22.543124+0.1 gives
		// 22.643124, and 114.057868-0.1 gives 113.957868.
		assertTrue(sent("Control|" + CAR + "|Stockade|22.643124,114.157868,22.443124,113.957868"));
		assertTrue(fence.isFinishing());
		assertTrue(mapShapes().get(0) instanceof Polygon);
		assertTrue(command(kz, R.id.gps_kz_activity_qxdzzl).contains("geo fence had been clear"));
		assertTrue(sent("Control|" + CAR + "|CancelStockade"));
		assertEquals(0, mapShapes().size());
	}

	@Test
	public void obdReporting() {
		tap(openControl(0, CAR).findViewById(R.id.gps_kz_activity_obd));
		ObdActivity obd = AppHost.next(ObdActivity.class);
		// Rows and expected alerts pair up by index, and row i sends OBD(i+1): close sends OBD1,
		// continuous OBD2 and single OBD3.
		int[] rows = {R.id.gps_kz_obdactivity_closeobd, R.id.gps_kz_obdactivity_followmul, R.id.gps_kz_obdactivity_followonce};
		String[] shown = {"OBD closed", "OBD continuous report set", "OBD single report requested"};
		for (int i = 0; i < 3; i++) {
			tap(obd.findViewById(rows[i]));
			assertTrue(AppHost.alert().contains(shown[i]));
			String request = "Control|" + CAR + "|OBD" + (i + 1);
			// The request is waited for because it may be logged only after the alert appears;
			// request is a fresh local on each pass so the lambda can use it.
			AppHost.waitFor(request, () -> sent(request));
		}
	}
}
