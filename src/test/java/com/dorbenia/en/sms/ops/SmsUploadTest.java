/*
 * Opens SmsUploadActivity from the upload row of a model "107" hub. It sends the upload command
 * with a six-digit date, then checks the cancel row.
 */
package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL;
import static com.dorbenia.en.sms.ops.OpsHost.assertRow;
import static com.dorbenia.en.sms.ops.OpsHost.assertSent;
import static com.dorbenia.en.sms.ops.OpsHost.send;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.smsopertion.SmsUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Uploading the fixes stored on a date. */
@RunWith(RobolectricTestRunner.class)
public class SmsUploadTest {

	@Test
	public void uploadAndCancel() {
		SmsUploadActivity upload = OpsHost.screen(OpsHost.hub("107"), R.id.sms_opertion_kz_uploadtv, SmsUploadActivity.class);
		// The date is sent exactly as typed, after load and the password.
		send(upload, R.id.sms_opertion_dw_zdrqscsjtv, R.id.zdrqscsjedit1, "170101", R.id.Sms_opertion_dw_zdrqscsj_send);
		assertSent(TEL, "load123456 170101");
		assertRow(upload, R.id.sms_opertion_dw_qxsctv, "noload123456");
	}
}
