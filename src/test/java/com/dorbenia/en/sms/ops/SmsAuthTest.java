/*
 * Opens the authorised-numbers screen of a model-107 tracker, adds a number and then removes the
 * same number. It checks each command text and that it went to TEL.
 */
package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL;
import static com.dorbenia.en.sms.ops.OpsHost.assertSent;
import static com.dorbenia.en.sms.ops.OpsHost.send;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.smsopertion.SmsAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Authorised numbers. */
@RunWith(RobolectricTestRunner.class)
public class SmsAuthTest {

	@Test
	public void authoriseAndRemove() {
		SmsAuthActivity auth = OpsHost.screen(OpsHost.hub("107"), R.id.sms_opertion_one_auth, SmsAuthActivity.class);
		send(auth, R.id.sms_opertion_sz_szsqtv, R.id.szsqedit1, "13911112222", R.id.Sms_opertion_sz_szsq_send);
		assertSent(TEL, "admin123456 13911112222");
		// Removal sends "noadmin" with the same password and number format as the add.
		send(auth, R.id.sms_opertion_sz_scsqtv, R.id.scsqedit1, "13911112222", R.id.Sms_opertion_sz_scsq_send);
		assertSent(TEL, "noadmin123456 13911112222");
	}
}
