/*
 * Plain stand-in for the phone's SMS store (the Telephony provider, authority "sms") and, through it,
 * for the trackers, which can't be had here: a tracker's reply is a row inserted into the inbox. The
 * app reads replies only from this store (util/SmsObserver, activity/SmsDetailActivity), never from an
 * SMS_RECEIVED broadcast. The host registers it under Robolectric, never in the app's manifest:
 *   Robolectric.setupContentProvider(SmsInbox.class, "sms");
 *   resolver.insert(Uri.parse("content://sms/inbox"), values with "address" and "body");
 * Rows (_id, address, body, date, type 1 = inbox) live in memory; insert numbers them, stamps the date
 * and notifies observers of content://sms/inbox (which reaches those on content://sms as well).
 * query answers content://sms and content://sms/inbox, newest first, all rows or those matching
 * "address=? OR PHONE_NUMBERS_EQUAL(address, ?, 0)" (evaluated here: PHONE_NUMBERS_EQUAL is a
 * native SQL function of Android's).
 */
package smsinbox;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

public class SmsInbox extends ContentProvider {
	private static final String[] COLUMNS = { "_id", "address", "body", "date", "type" };
	private final List<Object[]> rows = new ArrayList<Object[]>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = rows.size() + 1;
		rows.add(new Object[] { id, values.getAsString("address"), values.getAsString("body"),
				System.currentTimeMillis() + id, 1 });
		getContext().getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		for (int i = rows.size() - 1; i >= 0; i--) {
			String address = (String) rows.get(i)[1];
			if (selectionArgs == null || address.equals(selectionArgs[0])
					|| PhoneNumberUtils.compare(address, selectionArgs[1])) {
				cursor.addRow(rows.get(i));
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
