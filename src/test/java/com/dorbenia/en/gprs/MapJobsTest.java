/*
 * Robolectric tests of the GPRS console's device map. Each test logs in through GprsHost, opens a
 * device's map screen from the console list, and then checks the marker, its info window, the card
 * and the screens opened from the card. Server pushes go out through GprsHost.server, and results
 * that arrive later are awaited with AppHost.waitFor instead of being asserted at once. The
 * helpers map, marker and count read the GoogleMap behind the screen's map view. deliver plays the
 * system's part when a running screen is started again. The geocoder shadow records the last point
 * it was asked about in a static field, which streetAddress reads.
 */
package com.dorbenia.en.gprs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.GprsHost;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.ConsoleActivity;
import com.dorbenia.en.activity.GpsDetailActivity;
import com.dorbenia.en.activity.GpsInfoActivity;
import com.dorbenia.en.activity.GpsKzActivity;
import com.dorbenia.en.activity.ObdInfo;
import com.dorbenia.en.activity.kz.DzzlActivity;
import com.dorbenia.en.activity.kz.YwbjActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A device of the console on the map, followed live, with its address, shapes, card and OBD data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OneStreetGeocoder.class)
public class MapJobsTest {
	/**
	 * IMEIs of the devices in the first two list rows. Row 0 opens as Car 1 with CAR, and child 1
	 * of group 0 switches to the van, whose fix request names VAN.
	 */
	static final String CAR = "356000000000001", VAN = "356000000000002";
	@Rule
	public final TestRule server = GprsHost.rule();

	/**
	 * Every screen checked here draws on the view with this id.
	 */
	static GoogleMap map(Activity detail) {
		return AppHost.map(detail, R.id.gpsdetail_activity_map);
	}

	/**
	 * Asserts there is exactly one marker, so a leftover second marker fails here rather than
	 * being picked. It prints the marker as lat,lng with Java's double formatting, so a push of
	 * 22.550000 114.060000 reads back as 22.55,114.06.
	 */
	static String marker(Activity detail) {
		assertEquals(1, map(detail).getMarkers().size());
		LatLng p = map(detail).getMarkers().get(0).getPosition();
		return p.latitude + "," + p.longitude;
	}

	/** The system's part for a singleTask activity that is running: the intent the app started goes to its onNewIntent. */
	static void deliver(Activity running) {
		// Runs pending work first, so the start request made by the click is queued before it is
		// read.
		AppHost.idle();
		Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
		// Fails if the app started any screen other than the one already running.
		assertEquals(running.getClass().getName(), intent.getComponent().getClassName());
		// onNewIntent is protected, so it is called by reflection. The idle after it lets the
		// screen finish whatever onNewIntent posts.
		ReflectionHelpers.callInstanceMethod(running, "onNewIntent", ClassParameter.from(Intent.class, intent));
		AppHost.idle();
	}

	@Test
	public void showDeviceOnMap() {
		GpsDetailActivity detail = GprsHost.openMap(GprsHost.login(), 0);
		assertEquals("Car 1", detail.topTitleTV.getText().toString());
		assertEquals("22.543124,114.057868", marker(detail));
		String window = AppHost.texts(GprsHost.tapMarker(detail));
		// Only the name and IMEI lines are pinned; whatever follows them is left open.
		assertTrue(window, window.startsWith("【Name】:Car 1\n【IMEI】:356000000000001\n"));
	}

	@Test
	public void followLive() {
		ConsoleActivity console = GprsHost.login();
		// the console keeps no positions: the map opens where the list has the device
		GprsHost.server.push("tracker " + CAR + " 22.550000 114.060000 40 180");
		// Waiting for the broadcast makes sure the push was handled before the map opens, so the
		// next assertion is meaningful.
		AppHost.waitFor("the tracker push", () -> AppHost.broadcastSent("TrackerChanged"));
		GpsDetailActivity detail = GprsHost.openMap(console, 0);
		assertEquals("22.543124,114.057868", marker(detail));
		GprsHost.server.push("alarm " + CAR + " SPEED");
		// The alarm line carries no coordinates, yet the marker moves to the point of the earlier
		// tracker push.
		AppHost.waitFor("the alarm's position", () -> marker(detail).equals("22.55,114.06"));
		GprsHost.server.push("tracker " + CAR + " 22.560000 114.070000 35 90");
		// Once the map is open, a tracker push moves the marker directly.
		AppHost.waitFor("the tracker's position", () -> marker(detail).equals("22.56,114.07"));
	}

	@Test
	public void switchDeviceFromList() {
		GpsDetailActivity detail = GprsHost.openMap(GprsHost.login(), 0);
		// The top-left button shows the device list over the map, as the next assertion checks.
		detail.findViewById(R.id.base_activity_topleftBTN).performClick();
		ExpandableListView list = detail.findViewById(R.id.gpsdetail_activity_exlistview);
		assertTrue(list.isShown());
		// Child 1 of group 0 is the van. Tapping its title starts the map screen's class again,
		// which deliver routes to this instance.
		list.getExpandableListAdapter().getChildView(0, 1, false, null, list)
				.findViewById(R.id.console_activity_child_titleTV).performClick();
		deliver(detail);
		// Switching asks the server for a fix of the new device. The title and marker are checked
		// only after that request is logged.
		AppHost.waitFor("the fix request", () -> GprsHost.server.log.contains("Control|" + VAN + "|Tracker"));
		assertEquals("Van OBD", detail.topTitleTV.getText().toString());
		assertEquals("22.5512,114.0623", marker(detail));
		// Picking a device also hides the list again.
		assertFalse(list.isShown());
	}

	@Test
	public void streetAddress() {
		GpsDetailActivity detail = GprsHost.openMap(GprsHost.login(), 0);
		ViewGroup view = GprsHost.tapMarker(detail);
		// The address is filled into the window later, once the geocoder has answered.
		AppHost.waitFor("the address", () -> AppHost.texts(view).contains("【Address】:1 Harbour Road"));
		// the map's GCJ-02 point, turned to WGS-84 for the geocoder
		assertEquals(22.545841, OneStreetGeocoder.asked.latitude, 1e-6);
		assertEquals(114.052754, OneStreetGeocoder.asked.longitude, 1e-6);
		// The window's last child opens the device card, which must show the same address.
		view.getChildAt(view.getChildCount() - 1).performClick();
		String card = AppHost.texts(AppHost.next(GpsInfoActivity.class));
		assertTrue(card, card.contains("[Address]:\t\t1 Harbour Road\n"));
	}

	/**
	 * Counts the map's shapes of one class, so polygons and circles are checked separately.
	 */
	static long count(Activity detail, Class<?> shape) {
		return map(detail).getShapes().stream().filter(shape::isInstance).count();
	}

	@Test
	public void fenceAndCircle() {
		GpsDetailActivity detail = GprsHost.openMap(GprsHost.login(), 0);
		// The card's Control button opens the control menu. That menu object is kept and clicked
		// again after each sub-screen.
		GprsHost.openCard(detail).findViewById(R.id.gpsinfo_activity_kzBtn).performClick();
		GpsKzActivity control = AppHost.next(GpsKzActivity.class);
		control.findViewById(R.id.gps_kz_activity_dzzl).performClick();
		// Confirming the fence screen draws a polygon on the map screen further back in the stack.
		// The wait covers the drawing arriving later.
		AppHost.next(DzzlActivity.class).findViewById(R.id.base_activity_toprightBTN).performClick();
		AppHost.waitFor("the fence", () -> count(detail, Polygon.class) == 1);
		control.findViewById(R.id.gps_kz_activity_ywbj).performClick();
		AppHost.next(YwbjActivity.class).findViewById(R.id.base_activity_toprightBTN).performClick();
		AppHost.waitFor("the circle", () -> count(detail, Circle.class) == 1);
		// Cancelling the fence removes only the polygon; the circle stays, as the next assertion
		// checks.
		control.findViewById(R.id.gps_kz_activity_qxdzzl).performClick();
		AppHost.waitFor("no fence", () -> count(detail, Polygon.class) == 0);
		assertEquals(1, count(detail, Circle.class));
		control.findViewById(R.id.gps_kz_activity_qxywbj).performClick();
		AppHost.waitFor("no circle", () -> count(detail, Circle.class) == 0);
	}

	@Test
	public void deviceCard() {
		String card = AppHost.texts(GprsHost.openCard(GprsHost.openMap(GprsHost.login(), 0)));
		// The card's fields come in this fixed order. The address is left open because it is
		// filled in later.
		assertTrue(card, card.startsWith("Car 1\n[Name]:\t\tCar 1\n[IMEI]:\t\t356000000000001\n[Location]:\t\t22.543124,114.057868\n"
				+ "[Speed]:\t\t0\n[Direction]:\t\t90\n[Altitude]:\t\t10\n[Oil]:\t\t50%\n[Temperature]:\t\t25\n[LBS]:\t\tNO\n"
				+ "[ACC Status]:\t\tON\n[Door Status]:\t\tOFF\n[Updated Time]:\t\t2024-05-01 10:00:00\n"
				+ "[ExpiryDate]:\t\t2030-01-01\n[Address]:\t\t"));
		assertTrue(card, card.endsWith("\n\nControl\nStatistics\n")); // no OBD button for a Track model
	}

	@Test
	public void obdData() {
		// Row 1 is the van, the device that has OBD data.
		GpsDetailActivity detail = GprsHost.openMap(GprsHost.login(), 1);
		GprsHost.server.push("obd " + VAN);
		// The card's OBD button is tapped only after the OBD push was broadcast, so the OBD screen
		// has data to show.
		AppHost.waitFor("the OBD push", () -> AppHost.broadcastSent("OBD"));
		GprsHost.openCard(detail).findViewById(R.id.gpsinfo_activity_obd_button).performClick();
		String obd = AppHost.texts(AppHost.next(ObdInfo.class));
		assertTrue(obd, obd.startsWith("OBD Infomation\n[Name]:\tVan OBD\n[DateTime]:\t"));
		assertTrue(obd, obd.contains("\n[OBDAccumulativeMileage]:\t12345\n[OBDInstantFuel]:\t8.5\n"));
		assertTrue(obd, obd.contains("\n[OBDEngineSpeed]:\t1800\n[OBDBatteryVoltage]:\t12.6\n"));
	}
}
