package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL;
import static com.dorbenia.en.sms.ops.OpsHost.assertSent;
import static com.dorbenia.en.sms.ops.OpsHost.tap;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.smsopertion.SmsFscActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** O45: fuel-sensor calibration. */
@RunWith(RobolectricTestRunner.class)
public class SmsFscTest {

	@Test
	public void o45_calibrateFuelSensor() {
		SmsFscActivity fsc = OpsHost.screen(OpsHost.hub("105"), R.id.sms_opertion_kz_fsctv, SmsFscActivity.class);
		tap(fsc, R.id.sms_opertion_kz_zerotv);
		assertSent(TEL, "oilzero123456");
		tap(fsc, R.id.sms_opertion_kz_fulltv);
		assertSent(TEL, "oilfull123456");
	}
}
