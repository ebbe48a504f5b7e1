/*
 * Watches the SMS inbox and turns texts from registered trackers into handler messages. On each
 * change it loads every stored tracker, picks its active phone number, and scans that number's
 * inbox texts newest first. A per-number last-handled _id keeps a text from being reported twice.
 * At most one message is sent per number per change: what=0 for positions and alarms, what=1 for
 * command replies and what=2 for texts containing "result".
 */
package com.dorbenia.en.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorbenia.en.carsh.CrashApplication;
import com.dorbenia.en.db.GpsInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class SmsObserver extends ContentObserver {

	private Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	private Context mContext;
	private AlertIntentUtils mAlertIntentUtils;
	private String address;
	private String body;
	private String tel;
	private Handler handler;

	private long id;
	// last handled _id of the device being scanned; ids are kept per device and per observer, so the
	// service's and a dialog's observer each see every reply. A device not scanned before starts
	// from the id that the scan before it left.
	private String smsOperationId;
	private Map<String, String> smsOperationIds = new HashMap<String, String>();

	private CrashApplication application;
	private List<GpsInfo> list;
	private GpsInfo gpsInfo;

	public SmsObserver(Context c, Handler handler) {
		super(handler);
		this.mContext = c;
		mAlertIntentUtils = new AlertIntentUtils(mContext);
		this.handler = handler;
		application = (CrashApplication) mContext.getApplicationContext();
		tel = "";
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		list = DataSupport.findAll(GpsInfo.class);
		int i, n;
		for (i = 0, n = list.size(); i < n; i++) {
			GpsInfo gpsInfo = list.get(i);
			String tel_result;
			// isUseCard2 of "2" selects tel2; "1" or any other value falls back to tel1.
			if (gpsInfo.getIsUseCard2().equals("2")) {
				tel_result = gpsInfo.getTel2();
			} else if (gpsInfo.getIsUseCard2().equals("1")) {
				tel_result = gpsInfo.getTel1();
			} else {
				tel_result = gpsInfo.getTel1();
			}
			Log.i("mc12", "tel_result:" + tel_result);
			Log.i("mc12", "smsOperationId:" + smsOperationId);
			String name = gpsInfo.getGpsName();
			getOperationResult(tel_result, name);

		}
	}

	public void getOperationResult(String phonNum, String gpsName) {
		ContentResolver resolver = mContext.getContentResolver();
		String strOrder = "date desc";
		if (smsOperationIds.containsKey(phonNum))
			smsOperationId = smsOperationIds.get(phonNum);
		String phone = phonNum;
		// Matches the stored address exactly or any number the provider's loose comparison treats
		// as equal, so differently formatted forms of the same phone still match.
		String selection = "address=? OR PHONE_NUMBERS_EQUAL(address, ?, 0)";
		String[] selectionArgs = { phone, phone };
		Log.i("Automy", "selection:" + selection);
		Cursor cursor = resolver.query(SMS_INBOX, null, selection,
				selectionArgs, strOrder);

		if (cursor == null) {
			Log.i("mc12", "null");
			return;
		}
		// moveToNext followed by moveToFirst only tests that the result is non-empty; the loop
		// then walks every row, advancing at its bottom or stopping at the first dispatched text.
		if (cursor.moveToNext()) {
			cursor.moveToFirst();// 重定向到最顶端
			for (int i = 0; i < cursor.getCount(); i++) {
				body = cursor
						.getString(cursor.getColumnIndex("body"));
				address = cursor.getString(cursor
						.getColumnIndex("address"));
				String sms_id = cursor.getString(cursor
						.getColumnIndex("_id"));
				String sms_id_last = smsOperationId;
				// With no recorded id, the baseline becomes the newest text's id minus one so that
				// this text counts as new, e.g. a newest _id of 57 gives a baseline of 56.
				if (sms_id_last == null) {
					sms_id_last = "" + (Integer.parseInt(sms_id) - 1);
					smsOperationId = sms_id_last;
				}
				Message m;

				// Texts containing "result" are forwarded as "body;phone" without any id check, so
				// the same text is forwarded again on a later change.
				if (body.contains("result")) {
					m = Message.obtain();
					m.obj = body + ";" + phonNum;
					m.what = 2;
					handler.sendMessage(m);
					break;
				}
				boolean ifTrue = false;

				// A text counts as a command reply when it has neither lat nor lon and is not an
				// alarm, or when it contains any of the keywords below, even alongside
				// coordinates.
				if (!body.contains("lat") && !body.contains("lon")
						&& !isAlarm(body)) {
					ifTrue = true;
				}
				if (body.contains("VR")) {
					ifTrue = true;
				}
				if (body.contains("no gps signal")) {
					ifTrue = true;
				}
				if (body.contains("acc on")) {
					ifTrue = true;
				}
				if (body.contains("acc off")) {
					ifTrue = true;
				}
				if (body.contains("ACC on")) {
					ifTrue = true;
				}
				if (body.contains("ACC off")) {
					ifTrue = true;
				}
				if (body.contains("nooil ok")) {
					ifTrue = true;
				}
				if (body.contains("admin ok")) {
					ifTrue = true;
				}
				if (body.contains("noadmin ok")) {
					ifTrue = true;
				}
				if (body.contains("set oil")) {
					ifTrue = true;
				}
				if (body.contains("accident off ok")) {
					ifTrue = true;
				}
				if (body.contains("GSM Sig")) {
					ifTrue = true;
				}
				if (body.contains("TEMP")) {
					ifTrue = true;
				}
				if (body.contains("VR:")) {
					ifTrue = true;
				}
				if (body.contains("deep shock")) {
					ifTrue = true;
				}
				if (body.contains("accident on ok")) {
					ifTrue = true;
				}
				if (body.contains("work notify")) {
					ifTrue = true;
				}
				if (body.contains("GPRS") && body.contains("GPS")
						&& body.contains("GSM") && body.contains("IP")
						&& body.contains("APN")) {
					ifTrue = true;
				}

				// Replies are checked before positions, so a text with coordinates plus a keyword
				// such as VR or acc on goes out as what=1 "name;phone;body". This happens only
				// when its _id is above the baseline, and the baseline then moves up to that _id.
				if (ifTrue == true && !sms_id.equals(sms_id_last)
						&& Integer.parseInt(sms_id) > Integer
								.parseInt(sms_id_last)) {
					smsOperationId = sms_id;
					String result_sms = gpsName + ";" + phonNum + ";"
							+ body;
					m = Message.obtain();
					m.obj = result_sms;
					m.what = 1;
					handler.sendMessage(m);
					break;
				}

				// Positions need both lat and lon or an alarm keyword. The string sent is the body
				// joined with the sender address, trimmed and lowercased, then followed by "tel:"
				// and the tracker's number.
				if (body.contains("lat") && body.contains("lon") || isAlarm(body)) {
					if (!body.contains("no gps signal")
							&& !sms_id.equals(sms_id_last)
							&& Integer.parseInt(sms_id) > Integer
									.parseInt(sms_id_last) && !body.contains("VR")) {
						smsOperationId = sms_id;
						String lotAndLon = body + address;
						lotAndLon = lotAndLon.trim();
						lotAndLon = exChange(lotAndLon);
						m = Message.obtain();
						m.obj = lotAndLon + "tel:" + phonNum;
						m.what = 0;
						handler.sendMessage(m);
						break;
					}
				}
				// Older rows have lower _ids and cannot pass the id checks, so once past the new
				// texts only a "result" text can still stop the loop.
				cursor.moveToNext();
			}
		}
		// The baseline is stored even when nothing was sent, so a freshly seeded baseline is kept
		// for this number.
		smsOperationIds.put(phonNum, smsOperationId);
		cursor.close();
	}

	/**
	 * Alarms are recognized by substring. "oil" also matches the replies "nooil ok" and "set oil",
	 * but the reply check claims those first, and "accident" excludes its two acknowledgments.
	 */
	private boolean isAlarm(String body) {
		
		if(body.contains("low battery!")){
			return true ;
		}
		if(body.contains("stockade!")){
			return true ;
		}
		if(body.contains("move!")){
			return true ;
		}
		if(body.contains("speed!")){
			return true ;
		}
		if(body.contains("help me!")){
			return true ;
		}
		if(body.contains("Power alarm!")){
			return true ;
		}
		if(body.contains("Door alarm!")){
			return true ;
		}
		if(body.contains("sensor alarm!")){
			return true ;
		}
		if(body.contains("ACC alarm!")){
			return true ;
		}
		if(body.contains("no gps!")){
			return true ;
		}
		if(body.contains("Foot alarm!")){
			return true ;
		}
		if(body.contains("Bonnet alarm!")){
			return true ;
		}
		if(body.contains("oil")){
			return true ;
		}
		if(body.contains("in!")){
			return true ;
		}
		if(body.contains("out!")){
			return true ;
		}
		if(body.contains("accident") && !body.contains("accident on ok") && !body.contains("accident off ok")){
			return true ;
		}
		if(body.contains("Temperature")){
			return true ;
		}
		if(body.contains("T:")){
			return true ;
		}
		if(body.contains("DTC")){
			return true ;
		}
		if(body.contains("service!")){
			return true ;
		}
		return false ;
	}

	/**
	 * Lowercases only the uppercase characters, one at a time, and returns an empty string for
	 * null input.
	 */
	public static String exChange(String str) {
		StringBuffer sb = new StringBuffer();
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (Character.isUpperCase(c)) {
					sb.append(Character.toLowerCase(c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
