/*
 * Opens the centre-number screen of a model-107 tracker, sets a number and then cancels it. It
 * checks each command text and that it went to TEL.
 */
package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL;
import static com.dorbenia.en.sms.ops.OpsHost.assertRow;
import static com.dorbenia.en.sms.ops.OpsHost.assertSent;
import static com.dorbenia.en.sms.ops.OpsHost.send;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.smsopertion.SmsCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The centre number. */
@RunWith(RobolectricTestRunner.class)
public class SmsCenterTest {

	@Test
	public void centreNumber() {
		SmsCenterActivity center = OpsHost.screen(OpsHost.hub("107"), R.id.sms_opertion_kz_centertv, SmsCenterActivity.class);
		send(center, R.id.sms_opertion_sz_szjkzxhmtv, R.id.szjkzxhmedit1, "13911112222", R.id.Sms_opertion_sz_szjkzxhm_send);
		assertSent(TEL, "centernum123456 13911112222");
		// The cancel command starts with a capital "N", unlike the set command.
		assertRow(center, R.id.sms_opertion_sz_qxjkzxhmtv, "Nocenternum123456");
	}
}
