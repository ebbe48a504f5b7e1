/*
 * Checks SmsSaveActivity, opened from the save row of a model "107" hub. Two forms tell the
 * tracker to store fixes. Two rows stop storing and clear what is stored.
 */
package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL;
import static com.dorbenia.en.sms.ops.OpsHost.assertRow;
import static com.dorbenia.en.sms.ops.OpsHost.assertSent;
import static com.dorbenia.en.sms.ops.OpsHost.send;

import android.widget.Spinner;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.smsopertion.SmsSaveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Storing fixes on the tracker. */
@RunWith(RobolectricTestRunner.class)
public class SmsSaveTest {

	@Test
	public void storeFixes() {
		SmsSaveActivity save = save();
		((Spinner) save.findViewById(R.id.dsdcccspinner)).setSelection(1);
		send(save, R.id.sms_opertion_dw_dsdccctv, R.id.dsdcccedit1, "30", R.id.dsdcccedit2, "50", R.id.Sms_opertion_dw_dsdccc_send);
		assertSent(TEL, "save030m050n123456");
		// This form has one field and no spinner selection. The 5 becomes 005 with unit s, and ***
		// fills the second number's place.
		send(save, R.id.sms_opertion_dw_bxcscctv, R.id.bxcsccedit1, "5", R.id.Sms_opertion_dw_bxcscc_send);
		assertSent(TEL, "save005s***n123456");
	}

	@Test
	public void stopStoring() {
		assertRow(save(), R.id.sms_opertion_dw_qxcctv, "nosave123456");
	}

	@Test
	public void clearStored() {
		assertRow(save(), R.id.sms_opertion_dw_qcccsjtv, "clear123456");
	}

	/**
	 * Every test here uses a fresh save screen on a model "107" hub.
	 */
	private static SmsSaveActivity save() {
		return OpsHost.screen(OpsHost.hub("107"), R.id.sms_opertion_kz_savetv, SmsSaveActivity.class);
	}
}
