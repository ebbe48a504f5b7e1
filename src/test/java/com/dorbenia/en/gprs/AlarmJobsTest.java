/*
 * Checks what the app does when the server pushes messages about a device to a logged-in console.
 * An alarm opens AlarmActivity and plays a sound; a notice or a command result opens
 * AlertActivity; a photo push opens QqtxActivity with the image. The pop-ups' buttons are followed
 * on to the map and info card, or back to the console, whose per-row alarm badge the badge helper
 * reads. Each test logs in before pushing.
 */
package com.dorbenia.en.gprs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.GprsHost;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.ConsoleActivity;
import com.dorbenia.en.activity.GpsDetailActivity;
import com.dorbenia.en.activity.GpsInfoActivity;
import com.dorbenia.en.activity.GpsKzActivity;
import com.dorbenia.en.activity.kz.QqtxActivity;
import com.dorbenia.en.custom.AlarmActivity;
import com.dorbenia.en.custom.AlertActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** What the server pushes about a device, shown as pop-ups over the console. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
	static final String CAR = MapJobsTest.CAR;
	@Rule
	public final TestRule server = GprsHost.rule();

	/** Whether the console's row shows the device's pending-alarm badge. */
	static boolean badge(ConsoleActivity console, int child) {
		// Builds a fresh child view of group 0 from the adapter, with no view to reuse, so the
		// badge reflects the adapter's current data rather than what the list last drew.
		ExpandableListView list = console.findViewById(R.id.console_activity_exlistview);
		return list.getExpandableListAdapter().getChildView(0, child, false, null, list)
				.findViewById(R.id.console_activity_child_alarmImgV).getVisibility() == View.VISIBLE;
	}

	@Test
	public void alarmPopUpWithSound() {
		// The listener collects every media player created from here on, so the check below finds
		// the alarm sound whichever player the app makes for it.
		List<ShadowMediaPlayer> sounds = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
		GprsHost.login();
		GprsHost.server.push("alarm " + CAR + " SPEED");
		assertEquals("A device has raised an alarm.\nIgnore\nHandle\n", AppHost.texts(AppHost.next(AlarmActivity.class)));
		// The sound must come from R.raw.bj and be actually playing, not only created.
		assertTrue(sounds.stream().anyMatch(s -> s.getSourceResId() == R.raw.bj && s.isReallyPlaying()));
	}

	@Test
	public void alarmToMap() {
		GprsHost.login();
		GprsHost.server.push("alarm " + CAR + " IN"); // a plain code of the app's table, not IN(2)
		// The hulue button leads to the map, centred on the device's position, with the alarm's
		// type in the marker's window.
		AppHost.next(AlarmActivity.class).findViewById(R.id.alarm_dialog_hulue).performClick();
		GpsDetailActivity detail = AppHost.next(GpsDetailActivity.class);
		assertEquals("22.543124,114.057868", MapJobsTest.marker(detail));
		ViewGroup view = GprsHost.tapMarker(detail);
		assertTrue(AppHost.texts(view).startsWith("【Type】:Area in\n【Name】:Car 1\n"));
		// The window's last child is the button that opens the info card.
		view.getChildAt(view.getChildCount() - 1).performClick();
		String card = AppHost.texts(AppHost.next(GpsInfoActivity.class));
		assertTrue(card, card.contains("[Type]:\tArea in\n"));
		assertTrue(card, card.contains("[Direction]:\t\t90\n[Altitude]:\t\t10\n"));
	}

	@Test
	public void keepAlarmPending() {
		ConsoleActivity console = GprsHost.login();
		GprsHost.server.push("alarm " + CAR + " SPEED");
		// chuli closes the pop-up and leaves the alarm pending, so the badge shows on child 0, the
		// alarmed car, and not on child 1.
		AppHost.next(AlarmActivity.class).findViewById(R.id.alarm_dialog_chuli).performClick();
		assertTrue(badge(console, 0));
		assertFalse(badge(console, 1));
		// opening the device shows the alarm and clears the badge
		GpsDetailActivity detail = GprsHost.openMap(console, 0);
		assertTrue(AppHost.texts(GprsHost.tapMarker(detail)).startsWith("【Type】:Over speed\n"));
		// The badge is read again from the adapter after the map has shown the alarm.
		assertFalse(badge(console, 0));
	}

	@Test
	public void photoFromDevice() {
		GprsHost.login();
		GprsHost.server.push("vr " + CAR);
		// The photo may arrive after the screen opens, so waitFor polls until the ImageView holds
		// a bitmap, which must be 160 by 120.
		ImageView photo = AppHost.next(QqtxActivity.class).findViewById(R.id.gps_kz_qqtx_activity_img);
		AppHost.waitFor("the photo", () -> photo.getDrawable() instanceof BitmapDrawable);
		Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertEquals(160, bitmap.getWidth());
		assertEquals(120, bitmap.getHeight());
	}

	@Test
	public void noticesAndResultsAsPopUps() {
		ConsoleActivity console = GprsHost.login();
		// JK is a notice rather than an alarm: it opens AlertActivity with one text and an OK
		// button that finishes it.
		GprsHost.server.push("alarm " + CAR + " JK");
		AlertActivity notice = AppHost.next(AlertActivity.class);
		assertEquals("Speeds below 20 km / h to perform off oil\nOK\n", AppHost.texts(notice));
		notice.findViewById(R.id.alert_dialog_ok).performClick();
		assertTrue(notice.isFinishing());
		GprsHost.openCard(GprsHost.openMap(console, 0)).findViewById(R.id.gpsinfo_activity_kzBtn).performClick();
		View engine = AppHost.next(GpsKzActivity.class).findViewById(R.id.gps_kz_activity_ydzz);
		// A press with no hold at the switch's centre taps it as a finger would. The log is polled
		// because the request may reach the server after press returns; the result pop-up is read
		// only then.
		AppHost.press(engine, engine.getWidth() / 2f, engine.getHeight() / 2f, 0);
		AppHost.waitFor("the command", () -> GprsHost.server.log.contains("Control|" + CAR + "|StopEngine"));
		assertEquals("stop engine successfully\nOK\n", AppHost.texts(AppHost.next(AlertActivity.class)));
	}
}
