/*
 * Works two check boxes on the engine-stop sub-screen of a model "107" hub. One box sends stop or
 * resume, and the other sends quickstop or noquickstop. Each check goes through the five-argument
 * assertBox, which opens the sub-screen through the stopeng row first.
 */
package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.assertBox;

import com.dorbenia.en.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Engine stop and quick stop. */
@RunWith(RobolectricTestRunner.class)
public class SmsStopEngTest {

	@Test
	public void stopResumeEngine() {
		assertBox(OpsHost.hub("107"), R.id.sms_opertion_kz_stopengtv, R.id.sms_opertion_kz_dddycheck, "stop123456", "resume123456");
	}

	@Test
	public void quickStop() {
		assertBox(OpsHost.hub("107"), R.id.sms_opertion_kz_stopengtv, R.id.sms_opertion_bf_zxmscheck, "quickstop123456", "noquickstop123456");
	}
}
