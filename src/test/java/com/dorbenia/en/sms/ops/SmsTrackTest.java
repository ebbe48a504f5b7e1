/*
 * Checks the fix commands of SmsTrackActivity, opened from the track row of a model "107" hub. The
 * commands are a single fix, timed fixes, unlimited fixes, fixes by distance and the cancel row.
 * Unit letters come from spinners, and numbers are zero-padded to fixed widths.
 */
package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL;
import static com.dorbenia.en.sms.ops.OpsHost.assertRow;
import static com.dorbenia.en.sms.ops.OpsHost.assertSent;
import static com.dorbenia.en.sms.ops.OpsHost.send;

import android.widget.Spinner;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.smsopertion.SmsTrackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fix commands of the Track screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsTrackTest {

	@Test
	public void singleFix() {
		// The single-fix row sends a fixed text and needs no input.
		assertRow(track(), R.id.singal_track, "fix030s001n123456");
	}

	@Test
	public void timedFixes() {
		SmsTrackActivity track = track();
		((Spinner) track.findViewById(R.id.xsxcdwspinner)).setSelection(1);
		send(track, R.id.sms_opertion_dw_xsxcdwtv, R.id.xsxcdwedit1, "30", R.id.xsxcdwedit2, "5", R.id.Sms_opertion_dw_xsxcdw_send);
		assertSent(TEL, "fix030m005n123456");
	}

	@Test
	public void unlimitedFixes() {
		SmsTrackActivity track = track();
		((Spinner) track.findViewById(R.id.xsbxcdwspinner)).setSelection(2);
		send(track, R.id.sms_opertion_dw_xsbxcdwtv, R.id.xsbxcdwedit1, "7", R.id.Sms_opertion_dw_xsbxcdw_send);
		assertSent(TEL, "fix007h***n123456");
	}

	@Test
	public void fixByDistance() {
		// The distance is padded to four digits, so 50 becomes 0050.
		send(track(), R.id.sms_opertion_dw_xjdwtv, R.id.xjdwedit1, "50", R.id.Sms_opertion_dw_xjdw_send);
		assertSent(TEL, "distance123456 0050");
	}

	@Test
	public void cancelFixes() {
		assertRow(track(), R.id.sms_opertion_dw_qxdcdwtv, "nofix123456");
	}

	/**
	 * Every test here uses a fresh track screen on a model "107" hub.
	 */
	private static SmsTrackActivity track() {
		return OpsHost.screen(OpsHost.hub("107"), R.id.sms_opertion_one_track, SmsTrackActivity.class);
	}
}
