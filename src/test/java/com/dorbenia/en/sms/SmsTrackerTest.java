/*
 * Tests the command-text exchange with one tracker, "Van" at TEL with password 123456, added in
 * setUp. SmsHost.lastSent gives the last outgoing text and SmsHost.reply feeds in an incoming text
 * from a number, so each test acts in the UI and then answers as the tracker would. locate chains
 * verification, a tap on the tracker and the POSITION reply, and returns the map that the reply
 * opens. locateTracker, infoCard and the recorded-position test start from that map.
 */
package com.dorbenia.en.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.R;
import com.dorbenia.en.SmsHost;
import com.dorbenia.en.activity.SmsConsoleActivity;
import com.dorbenia.en.activity.SmsDetailActivity;
import com.dorbenia.en.activity.SmsInfoActivity;
import com.dorbenia.en.activity.UserinfoActivity;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.LatLngRecord;
import com.dorbenia.en.gprs.OneStreetGeocoder;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** A tracker answers the app's command texts through the inbox stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SmsTrackerTest {
	static final String TEL = "5550001";
	/**
	 * Reply with latitude, longitude, speed and time; locateTracker expects the map marker at
	 * exactly 22.571776,113.865716.
	 */
	static final String POSITION = "lat:22.571776 lon:113.865716 speed:0.00 T:17/01/01 12:00";
	private SmsConsoleActivity console;

	@Before
	public void setUp() {
		SmsHost.setUp();
		console = SmsHost.login();
		SmsHost.addTracker(console, "Van", TEL, "123456");
	}

	@Test
	public void verifyTracker() {
		SmsHost.tapTracker(console, "Van");
		// Tapping an unverified tracker sends "coban123456 " followed by six digits, the first of
		// them not zero.
		assertTrue(SmsHost.lastSent().getText().matches("coban123456 [1-9]\\d{5}"));
		// substring(12) skips the 12 characters of "coban123456 ", leaving the six digits; the
		// reply carries the answer plus one, and no toast and no verify time follow it.
		SmsHost.reply(TEL, "result" + (SmsHost.answer(SmsHost.lastSent().getText().substring(12)) + 1));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals(null, DataSupport.findFirst(GpsInfo.class).getLastVerifyTime());
		SmsHost.verify(console, "Van");
		assertEquals("Verify success！", ShadowToast.getTextOfLatestToast());
		assertTrue(DataSupport.findFirst(GpsInfo.class).getLastVerifyTime() != null);
		SmsHost.tapTracker(console, "Van");
		// Once verified, a tap sends the locate command instead of the challenge.
		assertEquals("fix030s001n123456", SmsHost.lastSent().getText());
	}

	@Test
	public void locateTracker() {
		SmsDetailActivity map = locate();
		assertEquals(TEL, SmsHost.lastSent().getDestinationAddress());
		assertEquals("fix030s001n123456", SmsHost.lastSent().getText());
		LatLng at = AppHost.map(map, R.id.gpsdetail_activity_map).getMarkers().get(0).getPosition();
		assertEquals("22.571776,113.865716", at.latitude + "," + at.longitude);
		assertTrue(AppHost.texts(map).contains("Van"));
	}

	/** The position kept for the replay has the 24-hour time that the replay reads it by. */
	@Test
	@Config(shadows = OneStreetGeocoder.class)
	public void afternoonPositionRecordedWithItsHour() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Worked case: at 09:xx UTC the offset is (15 - 9) × 3600000 = 21600000 ms, and at 20:xx
		// it is −5 h; either way, local time becomes 15:xx.
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(new SimpleTimeZone((15 - hour) * 3600000, "afternoon"));
		try {
			locate();
			// Polls until a LatLngRecord row exists before reading it.
			AppHost.waitFor("the recorded position", () -> DataSupport.findFirst(LatLngRecord.class) != null);
			String recorded = DataSupport.findFirst(LatLngRecord.class).getRecordtime();
			// The time is parsed with HH in the shifted zone; a 12-hour "03" would read back
			// twelve hours off, putting the age outside the 0 to 600000 ms (ten-minute) window.
			long age = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(recorded).getTime();
			assertTrue(recorded, age >= 0 && age < 600000);
		} finally {
			// Restores the JVM-wide default zone so later tests are not shifted.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void infoCard() {
		SmsHost.tap(locate().findViewById(R.id.GpsBaiduMain_activity_toptitleTVbt));
		String card = AppHost.texts(AppHost.next(SmsInfoActivity.class));
		assertTrue(card, card.contains("[Name]:\t\t\t\tVan") && card.contains("[Phone]:\t\t\t\t" + TEL) && card.contains("Operation"));
	}

	@Test
	public void commandReplyAlert() {
		SmsHost.verify(console, "Van");
		// An incoming text from the tracker's number shows as an alert carrying both the tracker's
		// name and the text.
		SmsHost.reply(TEL, "speed ok");
		String alert = AppHost.alert();
		assertTrue(alert, alert.contains("Van") && alert.contains("speed ok"));
	}

	@Test
	public void trackerPassword() {
		SmsHost.tap(console.topLeftBtn);
		SmsHost.tap(AppHost.next(SmsDetailActivity.class).findViewById(R.id.GpsBaiduMain_activity_toprightBTN_2));
		SmsHost.tap(AppHost.next(UserinfoActivity.class).topRightBtn_2);
		Dialog dialog = SmsHost.dialog();
		SmsHost.type(dialog, R.id.userinfo_alterpwd_dialog_dqmm, "123456");
		SmsHost.type(dialog, R.id.userinfo_alterpwd_dialog_xmm, "654321");
		SmsHost.type(dialog, R.id.userinfo_alterpwd_dialog_cfmm, "654321");
		SmsHost.tap(dialog.findViewById(R.id.userinfo_alterpwd_dialog_okbtn));
		assertEquals(TEL, SmsHost.lastSent().getDestinationAddress());
		// The change is sent as "password", the old password, a space and the new one.
		assertEquals("password123456 654321", SmsHost.lastSent().getText());
		SmsHost.reply(TEL, "password ok");
		// After the tracker's reply, the stored password is the new one.
		assertEquals("654321", DataSupport.findFirst(GpsInfo.class).getPassWord());
		assertTrue(AppHost.alert().contains(console.getString(R.string.add_device_dialog_alert_password)));
	}

	/** Verifies the tracker, taps it, and it answers with its position: the map the reply opens. */
	private SmsDetailActivity locate() {
		SmsHost.verify(console, "Van");
		SmsHost.tapTracker(console, "Van");
		// The first next() takes the map that the tap opens; the position reply opens another,
		// which the second next() returns.
		AppHost.next(SmsDetailActivity.class);
		SmsHost.reply(TEL, POSITION);
		return AppHost.next(SmsDetailActivity.class);
	}
}
