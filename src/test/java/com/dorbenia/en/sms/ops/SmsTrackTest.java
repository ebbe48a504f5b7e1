package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL;
import static com.dorbenia.en.sms.ops.OpsHost.assertSent;
import static com.dorbenia.en.sms.ops.OpsHost.tap;

import android.widget.Spinner;

import com.dorbenia.en.R;
import com.dorbenia.en.SmsHost;
import com.dorbenia.en.activity.smsopertion.SmsTrackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** O27–O31: the fix commands of the Track screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsTrackTest {

	@Test
	public void o27_singleFix() {
		tap(track(), R.id.singal_track);
		assertSent(TEL, "fix030s001n123456");
	}

	@Test
	public void o28_timedFixes() {
		SmsTrackActivity track = track();
		tap(track, R.id.sms_opertion_dw_xsxcdwtv);
		SmsHost.type(track, R.id.xsxcdwedit1, "30");
		SmsHost.type(track, R.id.xsxcdwedit2, "5");
		((Spinner) track.findViewById(R.id.xsxcdwspinner)).setSelection(1);
		tap(track, R.id.Sms_opertion_dw_xsxcdw_send);
		assertSent(TEL, "fix030m005n123456");
	}

	@Test
	public void o29_unlimitedFixes() {
		SmsTrackActivity track = track();
		tap(track, R.id.sms_opertion_dw_xsbxcdwtv);
		SmsHost.type(track, R.id.xsbxcdwedit1, "7");
		((Spinner) track.findViewById(R.id.xsbxcdwspinner)).setSelection(2);
		tap(track, R.id.Sms_opertion_dw_xsbxcdw_send);
		assertSent(TEL, "fix007h***n123456");
	}

	@Test
	public void o30_fixByDistance() {
		SmsTrackActivity track = track();
		tap(track, R.id.sms_opertion_dw_xjdwtv);
		SmsHost.type(track, R.id.xjdwedit1, "50");
		tap(track, R.id.Sms_opertion_dw_xjdw_send);
		assertSent(TEL, "distance123456 0050");
	}

	@Test
	public void o31_cancelFixes() {
		tap(track(), R.id.sms_opertion_dw_qxdcdwtv);
		assertSent(TEL, "nofix123456");
	}

	private static SmsTrackActivity track() {
		return OpsHost.screen(OpsHost.hub("107"), R.id.sms_opertion_one_track, SmsTrackActivity.class);
	}
}
