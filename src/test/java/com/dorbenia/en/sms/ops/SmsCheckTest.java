/*
 * Query commands of a model-107 tracker, each sent from the check screen that check() opens fresh
 * through OpsHost.hub. Each test asserts the exact text sent to TEL.
 */
package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL;
import static com.dorbenia.en.sms.ops.OpsHost.assertRow;
import static com.dorbenia.en.sms.ops.OpsHost.assertSent;
import static com.dorbenia.en.sms.ops.OpsHost.send;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.smsopertion.SmsCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Queries. */
@RunWith(RobolectricTestRunner.class)
public class SmsCheckTest {

	@Test
	public void balance() {
		// Both fields go into one command, joined with spaces after the password.
		send(check(), R.id.sms_opertion_cx_hfcxtv, R.id.hfcxedit1, "10086", R.id.hfcxedit2, "YE", R.id.Sms_opertion_sz_hfcx_send);
		assertSent(TEL, "balance123456 10086 YE");
	}

	@Test
	public void status() {
		assertRow(check(), R.id.sms_opertion_cx_ztcxtv, "check123456");
	}

	@Test
	public void imei() {
		assertRow(check(), R.id.sms_opertion_cx_imeicxtv, "imei123456");
	}

	/**
	 * Builds a new login and tracker, then opens its check screen from the Operation screen.
	 */
	private static SmsCheckActivity check() {
		return OpsHost.screen(OpsHost.hub("107"), R.id.sms_opertion_kz_checktv, SmsCheckActivity.class);
	}
}
