/*
 * Checks SmsMonitorActivity, opened from the monitor row of a model "302" hub. Each of the four
 * work-mode rows sends one command. The call row starts a phone call to the tracker instead of
 * sending an SMS.
 */
package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL;
import static com.dorbenia.en.sms.ops.OpsHost.assertRow;
import static com.dorbenia.en.sms.ops.OpsHost.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.smsopertion.SmsMonitorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Work modes, and phoning the tracker. */
@RunWith(RobolectricTestRunner.class)
public class SmsMonitorTest {

	@Test
	public void workModes() {
		SmsMonitorActivity monitor = monitor();
		assertRow(monitor, R.id.sms_opertion_sz_jtmstv, "monitor123456");
		assertRow(monitor, R.id.sms_opertion_sz_thmstv, "call123456");
		assertRow(monitor, R.id.sms_opertion_sz_hhmstv, "speak123456");
		assertRow(monitor, R.id.sms_opertion_sz_dwmstv, "tracker123456");
	}

	@Test
	public void phoneTracker() {
		tap(monitor(), R.id.sms_opertion_sz_bddhtv);
		// No SMS is involved here. The call is the next Intent that the Robolectric shadow of the
		// application recorded. It must be ACTION_CALL with the tel: URI of TEL as its data.
		Intent call = shadowOf(AppHost.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + TEL, call.getDataString());
	}

	/**
	 * Every test in this class uses a fresh monitor screen on a model "302" hub.
	 */
	private static SmsMonitorActivity monitor() {
		return OpsHost.screen(OpsHost.hub("302"), R.id.sms_opertion_one_monitor, SmsMonitorActivity.class);
	}
}
