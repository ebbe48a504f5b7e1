/*
 * Lets the user pick a date and a start and end time, sends a history request for the device
 * passed as "gpsvo", and opens LsjlListActivity with the records that come back. initDate fills
 * the fields from the current time and publishes the date in the static mDateStr. A tap on any of
 * the three text views opens a picker through showDialog/onCreateDialog, and its listener writes
 * zero-padded text back into that view. Submit sends the texts exactly as shown, and the reply
 * arrives later in iSocketResponse.
 */
package com.dorbenia.en.activity.tj;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.parser.GpsTjParser;
import com.dorbenia.en.requset.GpsTjRequest;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.Replay;
import com.dorbenia.en.vo.ReportHistory;

import java.util.ArrayList;
import java.util.Calendar;

public class LsjlActivity extends BaseActivity {

	private TextView dateTV, timeFromTV, timeToTV;
	private Button submitBTNB;
	/**
	 * Calendar fields captured once in initDate; they serve only as the pickers' starting values.
	 */
	private Calendar mCalendar;

	private int _year, _month, _day, _hour, _minute;

	/**
	 * Device passed in by the caller; its IMEI goes into the request and it is forwarded to the
	 * list screen.
	 */
	private ConsoleChildVO vo;
	
	/**
	 * Dialog ids that onCreateDialog switches on.
	 */
	private static final int DATA_PICKER_ID = 1;
	private static final int TIME_FROM_PICKER_ID = 2;
	private static final int TIME_TO_PICKER_ID = 3;

	/**
	 * Set only in initDate and not updated by the date picker. Month is 0-based, so March (2)
	 * becomes "3", with no zero padding, unlike the picker's "03".
	 */
	public static String mDateStr;
	public static ArrayList<Replay> mReplayList;
	/**
	 * Replaced by the parser's result on every accepted reply.
	 */
	private ArrayList<ReportHistory> reportHistoryList = new ArrayList<ReportHistory>();
	@Override
	public void initView() {
		vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
		setLoadView(R.layout.gps_tj_lsjl_activity, R.string.gpstj_lsjl);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.GONE);
		dateTV = (TextView) findViewById(R.id.gps_tj_gjhf_activity_dateTV);
		timeFromTV = (TextView) findViewById(R.id.gps_tj_gjhf_activity_timeFromTV);
		timeToTV = (TextView) findViewById(R.id.gps_tj_gjhf_activity_timeToTV);
		submitBTNB = (Button) findViewById(R.id.gps_tj_gjhf_activity_submitBTN);
	}

	@Override
	public void initDate() {
		mCalendar = Calendar.getInstance();
		_year = mCalendar.get(Calendar.YEAR);
		_month = mCalendar.get(Calendar.MONTH);
		_day = mCalendar.get(Calendar.DAY_OF_MONTH);
		_hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		_minute = mCalendar.get(Calendar.MINUTE);
		mDateStr = _year + "-" + (_month + 1) + "-" + _day;
		dateTV.setText(mDateStr);
		// By default the query window covers the whole day, from one minute after midnight to
		// 23:59.
		timeFromTV.setText("00:01:00");
		timeToTV.setText("23:59:00");
	}

	@Override
	public void initEvents() {
		dateTV.setOnClickListener(mOnClickListener);
		timeFromTV.setOnClickListener(mOnClickListener);
		timeToTV.setOnClickListener(mOnClickListener);
		submitBTNB.setOnClickListener(mOnClickListener);
	}

	@Override
	public void onClickTopLeftBtn() {
		finish();
	}

	@Override
	public void onClickTopRightBtn() {
	}

	@Override
	public void iSocketResponse(String result) {
		// Only replies accepted as "Hist" reports are handled. A null or empty result broadcasts a
		// no-data alert; otherwise the list travels to the next screen as a Serializable extra.
		if (CheckMethodUtil.getResultForReport("Hist", result)) {
			reportHistoryList = GpsTjParser.getReportHistory(result);
			if (reportHistoryList == null || reportHistoryList.size() < 1) {
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources()
						.getString(R.string.gpstj_lsjl_zw)));
			} else {
				Intent intent = new Intent(mContext, LsjlListActivity.class);
				intent.putExtra("gpsvo", vo);
				intent.putExtra("alarmList", reportHistoryList);
				startActivity(intent);
			}
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// The views are told apart by identity because all four share this listener.
			if (v.equals(dateTV)) {
				showDialog(DATA_PICKER_ID);
			} else if (v.equals(timeFromTV)) {
				showDialog(TIME_FROM_PICKER_ID);
			} else if (v.equals(timeToTV)) {
				showDialog(TIME_TO_PICKER_ID);
			} else if (v.equals(submitBTNB)) {
				// Trimmed view texts are sent, so the request uses exactly what is displayed,
				// followed by an empty field and the cached user id.
				mSocketPacket.pack(GpsTjRequest.history(vo.getIMEI(), dateTV
						.getText().toString().trim(), timeFromTV.getText()
						.toString().trim(), timeToTV.getText().toString()
						.trim(), "", Cache.getUserID()));
				sendSocketData(mSocketPacket, true);
			}
		}
	};

	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Pads to two digits: monthOfYear 0 and dayOfMonth 7 become "01" and "07".
			String month, day;
			month = "" + (monthOfYear + 1);
			if (month.length() == 1) {
				month = "0" + month;
			}
			day = "" + dayOfMonth;
			if (day.length() == 1) {
				day = "0" + day;
			}
			dateTV.setText(year + "-" + month + "-" + day);
		}
	};

	/**
	 * Uses 24-hour values with seconds fixed at 00: hour 9, minute 5 becomes "09:05:00".
	 */
	TimePickerDialog.OnTimeSetListener onTimeFromSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String hourStr, minuteStr;
			hourStr = "" + hourOfDay;
			if (hourStr.length() == 1) {
				hourStr = "0" + hourStr;
			}
			minuteStr = "" + minute;
			if (minuteStr.length() == 1) {
				minuteStr = "0" + minuteStr;
			}
			timeFromTV.setText(hourStr + ":" + minuteStr + ":00");
		}

	};

	/**
	 * Same format as the start time, written to the end-time view.
	 */
	TimePickerDialog.OnTimeSetListener onTimeToSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String hourStr, minuteStr;
			hourStr = "" + hourOfDay;
			if (hourStr.length() == 1) {
				hourStr = "0" + hourStr;
			}
			minuteStr = "" + minute;
			if (minuteStr.length() == 1) {
				minuteStr = "0" + minuteStr;
			}
			timeToTV.setText(hourStr + ":" + minuteStr + ":00");
		}

	};

	/**
	 * The deprecated managed-dialog API calls this once per id and then reuses the dialog. Both
	 * time pickers open at the captured current time, not at the displayed text. Unknown ids fall
	 * through to super.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATA_PICKER_ID:
			return new DatePickerDialog(this, onDateSetListener, _year, _month,
					_day);
		case TIME_FROM_PICKER_ID:
			return new TimePickerDialog(this, onTimeFromSetListener, _hour,
					_minute, true);
		case TIME_TO_PICKER_ID:
			return new TimePickerDialog(this, onTimeToSetListener, _hour,
					_minute, true);
		}
		return super.onCreateDialog(id);
	}

}
