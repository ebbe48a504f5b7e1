/*
 * Tests of track playback. playBack fills the playback form through ReportJobsTest's helpers with
 * 08:10 to 08:50, a window that holds all three track points, and returns the map screen. The
 * screen steps one marker through the points while a line grows behind it, and leaving the screen
 * must stop the stepping. markPosition checks that long presses on the marking map move a single
 * marker rather than adding one.
 */
package com.dorbenia.en.gprs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.GprsHost;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.tj.GjhfActivity;
import com.dorbenia.en.activity.tj.GjhfMapActivity;
import com.dorbenia.en.activity.tj.SddwActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Track playback and position marking from a device card's Statistics menu; Car 1's track today has points at 08:15, 08:30 and 08:45. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {
	/**
	 * Track points in time order, in the lat,lng form that at produces. The marker visits them in
	 * this order.
	 */
	static final String[] POINTS = {"22.534,114.046", "22.538,114.051", "22.541,114.055"};

	@Rule
	public final TestRule server = GprsHost.rule();

	/**
	 * Java's double formatting drops trailing zeros, so 22.534000 prints as 22.534.
	 */
	static String at(LatLng p) {
		return p.latitude + "," + p.longitude;
	}

	/** The points of the newest line on the map. */
	static String line(GoogleMap map) {
		// Takes the last shape and casts it to Polyline, so a last shape of any other kind fails
		// the test with a ClassCastException. The trailing space is trimmed off the end.
		List<Object> shapes = map.getShapes();
		StringBuilder out = new StringBuilder();
		for (LatLng p : ((Polyline) shapes.get(shapes.size() - 1)).getPoints())
			out.append(at(p)).append(' ');
		return out.toString().trim();
	}

	static GjhfMapActivity playBack() {
		GjhfActivity form = ReportJobsTest.openReport(R.id.gps_tj_activity_gjhfTV, GjhfActivity.class);
		return ReportJobsTest.submit(form, 8, 10, 8, 50, GjhfMapActivity.class);
	}

	@Test
	public void playBackShowsTheTrack() {
		GoogleMap map = AppHost.map(playBack(), R.id.gps_tj_gjhf_map_activity_map);
		String drawn = "";
		// After each step the line must hold every point so far. drawn grows from "22.534,114.046"
		// to all three points, space-separated; trim drops the leading space in the first round.
		for (String point : POINTS) {
			AppHost.waitFor("step to " + point, () -> map.getMarkers().size() == 1 && at(map.getMarkers().get(0).getPosition()).equals(point));
			drawn = (drawn + " " + point).trim();
			assertEquals(drawn, line(map));
		}
	}

	@Test
	public void leavingStopsThePlayback() {
		GjhfMapActivity screen = playBack();
		GoogleMap map = AppHost.map(screen, R.id.gps_tj_gjhf_map_activity_map);
		AppHost.waitFor("first step", () -> map.getMarkers().size() == 1);
		screen.findViewById(R.id.base_activity_topleftBTN).performClick();
		// This uses real time, not the test clock. 4.5 s is taken as long enough for two more
		// steps if the playback had gone on.
		long left = System.currentTimeMillis();
		AppHost.waitFor("the time of two more steps", () -> System.currentTimeMillis() > left + 4500);
		// The marker at the first point and the single shape from the first step are all that is
		// left.
		assertEquals(POINTS[0], at(map.getMarkers().get(0).getPosition()));
		assertEquals(1, map.getShapes().size());
	}

	@Test
	public void markPosition() {
		SddwActivity screen = ReportJobsTest.openReport(R.id.gps_tj_activity_sgdwTV, SddwActivity.class);
		GoogleMap map = AppHost.map(screen, R.id.gps_tj_sddw_activity_map);
		ViewGroup view = screen.findViewById(R.id.gps_tj_sddw_activity_map);
		// A 1000 ms press at the map's centre places the marker.
		AppHost.press(view, view.getWidth() / 2f, view.getHeight() / 2f, 1000);
		assertEquals(1, map.getMarkers().size());
		Marker marker = map.getMarkers().get(0);
		LatLng first = marker.getPosition();
		// A second long press, 100 px right and 100 px up, must keep one marker and move that same
		// object.
		AppHost.press(view, view.getWidth() / 2f + 100, view.getHeight() / 2f - 100, 1000);
		assertEquals(1, map.getMarkers().size());
		assertEquals(marker, map.getMarkers().get(0));
		LatLng moved = marker.getPosition();
		// right and up of the first press: east and north of it
		assertTrue(moved.longitude > first.longitude && moved.latitude > first.latitude);
	}
}
