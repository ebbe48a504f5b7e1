/*
 * Checks the commands that the GPRS settings screen, SmsGprssetActivity, sends to TEL. These cover
 * the APN and user/password commands in plain, SIM 1 and SIM 2 forms, the server address and port,
 * the SMS/GPRS mode box and the TCP/UDP acknowledgement dialog. Each test opens the screen from
 * the hub's GPRS row through gprsset and compares the last SMS with the expected text.
 */
package com.dorbenia.en.sms.ops;

import static com.dorbenia.en.sms.ops.OpsHost.TEL;
import static com.dorbenia.en.sms.ops.OpsHost.assertSent;
import static com.dorbenia.en.sms.ops.OpsHost.send;
import static com.dorbenia.en.sms.ops.OpsHost.tap;

import android.app.Dialog;

import com.dorbenia.en.R;
import com.dorbenia.en.SmsHost;
import com.dorbenia.en.activity.smsopertion.SmsGprssetActivity;
import com.dorbenia.en.activity.smsopertion.SmsOpertionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GPRS settings sent by SMS. */
@RunWith(RobolectricTestRunner.class)
public class SmsGprssetTest {

	@Test
	public void smsOrGprsMode() {
		// This five-argument assertBox first opens the sub-screen through the GPRS row and then
		// works the check box there. As the box is toggled, it expects the gprs text and then the
		// sms text.
		OpsHost.assertBox(OpsHost.hub("107"), R.id.sms_opertion_kz_gprssettv, R.id.sms_opertion_kz_mschcheck, "gprs123456", "sms123456");
	}

	@Test
	public void apn() {
		// The plain apn and up commands are checked on a model "102" hub. The one and two variants
		// are checked on model "107".
		SmsGprssetActivity gprs = gprsset(OpsHost.hub("102"));
		send(gprs, R.id.sms_opertion_sz_setapntv, R.id.kaapnname_edit1, "internet", R.id.Sms_opertion_sz_setkaapn_send);
		assertSent(TEL, "apn123456 internet");
		// send takes pairs of field id and text before the send button id. Two fields give two
		// arguments separated by spaces, so "u" and "p" become "up123456 u p".
		send(gprs, R.id.sms_opertion_sz_setapnnametv, R.id.setapnnameedit1, "u", R.id.setapnnameedit2, "p", R.id.Sms_opertion_sz_setapnname_send);
		assertSent(TEL, "up123456 u p");
	}

	@Test
	public void apnSim1() {
		SmsGprssetActivity gprs = gprsset(OpsHost.hub("107"));
		send(gprs, R.id.sms_opertion_sz_setka1apntv, R.id.ka1apnname_edit1, "internet", R.id.Sms_opertion_sz_setka1apn_send);
		assertSent(TEL, "apnone123456 internet");
		send(gprs, R.id.sms_opertion_sz_setka1apnnametv, R.id.setka1apnnameedit1, "u", R.id.setka1apnnameedit2, "p", R.id.Sms_opertion_sz_setka1apnname_send);
		assertSent(TEL, "upone123456 u p");
	}

	@Test
	public void apnSim2() {
		SmsGprssetActivity gprs = gprsset(OpsHost.hub("107"));
		send(gprs, R.id.sms_opertion_sz_setka2apntv, R.id.ka2apnname_edit1, "internet", R.id.Sms_opertion_sz_setka2apn_send);
		assertSent(TEL, "apntwo123456 internet");
		send(gprs, R.id.sms_opertion_sz_setka2apnnametv, R.id.setka2apnnameedit1, "u", R.id.setka2apnnameedit2, "p", R.id.Sms_opertion_sz_setka2apnname_send);
		assertSent(TEL, "uptwo123456 u p");
	}

	@Test
	public void serverIpPort() {
		// The address and port are sent unchanged, in field order, after adminip and the password.
		send(gprsset(OpsHost.hub("107")), R.id.sms_opertion_sz_setiptv, R.id.setipedit1, "203.0.113.10", R.id.setipedit2, "9002", R.id.Sms_opertion_sz_setip_send);
		assertSent(TEL, "adminip123456 203.0.113.10 9002");
	}

	@Test
	public void tcpUdpAck() {
		tap(gprsset(OpsHost.hub("107")), R.id.sms_opertion_sz_tcpudptv);
		// The TCP row opens a dialog, and SmsHost.dialog() returns it. All four taps below look up
		// their rows in this same Dialog object.
		Dialog tcp = SmsHost.dialog();
		// rows and flags are parallel arrays, so the array order is the expected mapping. For
		// example, tapping the UDP-with-ack row, index 2, must send "gprs123456,0,1".
		int[] rows = {R.id.tcp_dialog_tcpack, R.id.tcp_dialog_tcpnoack, R.id.tcp_dialog_udpack, R.id.tcp_dialog_udpnoack};
		String[] flags = {",0,0", ",1,0", ",0,1", ",1,1"};
		for (int i = 0; i < rows.length; i++) {
			SmsHost.tap(tcp.findViewById(rows[i]));
			assertSent(TEL, "gprs123456" + flags[i]);
		}
	}

	/**
	 * Opens SmsGprssetActivity from the given hub's GPRS row, so each test chooses the model
	 * through the hub it passes in.
	 */
	private static SmsGprssetActivity gprsset(SmsOpertionActivity hub) {
		return OpsHost.screen(hub, R.id.sms_opertion_kz_gprssettv, SmsGprssetActivity.class);
	}
}
