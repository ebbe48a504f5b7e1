package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL;
import static com.dorbenia.en.sms.ops.OpsHost.assertSent;
import static com.dorbenia.en.sms.ops.OpsHost.tap;

import com.dorbenia.en.R;
import com.dorbenia.en.SmsHost;
import com.dorbenia.en.activity.smsopertion.SmsCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** O67–O69: queries. */
@RunWith(RobolectricTestRunner.class)
public class SmsCheckTest {

	@Test
	public void o67_balance() {
		SmsCheckActivity check = check();
		tap(check, R.id.sms_opertion_cx_hfcxtv);
		SmsHost.type(check, R.id.hfcxedit1, "10086");
		SmsHost.type(check, R.id.hfcxedit2, "YE");
		tap(check, R.id.Sms_opertion_sz_hfcx_send);
		assertSent(TEL, "balance123456 10086 YE");
	}

	@Test
	public void o68_status() {
		tap(check(), R.id.sms_opertion_cx_ztcxtv);
		assertSent(TEL, "check123456");
	}

	@Test
	public void o69_imei() {
		tap(check(), R.id.sms_opertion_cx_imeicxtv);
		assertSent(TEL, "imei123456");
	}

	private static SmsCheckActivity check() {
		return OpsHost.screen(OpsHost.hub("107"), R.id.sms_opertion_kz_checktv, SmsCheckActivity.class);
	}
}
