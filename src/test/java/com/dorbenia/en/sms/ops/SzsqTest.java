/*
 * Checks the SMS branch of SzsqActivity, opened from the hub's sqsz row. The time zone comes from
 * a spinner position. The command goes to the number of the tracker the hub was opened for, even
 * when another tracker's screens were opened earlier.
 */
package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL2;
import static com.dorbenia.en.sms.ops.OpsHost.assertRow;
import static com.dorbenia.en.sms.ops.OpsHost.assertSent;
import static com.dorbenia.en.sms.ops.OpsHost.tap;

import android.widget.Spinner;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.kz.SzsqActivity;
import com.dorbenia.en.activity.smsopertion.SmsOpertionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The time zone, SzsqActivity's SMS branch. */
@RunWith(RobolectricTestRunner.class)
public class SzsqTest {

	@Test
	public void timeZone() {
		SzsqActivity szsq = szsq(OpsHost.hub("107"));
		((Spinner) szsq.findViewById(R.id.gps_kz_zjdw_activity_spinner)).setSelection(14);
		assertRow(szsq, R.id.gps_kz_zjdw_activity_submiyBTN, "time zone123456 -5");
	}

	/** Opened for tracker B (from its alarm) after tracker A's screens: the command goes to B. */
	@Test
	public void timeZoneGoesToItsOwnTracker() {
		// Tracker A's hub is opened first, then tracker B's is reached through its alarm. The
		// command must go to B's number, TEL2. With the spinner left unchanged, the zone sent is
		// 8.
		OpsHost.open(OpsHost.twoTrackers("107"), "A");
		tap(szsq(OpsHost.fromAlarm(TEL2)), R.id.gps_kz_zjdw_activity_submiyBTN);
		assertSent(TEL2, "time zone123456 8");
	}

	/**
	 * Opens SzsqActivity from the given hub's sqsz row.
	 */
	private static SzsqActivity szsq(SmsOpertionActivity hub) {
		return OpsHost.screen(hub, R.id.sms_opertion_sz_sqsztv, SzsqActivity.class);
	}
}
