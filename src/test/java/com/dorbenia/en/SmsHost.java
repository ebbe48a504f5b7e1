package com.dorbenia.en;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.dorbenia.en.activity.SmsConsoleActivity;
import com.dorbenia.en.util.AlarmCodeUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import smsinbox.SmsInbox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SMS mode as a user and the trackers meet it: the trackers' side is the inbox stand-in
 * (stubs/smsinbox), the app's commands are read from Robolectric's SmsManager.
 */
public class SmsHost {

	/** Registers the inbox stand-in under authority "sms" and resets what a fresh process resets; once per test, first. */
	public static void setUp() {
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		// statics an earlier test of the class may have left: delete mode, a prompt still open, pending alarms
		SmsConsoleActivity.delStatus = false;
		BaseActivity.ableAlarm = true;
		AlarmCodeUtil.smsAlarmIsHuLue.clear();
	}

	/** Launcher, then the SMS button: the login screen. */
	public static LoginActivity loginScreen() {
		tap(AppHost.launch().findViewById(R.id.beforelogin_activity_sms_submit));
		return AppHost.next(LoginActivity.class);
	}

	/** Types name and password on a fresh login screen, taps Login and returns the SMS console. */
	public static SmsConsoleActivity login(String name, String password) {
		LoginActivity login = loginScreen();
		type(login, R.id.login_activity_username, name);
		type(login, R.id.login_activity_password, password);
		tap(login.findViewById(R.id.login_activity_sms_submit));
		return AppHost.next(SmsConsoleActivity.class);
	}

	/** login("mc", "8888"), the first local user. */
	public static SmsConsoleActivity login() {
		return login("mc", "8888");
	}

	/** Adds a tracker with the add dialog's defaults (first group, first model, SIM 1 active). */
	public static void addTracker(SmsConsoleActivity console, String name, String tel, String password) {
		tap(console.findViewById(R.id.console_activity_addShebeiImgBtn));
		Dialog dialog = dialog();
		type(dialog, R.id.sms_add_device_dialog_sbmc, name);
		type(dialog, R.id.sms_add_device_dialog_tel1, tel);
		type(dialog, R.id.sms_add_device_dialog_pwd, password);
		tap(dialog.findViewById(R.id.sms_add_device_dialog_okbtn));
	}

	/** Taps the unverified tracker in the console, and the tracker answers the code it was sent. */
	public static void verify(SmsConsoleActivity console, String name) {
		tapTracker(console, name);
		String sent = lastSent().getText();
		assertTrue(name + " was verified already: its tap sent " + sent, sent.startsWith("coban"));
		reply(lastSent().getDestinationAddress(), "result" + answer(sent.substring(sent.lastIndexOf(' ') + 1)));
	}

	/** The tracker's answer to a verification code: what the app expects back after "result". */
	public static int answer(String code) {
		int[] d = new int[6];
		for (int i = 0; i < 6; i++)
			d[i] = code.charAt(i);
		int n = Integer.parseInt(code);
		return d[0] * d[5] + d[1] * d[4] + d[2] * d[3] + (n / 10000) * (n / 100 % 100) * (n % 100)
				+ (n / 1000) * (n % 1000);
	}

	/** A tracker's reply SMS: a new inbox row from that number, then the app runs. */
	public static void reply(String from, String body) {
		ContentValues values = new ContentValues();
		values.put("address", from);
		values.put("body", body);
		AppHost.app().getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
		AppHost.idle();
	}

	/** The last SMS the app sent (destination and text); Robolectric keeps only the last. */
	public static ShadowSmsManager.TextSmsParams lastSent() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The console list, every group expanded (a tap on each group) and laid out. */
	public static ExpandableListView list(Activity console) {
		ExpandableListView list = console.findViewById(R.id.console_activity_exlistview);
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
			list.expandGroup(i);
		layout(console.getWindow().getDecorView());
		return list;
	}

	/** The first row of the console list (group or tracker) whose name is this text; the GPRS console's list too. */
	public static View row(Activity console, String text) {
		ExpandableListView list = list(console);
		for (int i = 0; i < list.getChildCount(); i++)
			if (AppHost.texts(list.getChildAt(i)).startsWith(text + "\n"))
				return list.getChildAt(i);
		throw new AssertionError("no row " + text + " in\n" + AppHost.texts(list));
	}

	/** Taps the tracker's name in the console list: it sends the verification, or the fix and opens the map. */
	public static void tapTracker(SmsConsoleActivity console, String name) {
		tap(row(console, name).findViewById(R.id.console_activity_child_titleTV));
	}

	/** The dialog shown last, laid out and settled as on screen. */
	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		layout(dialog.getWindow().getDecorView());
		return dialog;
	}

	/** Taps the map where its camera points (the marker the screen drew) and returns the info window shown. */
	public static View tapMarker(Activity map) {
		layout(map.getWindow().getDecorView());
		ViewGroup view = (ViewGroup) map.getFragmentManager().findFragmentById(R.id.gpsdetail_activity_map).getView();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		layout(map.getWindow().getDecorView());
		return view.getChildAt(view.getChildCount() - 1);
	}

	/** A user's tap: the view must be on screen. */
	public static void tap(View view) {
		assertTrue(view + " is not shown", view.isShown());
		view.performClick();
		AppHost.idle();
	}

	/** Types into the activity's edit field with this id. */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Types into the dialog's edit field with this id. */
	public static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private static void layout(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, 480, root.getMeasuredHeight());
		AppHost.idle();
	}
}
