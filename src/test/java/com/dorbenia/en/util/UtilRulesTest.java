/*
 * Checks helpers in the util package against fixed inputs. These are CheckMethodUtil's key
 * matching on server replies, AlarmCodeUtil's lookup of alarm texts, ConsoleChildVOUtil's IMEI
 * search over ConsoleActivity.mGpsList, and TimeHelper's online and verification windows. The
 * checkVerify test saves a GpsInfo row and reads the SMS that Robolectric recorded, so this class
 * runs under the Robolectric runner. The ago helper builds its timestamps as local time that many
 * seconds in the past.
 */
package com.dorbenia.en.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.activity.ConsoleActivity;
import com.dorbenia.en.custom.LoadingDialog;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.vo.ConsoleChildVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
	@Test
	public void checkMethod_readsTheKeyAtOffsetTwo() {
		// Each reply's key is read from offset 2, just past the opening brace and quote. getResult
		// accepts "GPST" for the key GPSTime. getResultForLength compares the given count of
		// characters, 14 for SubAccountList.
		assertTrue(CheckMethodUtil.getResult("GPST", "{\"GPSTime\":\"OK\"}"));
		assertTrue(CheckMethodUtil.getResultForMethod("AddGroup", "{\"AddGroup\":\"OK\"}"));
		assertFalse(CheckMethodUtil.getResultForMethod("AddGroup", "{\"AddIMEI\":\"OK\"}"));
		assertTrue(CheckMethodUtil.getResultForLength("SubAccountList", "{\"SubAccountList\":[]}", 14));
		// getResultForReport is given the report name with its closing quote, "Oil\"". "Dist"
		// therefore fails against an Oil report.
		assertTrue(CheckMethodUtil.getResultForReport("Oil\"", "{\"Report\":\"Oil\",\"Data\":[]}"));
		assertFalse(CheckMethodUtil.getResultForReport("Dist", "{\"Report\":\"Oil\",\"Data\":[]}"));
		// An empty object and a null reply both give false.
		assertFalse(CheckMethodUtil.getResult("Login", "{}"));
		assertFalse(CheckMethodUtil.getResultForMethod("Login", null));
	}

	@Test
	public void alarmCode_bracketedCodesThenTable() {
		// staticContext is set to the Robolectric application before any lookup.
		BaseActivity.staticContext = AppHost.app();
		// A code with an argument in brackets keeps the argument in its description. For example,
		// DTC(P0420) gives DTC:P0420, and IN(2) gives Area In（2） with full-width brackets. SERVICE
		// with a trailing mileage and a plain speed alarm text are found too, while an unknown
		// code gives null.
		assertEquals("Maintenance Alert", AlarmCodeUtil.searchAlarmCode("SERVICE 5000km").getDescription());
		assertEquals("DTC:P0420", AlarmCodeUtil.searchAlarmCode("DTC(P0420)").getDescription());
		assertEquals("Area In（2）", AlarmCodeUtil.searchAlarmCode("IN(2)").getDescription());
		assertEquals("Area Out（Home）", AlarmCodeUtil.searchAlarmCode("OUT(Home)").getDescription());
		assertEquals("Over-speed alarm", AlarmCodeUtil.searchAlarmCode("speed alarm").getDescription());
		assertNull(AlarmCodeUtil.searchAlarmCode("UNKNOWN"));
	}

	@Test
	public void consoleChild_foundByImeiInTheConsoleList() {
		ConsoleChildVO car = new ConsoleChildVO();
		car.setIMEI("356");
		// The search reads the static ConsoleActivity.mGpsList, so the test replaces it with a
		// one-item list. An IMEI not in the list gives null.
		ConsoleActivity.mGpsList = new ArrayList<>(Arrays.asList(car));
		assertSame(car, ConsoleChildVOUtil.searchConsoleChildByImei("356"));
		assertNull(ConsoleChildVOUtil.searchConsoleChildByImei("999"));
	}

	@Test
	public void timeWindows_onlineThreeMinutesVerifyTwelveHours() {
		// checkLastOnlineTime accepts a time 3 min 30 s ago but not 5 min ago.
		// checkLastVeritfyTime accepts 11 h ago but not 13 h ago. Text that is not a date gives
		// false.
		assertTrue(TimeHelper.checkLastOnlineTime(ago(3 * 60 + 30)));
		assertFalse(TimeHelper.checkLastOnlineTime(ago(5 * 60)));
		assertTrue(TimeHelper.checkLastVeritfyTime(ago(11 * 3600)));
		assertFalse(TimeHelper.checkLastVeritfyTime(ago(13 * 3600)));
		assertFalse(TimeHelper.checkLastVeritfyTime("yesterday"));
	}

	@Test
	public void checkVerify_textsACodeToTheCardInUse() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoadingDialog dialog = new LoadingDialog(activity);
		// A null device passes without any SMS.
		assertTrue(TimeHelper.checkVerify(null, dialog));
		GpsInfo device = new GpsInfo();
		device.setTel1("111");
		device.setTel2("222");
		// isUseCard2 "2" selects the second number, 222. The device is saved so the verification
		// code stored later can be read back. Verified 60 s ago, it passes.
		device.setIsUseCard2("2");
		device.setPassWord("123456");
		device.setLastVerifyTime(ago(60));
		device.save();
		assertTrue(TimeHelper.checkVerify(device, dialog));

		// At 13 h the check fails. It texts coban, the password and a new six-digit code to 222,
		// stores that code in the device's database row, and shows the loading dialog.
		device.setLastVerifyTime(ago(13 * 3600));
		assertFalse(TimeHelper.checkVerify(device, dialog));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("222", sms.getDestinationAddress());
		assertTrue(device.getVerifyCode().matches("\\d{6}"));
		assertEquals("coban123456 " + device.getVerifyCode(), sms.getText());
		assertEquals(device.getVerifyCode(), GpsInfo.find(GpsInfo.class, device.getId()).getVerifyCode());
		assertTrue(dialog.isShowing());
	}

	/**
	 * seconds * 1000L is computed as a long. For example, 13 h is 46,800 s, which gives 46,800,000
	 * ms before the subtraction.
	 */
	private static String ago(int seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - seconds * 1000L));
	}
}
