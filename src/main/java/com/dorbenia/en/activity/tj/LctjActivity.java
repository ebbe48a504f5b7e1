/*
 * Lets the user pick a date and a start and end time for a device, sends a distance query over the
 * socket, and opens LctjChartActivity when the reply holds records. initView reads the device
 * object from the intent and binds the views. initDate fills in today's date and a default window,
 * and initEvents attaches one click listener to all four views. Picker dialogs rewrite the text
 * views that submit reads. A non-empty parsed reply is kept in the static mOilList, and mDateStr
 * holds the last date shown or picked.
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
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.Oil;

import java.util.ArrayList;
import java.util.Calendar;

public class LctjActivity extends BaseActivity{
	
	/**
	 * Dialog ids used by showDialog and onCreateDialog; they must stay distinct.
	 */
	private static final int DATA_PICKER_ID = 1;
	private static final int TIME_FROM_PICKER_ID = 2;
	private static final int TIME_TO_PICKER_ID = 3;

	private TextView dateTV;
	private TextView timeFromTV;
	private TextView timeToTV;
	private Button submitBTNB;

	private Calendar mCalendar;
	/**
	 * Current date and time from initDate; the pickers are created with these values, and choices
	 * never update them.
	 */
	private int _year;
	private int _month;
	private int _day;
	private int _hour;
	private int _minute;

	private ConsoleChildVO vo;
	
	/**
	 * Static, separate from GzsjtjActivity's field of the same name, so distance results do not
	 * overwrite working-hours results.
	 */
	public static ArrayList<Oil> mOilList;
	/**
	 * Unpadded when set by initDate ("y-3-5") but zero-padded when set by the date picker
	 * ("y-03-05").
	 */
	public static String mDateStr;
	

	@Override
	public void initView() {
		// The "gpsvo" extra supplies the IMEI sent on submit; callers must always provide it.
		vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");

		setLoadView(R.layout.gps_tj_gjhf_activity, R.string.gpstj_lctj);
		
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.GONE);
		
		 /** 日期 */
		dateTV = (TextView) findViewById(R.id.gps_tj_gjhf_activity_dateTV);
		/** 开始时间*/
		timeFromTV = (TextView) findViewById(R.id.gps_tj_gjhf_activity_timeFromTV);
		/** 结束时间*/
		timeToTV = (TextView) findViewById(R.id.gps_tj_gjhf_activity_timeToTV);
		/** 提交*/
		submitBTNB = (Button) findViewById(R.id.gps_tj_gjhf_activity_submitBTN);

	}

	@Override
	public void initDate() {
		mCalendar = Calendar.getInstance();
		_year = mCalendar.get(Calendar.YEAR);
		// Zero-based month: formatted with +1 below and passed raw to DatePickerDialog.
		_month = mCalendar.get(Calendar.MONTH);
		_day = mCalendar.get(Calendar.DATE);
		_hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		_minute = mCalendar.get(Calendar.MINUTE);
		
		
		mDateStr = _year + "-" + (_month + 1) + "-" + _day;
		
		dateTV.setText(mDateStr);
		
		// Defaults use the same HH:mm:ss form the time pickers write.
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
	

	/**
	 * 注册事件
	 * */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener for all four views, dispatched by which view was clicked.
			if(v.equals(dateTV)){
				showDialog(DATA_PICKER_ID);
			}
			
			else if(v.equals(timeFromTV)) showDialog(TIME_FROM_PICKER_ID);
			
			else if(v.equals(timeToTV)) showDialog(TIME_TO_PICKER_ID);
				
			else if(v.equals(submitBTNB)) {
				
				// Sends the displayed texts, so without a picker choice the date goes out
				// unpadded.
				mSocketPacket.pack(GpsTjRequest.distance(
						vo.getIMEI(),						
						dateTV.getText().toString(),
						timeFromTV.getText().toString(),
						timeToTV.getText().toString()));
					
				sendSocketDataForISocketResponse(mSocketPacket);
			}

		}
	};

	@Override
	public void iSocketResponse(String message) {
		// Handles only replies that CheckMethodUtil accepts for the "Dist" key.
		if (CheckMethodUtil.getResultForReport("Dist", message)) {
			
			ArrayList<Oil> mOils = GpsTjParser.getOilList(message);
			

			// A null or empty list shows an alert broadcast instead of opening the chart.
			if(mOils != null && mOils.size() > 0){
				
				mOilList = mOils;
				
				startActivity(new Intent(mContext, LctjChartActivity.class));
			}else{
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().
						getString(R.string.gpstj_lctj_zwlctj)));
			}
		}

	}
	
	
	/**
	 * 时间-日期选择器
	 */

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATA_PICKER_ID:
			return new DatePickerDialog(this, onDateSetListener, _year, _month,
					_day);
		case TIME_FROM_PICKER_ID:
			// 24-hour dialogs that open at the current time rather than at the default window.
			return new TimePickerDialog(this, onTimeFromSetListener, _hour,
					_minute, true);
			
		case TIME_TO_PICKER_ID:
			return new TimePickerDialog(this, onTimeToSetListener, _hour,
					_minute, true);
			
		default:
			break;
		}

		return super.onCreateDialog(id);
	}

	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Converts the month to one-based and zero-pads both parts; monthOfYear 10 and day 3
			// give "11" and "03".
			String m = monthOfYear + 1 + "";
			String d = dayOfMonth + "";
			if (m.length() == 1)m = "0" + m;
				
			if (d.length() == 1)d = "0" + d;
				
			dateTV.setText(year + "-"+ m + "-" + d);
			// Keeps the static date in step with the field that submit sends.
			mDateStr = year + "-"+ m + "-" + d;
		}
	};

	TimePickerDialog.OnTimeSetListener onTimeFromSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			
			// Zero-pads hour and minute and always sets seconds to 00; 14:7 becomes "14:07:00".
			String h = hourOfDay + "";
			String m = minute + "";
			if (h.length() == 1)h = "0" + h;
				
			if (m.length() == 1)m = "0" + m;
				
			timeFromTV.setText(h +":" + m + ":00" );
	
		}
	};
	
	TimePickerDialog.OnTimeSetListener onTimeToSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			
			// Same padding as the start-time listener, but it writes the end-time field.
			String h = hourOfDay + "";
			String m = minute + "";
			if (h.length() == 1)h = "0" + h;
				
			if (m.length() == 1)m = "0" + m;
				
			timeToTV.setText(h +":" + m + ":00" );
	
		}
	};
	
}
