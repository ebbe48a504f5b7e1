package com.dorbenia.en.sms.ops;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.dorbenia.en.AppHost;
import com.dorbenia.en.R;
import com.dorbenia.en.SmsHost;
import com.dorbenia.en.activity.SmsConsoleActivity;
import com.dorbenia.en.activity.SmsDetailActivity;
import com.dorbenia.en.activity.SmsInfoActivity;
import com.dorbenia.en.activity.smsopertion.SmsOpertionActivity;
import com.dorbenia.en.custom.SmsAlarmActivity;

import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.UnaryOperator;

import static org.junit.Assert.assertEquals;

/** Opens the SMS operation screens of a verified tracker, the way a user gets there. */
public class OpsHost {
	public static final String TEL = "13800000001", TEL2 = "13800000002";
	public static final String PW = "123456";
	private static SmsInfoActivity info;

	/** SMS login, one verified tracker "Car" of this model (SIM 1 = TEL, password PW), its Operation screen. */
	public static SmsOpertionActivity hub(String model) {
		SmsConsoleActivity console = login();
		add(console, "Car", model, TEL, "");
		return open(console, "Car");
	}

	/** SMS login and two verified trackers of this model, "A" (SIM 1 = TEL) and "B" (SIM 1 = TEL2): the console. */
	public static SmsConsoleActivity twoTrackers(String model) {
		SmsConsoleActivity console = login();
		add(console, "A", model, TEL, "");
		add(console, "B", model, TEL2, "");
		return console;
	}

	/** The SMS console after login as mc/8888 (inbox stand-in registered first). */
	public static SmsConsoleActivity login() {
		SmsHost.setUp();
		return SmsHost.login();
	}

	/** Adds a tracker of this model through the add dialog (password PW; SIM 2 active when tel1 is "") and verifies it. */
	public static void add(SmsConsoleActivity console, String name, String model, String tel1, String tel2) {
		SmsHost.tap(console.findViewById(R.id.console_activity_addShebeiImgBtn));
		Dialog dialog = SmsHost.dialog();
		Spinner models = dialog.findViewById(R.id.sms_add_device_dialog_model);
		for (int i = 0; i < models.getCount(); i++)
			if (model.equals(((Map<?, ?>) models.getItemAtPosition(i)).get("name")))
				models.setSelection(i);
		SmsHost.dialog();
		SmsHost.type(dialog, R.id.sms_add_device_dialog_sbmc, name);
		SmsHost.type(dialog, R.id.sms_add_device_dialog_tel1, tel1);
		SmsHost.type(dialog, R.id.sms_add_device_dialog_tel2, tel2);
		SmsHost.type(dialog, R.id.sms_add_device_dialog_pwd, PW);
		if (tel1.isEmpty())
			SmsHost.tap(dialog.findViewById(R.id.sms_add_device_dialog_tel2cb));
		SmsHost.tap(dialog.findViewById(R.id.sms_add_device_dialog_okbtn));
		SmsHost.verify(console, name);
	}

	/** Console row of a verified tracker → map → title → info card → "Operation". */
	public static SmsOpertionActivity open(SmsConsoleActivity console, String name) {
		SmsHost.tap(SmsHost.row(console, name).findViewById(R.id.console_activity_child_titleTV));
		SmsDetailActivity map = AppHost.next(SmsDetailActivity.class);
		SmsHost.tap(map.findViewById(R.id.GpsBaiduMain_activity_toptitleTVbt));
		info = AppHost.next(SmsInfoActivity.class);
		SmsHost.tap(info.findViewById(R.id.gpsinfo_activity_tjBtn));
		return AppHost.next(SmsOpertionActivity.class);
	}

	/** Back from the Operation screen, then "Operation" again on the info card under it. */
	public static SmsOpertionActivity again(Activity hub) {
		SmsHost.tap(hub.findViewById(R.id.smsopertion_back_button));
		SmsHost.tap(info.findViewById(R.id.gpsinfo_activity_tjBtn));
		return AppHost.next(SmsOpertionActivity.class);
	}

	/** The tracker at this number texts an alarm; its pop-up → that tracker's map → info card → "Operation". */
	public static SmsOpertionActivity fromAlarm(String tel) {
		SmsHost.reply(tel, "speed! lat:22.571776 lon:113.865716 speed:80.00 T:17/01/01 12:00");
		SmsHost.tap(AppHost.next(SmsAlarmActivity.class).findViewById(R.id.alarm_dialog_hulue));
		SmsHost.tap(AppHost.next(SmsDetailActivity.class).findViewById(R.id.GpsBaiduMain_activity_toptitleTVbt));
		info = AppHost.next(SmsInfoActivity.class);
		SmsHost.tap(info.findViewById(R.id.gpsinfo_activity_tjBtn));
		return AppHost.next(SmsOpertionActivity.class);
	}

	/** Taps a row of the Operation screen (or of a screen under it) and returns the screen it opens. */
	public static <T extends Activity> T screen(Activity from, int row, Class<T> type) {
		SmsHost.tap(from.findViewById(row));
		return AppHost.next(type);
	}

	public static void tap(Activity activity, int id) {
		SmsHost.tap(activity.findViewById(id));
	}

	/** Opens a row's field, types the value and taps its send button. */
	public static void send(Activity screen, int row, int field, String value, int button) {
		send(screen, row, field, value, 0, null, button);
	}

	/** Opens a row's two fields, types the values and taps its send button. */
	public static void send(Activity screen, int row, int field, String value, int field2, String value2, int button) {
		tap(screen, row);
		SmsHost.type(screen, field, value);
		if (value2 != null)
			SmsHost.type(screen, field2, value2);
		tap(screen, button);
	}

	/** Taps a command row: its text went to TEL. */
	public static void assertRow(Activity screen, int row, String text) {
		tap(screen, row);
		assertSent(TEL, text);
	}

	public static boolean checked(Activity screen, int box) {
		return ((CheckBox) screen.findViewById(box)).isChecked();
	}

	/** The last SMS went to this number with this text, and the screen said it was sent. */
	public static void assertSent(String to, String text) {
		assertEquals(text, SmsHost.lastSent().getText());
		assertEquals(to, SmsHost.lastSent().getDestinationAddress());
		assertEquals("Command sent, please wait for the reply", ShadowToast.getTextOfLatestToast());
	}

	/** A check box on the screen a row opens: a tap sends one command, the box shows it when the screen is opened again, a tap sends the other. */
	public static void assertBox(Activity hub, int row, int box, String first, String second) {
		assertBox(screen(hub, row, Activity.class), shown -> {
			shown.onBackPressed();
			return screen(hub, row, Activity.class);
		}, box, first, second);
	}

	/** The same for a check box of the Operation screen itself. */
	public static void assertBox(SmsOpertionActivity hub, int box, String first, String second) {
		assertBox(hub, OpsHost::again, box, first, second);
	}

	private static void assertBox(Activity screen, UnaryOperator<Activity> reopen, int box, String first, String second) {
		tap(screen, box);
		boolean state = checked(screen, box);
		assertSent(TEL, first);
		screen = reopen.apply(screen);
		assertEquals(state, checked(screen, box));
		tap(screen, box);
		assertSent(TEL, second);
	}
}
