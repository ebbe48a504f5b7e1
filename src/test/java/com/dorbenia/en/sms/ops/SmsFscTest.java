/*
 * Taps the zero and full rows on a model-105 tracker's fuel-sensor screen and expects each to send
 * its own fixed command to TEL.
 */
package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.assertRow;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.smsopertion.SmsFscActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fuel-sensor calibration. */
@RunWith(RobolectricTestRunner.class)
public class SmsFscTest {

	@Test
	public void calibrateFuelSensor() {
		SmsFscActivity fsc = OpsHost.screen(OpsHost.hub("105"), R.id.sms_opertion_kz_fsctv, SmsFscActivity.class);
		assertRow(fsc, R.id.sms_opertion_kz_zerotv, "oilzero123456");
		assertRow(fsc, R.id.sms_opertion_kz_fulltv, "oilfull123456");
	}
}
