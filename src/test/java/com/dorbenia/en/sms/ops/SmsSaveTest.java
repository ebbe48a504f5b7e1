package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL;
import static com.dorbenia.en.sms.ops.OpsHost.assertSent;
import static com.dorbenia.en.sms.ops.OpsHost.tap;

import android.widget.Spinner;

import com.dorbenia.en.R;
import com.dorbenia.en.SmsHost;
import com.dorbenia.en.activity.smsopertion.SmsSaveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** O38–O40: storing fixes on the tracker. */
@RunWith(RobolectricTestRunner.class)
public class SmsSaveTest {

	@Test
	public void o38_storeFixes() {
		SmsSaveActivity save = save();
		tap(save, R.id.sms_opertion_dw_dsdccctv);
		SmsHost.type(save, R.id.dsdcccedit1, "30");
		SmsHost.type(save, R.id.dsdcccedit2, "50");
		((Spinner) save.findViewById(R.id.dsdcccspinner)).setSelection(1);
		tap(save, R.id.Sms_opertion_dw_dsdccc_send);
		assertSent(TEL, "save030m050n123456");
		tap(save, R.id.sms_opertion_dw_bxcscctv);
		SmsHost.type(save, R.id.bxcsccedit1, "5");
		tap(save, R.id.Sms_opertion_dw_bxcscc_send);
		assertSent(TEL, "save005s***n123456");
	}

	@Test
	public void o39_stopStoring() {
		tap(save(), R.id.sms_opertion_dw_qxcctv);
		assertSent(TEL, "nosave123456");
	}

	@Test
	public void o40_clearStored() {
		tap(save(), R.id.sms_opertion_dw_qcccsjtv);
		assertSent(TEL, "clear123456");
	}

	private static SmsSaveActivity save() {
		return OpsHost.screen(OpsHost.hub("107"), R.id.sms_opertion_kz_savetv, SmsSaveActivity.class);
	}
}
