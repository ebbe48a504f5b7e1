/*
 * Checks SmsSdjyActivity, opened from the hub's csjy row for model "105". The screen sends
 * odometer, speed-warning and maximum-speed values and has a governor check box. Each value test
 * compares the SMS sent to TEL with the expected command.
 */
package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL;
import static com.dorbenia.en.sms.ops.OpsHost.assertSent;
import static com.dorbenia.en.sms.ops.OpsHost.send;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.smsopertion.SmsOpertionActivity;
import com.dorbenia.en.activity.smsopertion.SmsSdjyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The speed and mileage screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsSdjyTest {

	@Test
	public void odometer() {
		// The hub itself offers the same odometer row for model "306". For model "105" it is
		// reached through this screen, with the same text.
		send(sdjy(OpsHost.hub("105")), R.id.sms_opertion_sz_szyxslctv, R.id.szyxslcedit1, "1000", R.id.Sms_opertion_sz_szyxslc_send);
		assertSent(TEL, "odo123456 1000");
	}

	@Test
	public void speedWarning() {
		// The speed warning is zero-padded to three digits, so 80 becomes 080. The maximum speed,
		// 120, is sent as typed.
		send(sdjy(OpsHost.hub("105")), R.id.sms_opertion_kz_csjztv, R.id.csjzedit1, "80", R.id.Sms_opertion_kz_csjz_send);
		assertSent(TEL, "setspeed123456 080");
	}

	@Test
	public void maximumSpeed() {
		send(sdjy(OpsHost.hub("105")), R.id.sms_opertion_kz_szxstv, R.id.szxsedit1, "120", R.id.Sms_opertion_kz_szxs_send);
		assertSent(TEL, "max123456 120");
	}

	@Test
	public void governor() {
		// This five-argument assertBox opens the screen through the csjy row before working the
		// governor box. It expects Governor and then Nogovernor.
		OpsHost.assertBox(OpsHost.hub("105"), R.id.sms_opertion_sz_csjytv, R.id.sms_opertion_kz_xsmscheck, "Governor123456", "Nogovernor123456");
	}

	/**
	 * Opens SmsSdjyActivity from the given hub's csjy row.
	 */
	private static SmsSdjyActivity sdjy(SmsOpertionActivity hub) {
		return OpsHost.screen(hub, R.id.sms_opertion_sz_csjytv, SmsSdjyActivity.class);
	}
}
