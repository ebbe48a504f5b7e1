/*
 * Checks SmsSmodeActivity, opened from the hub's smode row. It covers the sleep on/off box, the
 * sleep-type rows, scheduled reports and their cancel row, and the bicycle rows shown for model
 * "305". Each check compares the SMS sent to TEL with the expected text.
 */
package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL;
import static com.dorbenia.en.sms.ops.OpsHost.assertRow;
import static com.dorbenia.en.sms.ops.OpsHost.assertSent;
import static com.dorbenia.en.sms.ops.OpsHost.send;

import android.widget.Spinner;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.smsopertion.SmsOpertionActivity;
import com.dorbenia.en.activity.smsopertion.SmsSmodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sleep modes and scheduled reports. */
@RunWith(RobolectricTestRunner.class)
public class SmsSmodeTest {

	@Test
	public void sleepMode() {
		// The sleep box lives on the sub-screen, so the five-argument assertBox opens it through
		// the smode row first. It expects on and then off.
		OpsHost.assertBox(OpsHost.hub("102"), R.id.sms_opertion_kz_smodetv, R.id.xmms_dialog_xmmscheck, "sleep123456 on", "sleep123456 off");
	}

	@Test
	public void sleepType() {
		// The three sleep-type rows add time, shock or deepshock after the password.
		SmsSmodeActivity smode = smode(OpsHost.hub("102"));
		assertRow(smode, R.id.xmms_dialog_sjxmtv, "sleep123456 time");
		assertRow(smode, R.id.xmms_dialog_zdxmtv, "sleep123456 shock");
		assertRow(smode, R.id.xmms_dialog_sdzdxmmstv, "sleep123456 deepshock");
	}

	@Test
	public void scheduledReports() {
		SmsSmodeActivity smode = smode(OpsHost.hub("102"));
		((Spinner) smode.findViewById(R.id.dshxspinner)).setSelection(1);
		send(smode, R.id.sms_opertion_kz_dshxtv, R.id.dshxedit1, "10", R.id.Sms_opertion_kz_dshx_send);
		assertSent(TEL, "schedule123456 10h");
		assertRow(smode, R.id.sms_opertion_kz_qxdshxtv, "noschedule123456");
	}

	@Test
	public void bicycleModes() {
		// The bicycle rows are checked on a model "305" hub.
		SmsSmodeActivity smode = smode(OpsHost.hub("305"));
		assertRow(smode, R.id.sms_opertion_kz_zxcms1, "sleep123456 bicycle1");
		assertRow(smode, R.id.sms_opertion_kz_zxcms2, "sleep123456 bicycle2");
	}

	/**
	 * Opens SmsSmodeActivity from the given hub's smode row.
	 */
	private static SmsSmodeActivity smode(SmsOpertionActivity hub) {
		return OpsHost.screen(hub, R.id.sms_opertion_kz_smodetv, SmsSmodeActivity.class);
	}
}
