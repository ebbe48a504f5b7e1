/*
 * Opens SmsFsmsActivity from the forwarding row of a hub opened for model "107". It sends a
 * forwarding command that carries a phone number, then checks the row that cancels forwarding.
 */
package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL;
import static com.dorbenia.en.sms.ops.OpsHost.assertRow;
import static com.dorbenia.en.sms.ops.OpsHost.assertSent;
import static com.dorbenia.en.sms.ops.OpsHost.send;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.smsopertion.SmsFsmsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forwarding third-party SMS. */
@RunWith(RobolectricTestRunner.class)
public class SmsFsmsTest {

	@Test
	public void forwardAndCancel() {
		SmsFsmsActivity fsms = OpsHost.screen(OpsHost.hub("107"), R.id.sms_opertion_kz_fsmstv, SmsFsmsActivity.class);
		// send types the number into the edit field and presses the send button. The expected text
		// is the command word and password followed by the number, after one space.
		send(fsms, R.id.sms_opertion_cx_dsfdxzftv, R.id.dsfdxzfedit1, "13911112222", R.id.Sms_opertion_cx_dsfdxzf_send);
		assertSent(TEL, "Forward123456 13911112222");
		assertRow(fsms, R.id.sms_opertion_cx_qxdsfdxzftv, "noforward123456");
	}
}
