/*
 * Tests of the SMS alarm popup. Before each test, SmsHost is reset, every MediaPlayer created is
 * recorded, and the test logs in and adds a tracker named Van with TEL. It then verifies that
 * tracker. alarm sends the tracker's overspeed SMS and returns the popup it opens. The tests check
 * the popup and its sound, the popup's two buttons, the map and card the alarm leads to, and the
 * alarm icon left on the console row.
 */
package com.dorbenia.en.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.View;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.R;
import com.dorbenia.en.SmsHost;
import com.dorbenia.en.activity.SmsConsoleActivity;
import com.dorbenia.en.activity.SmsDetailActivity;
import com.dorbenia.en.activity.SmsInfoActivity;
import com.dorbenia.en.custom.SmsAlarmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** An alarm SMS from a verified tracker pops up custom/SmsAlarmActivity. */
@RunWith(RobolectricTestRunner.class)
public class SmsAlarmTest {
	static final String TEL = "5550001";
	/**
	 * Every MediaPlayer the app creates is recorded here, so tests can ask whether any is playing.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private SmsConsoleActivity console;

	@Before
	public void setUp() {
		SmsHost.setUp();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		console = SmsHost.login();
		SmsHost.addTracker(console, "Van", TEL, "123456");
		// The tracker is added and verified before any alarm is sent.
		SmsHost.verify(console, "Van");
	}

	@Test
	public void alarmPopup() {
		SmsAlarmActivity popup = alarm();
		assertTrue(AppHost.texts(popup).contains("A device has raised an alarm."));
		// The alarm plays its sound through one of the recorded players.
		assertTrue(players.stream().anyMatch(MediaPlayer::isPlaying));
	}

	@Test
	public void alarmToMap() {
		SmsHost.tap(alarm().findViewById(R.id.alarm_dialog_hulue));
		// Tapping the hulue button stops every recorded player, and the map screen opens next.
		assertTrue(players.stream().noneMatch(MediaPlayer::isPlaying));
		SmsDetailActivity map = AppHost.next(SmsDetailActivity.class);
		View window = SmsHost.tapMarker(map);
		assertTrue(AppHost.texts(window), AppHost.texts(window).contains("【Type】:Overspeed alarm"));
		SmsHost.tap(window);
		String card = AppHost.texts(AppHost.next(SmsInfoActivity.class));
		assertTrue(card, card.contains("[Alarm]:\t\t\t\tOverspeed alarm"));
	}

	@Test
	public void keepAlarmPending() {
		SmsHost.tapTracker(console, "Van");
		SmsDetailActivity map = AppHost.next(SmsDetailActivity.class);
		// The map is already open when this alarm arrives; chuli is tapped, then the map's
		// top-right button leads back to the console.
		SmsHost.tap(alarm().findViewById(R.id.alarm_dialog_chuli));
		SmsHost.tap(map.findViewById(R.id.GpsBaiduMain_activity_toprightBTN));
		console = AppHost.next(SmsConsoleActivity.class);
		// The alarm shows as the alarm icon on Van's row.
		assertEquals(View.VISIBLE, SmsHost.row(console, "Van").findViewById(R.id.console_activity_child_alarmImgV).getVisibility());
	}

	/** The tracker texts an overspeed alarm with its position: the prompt it opens. */
	private static SmsAlarmActivity alarm() {
		// The reply comes from TEL, the verified tracker's number, and carries an overspeed
		// position at lat 22.571776, lon 113.865716.
		SmsHost.reply(TEL, "speed! lat:22.571776 lon:113.865716 speed:80.00 T:17/01/01 12:00");
		return AppHost.next(SmsAlarmActivity.class);
	}
}
