/*
 * Lets the user choose a date and a start and end time, sends an oil report request for the device
 * passed in the gpsvo extra, and opens the chart screen when the reply carries data. initView
 * binds the views and reads the device, initDate fills in default text, and initEvents routes
 * every click through one listener that either opens a picker dialog by id or sends the request.
 * The reply arrives in iSocketResponse. The parsed rows go into the static mOilList and the chosen
 * date into the static mDateStr, and YltjChartActivity reads both after it starts.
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

public class YltjActivity extends BaseActivity
{
	
	// 显示日期
	private TextView dateTV;
	// 开始时间
	private TextView timeFromTV;
	// 结束时间
	private TextView timeToTV;
	private Button submitBTNB;
	
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog to decide which picker to
	 * build.
	 */
	private static final int DATA_PICKER_ID = 1; // 日期控件
	private static final int TIME_FROM_PICKER_ID = 2; // 时间控件
	private static final int TIME_TO_PICKER_ID = 3; // 时间控件
	
	private int _year;
	private int _month;
	private int _day;
	private int _hour;
	private int _minute;

	private Calendar mCalendar;
	/**
	 * Static so the chart activity can read the list, which is why it is assigned before that
	 * activity is started.
	 */
	public static ArrayList<Oil> mOilList;
	// 日期
	public static String mDateStr;

	@Override
	public void iSocketResponse(String response)
	{
		// Replies that fail this check are ignored entirely and raise no alert.
		if ( CheckMethodUtil.getResultForReport("Oil\"", response) )
		{
			ArrayList<Oil> data = GpsTjParser.getOilList(response);
			// A null or empty list broadcasts the no-data message instead of opening the chart.
			if (data != null && data.size() > 0)
			{
				mOilList = data;
				startActivity(new Intent(mContext, YltjChartActivity.class));
			}
			else
			{
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.gpstj_yltj_zwyltj)));
			}
		}
	}

	@Override
	public void initView()
	{
		vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
		setLoadView(R.layout.gps_tj_gjhf_activity, R.string.gpstj_yltj);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.GONE); // 隐藏更多按钮

		dateTV = (TextView) findViewById(R.id.gps_tj_gjhf_activity_dateTV);

		timeFromTV = (TextView) findViewById(R.id.gps_tj_gjhf_activity_timeFromTV);
		timeToTV = (TextView) findViewById(R.id.gps_tj_gjhf_activity_timeToTV);

		submitBTNB = (Button) findViewById(R.id.gps_tj_gjhf_activity_submitBTN);
	}

	@Override
	public void initDate()
	{
		mCalendar = Calendar.getInstance();
		_year = mCalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
		// Calendar months are zero-based, which is why the date string adds one: month index 2 and
		// day 5 give "-3-5". This default text is not zero-padded, while the picker produces
		// "-03-05".
		_month = mCalendar.get(Calendar.MONTH);// 获取Calendar对象中的月
		_day = mCalendar.get(Calendar.DAY_OF_MONTH);// 获取这个月的第几天
		_hour = mCalendar.get(Calendar.HOUR_OF_DAY);// 时
		_minute = mCalendar.get(Calendar.MINUTE);// 分

		mDateStr = _year + "-" + (_month + 1) + "-" + _day;
		dateTV.setText(mDateStr);

		timeFromTV.setText("00:01:00");
		timeToTV.setText("23:59:00");
	}

	@Override
	public void initEvents()
	{
		dateTV.setOnClickListener(mOnClickListener);

		timeFromTV.setOnClickListener(mOnClickListener);
		timeToTV.setOnClickListener(mOnClickListener);

		submitBTNB.setOnClickListener(mOnClickListener);
	}

	@Override
	public void onClickTopLeftBtn()
	{
		finish();
	}

	@Override
	public void onClickTopRightBtn()
	{
	}
	
	
	/**
	 * 日期、时间控件及提交按钮的点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (v.equals(dateTV)) // 点击日期显示 DatePicker 对话框
			{
				showDialog(DATA_PICKER_ID);
			}
			else if (v.equals(timeFromTV))
			{
				showDialog(TIME_FROM_PICKER_ID);
			}
			else if (v.equals(timeToTV))
			{
				showDialog(TIME_TO_PICKER_ID);
			}
			else if (v.equals(submitBTNB))
			{
				// The request uses the text currently shown in the three fields, so the default or
				// picked strings are sent exactly as displayed; vo must already have been read
				// from the intent in initView.
				mSocketPacket.pack(GpsTjRequest.oil(vo.getIMEI(), dateTV.getText().toString(), timeFromTV.getText().toString(),timeToTV.getText().toString()));
				sendSocketDataForISocketResponse(mSocketPacket);
			}
		}
	};

	

	//自定义日期时间Picker
	
	// 监听日期选择，结果写入日期显示控件
		private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener()
		{
			public void onDateSet(DatePicker datepicker, int year, int month, int day)
			{
				// Pads a single-digit month and day to two digits: picker month 0 and day 7 become
				// "01" and "07".
				String monthStr = "" + (month + 1);
				if(monthStr.length()==1){
					monthStr = "0"+monthStr;
				}
				String dayStr = "" + day ;
				if(dayStr.length()==1){
					dayStr = "0"+dayStr;
				}
				dateTV.setText(year + "-" + monthStr + "-" + dayStr);
				mDateStr = year + "-" + monthStr + "-" + dayStr;
			}
		};
		
		TimePickerDialog.OnTimeSetListener onTimeFromSetListener = new TimePickerDialog.OnTimeSetListener()
		{
			public void onTimeSet(TimePicker arg0, int hour, int minute)
			{
				String hourStr = "" + hour;
				// Pads to two digits and fixes the seconds at 00, so hour 7 and minute 5 show as
				// 07:05:00.
				hourStr = hourStr.length() == 1 ? "0" + hourStr : hourStr;
				String minuteStr = "" + minute;
				minuteStr = minuteStr.length() == 1 ? "0" + minuteStr : minuteStr;
				timeFromTV.setText(hourStr + ":" + minuteStr + ":00");
			}
		};

		TimePickerDialog.OnTimeSetListener onTimeToSetListener = new TimePickerDialog.OnTimeSetListener()
		{
			public void onTimeSet(TimePicker arg0, int hour, int minute)
			{
				String hourStr = "" + hour;
				hourStr = hourStr.length() == 1 ? "0" + hourStr : hourStr;
				String minuteStr = "" + minute;
				minuteStr = minuteStr.length() == 1 ? "0" + minuteStr : minuteStr;
				timeToTV.setText(hourStr + ":" + minuteStr + ":00");
			}
		};

		@Override
		protected Dialog onCreateDialog(int id)
		{
			switch (id)
			{
				case DATA_PICKER_ID:
					// The pickers open at the date and time read in initDate, not at the text
					// currently shown. Managed dialogs are created once per id and reused on later
					// showDialog calls.
					return new DatePickerDialog(this, onDateSetListener, _year, _month, _day);
				case TIME_FROM_PICKER_ID:
					return new TimePickerDialog(this, onTimeFromSetListener, _hour, _minute, true);
				case TIME_TO_PICKER_ID:
					return new TimePickerDialog(this, onTimeToSetListener, _hour, _minute, true);
			}
			return super.onCreateDialog(id);
		}
		
		
		
		
	private ConsoleChildVO vo;
}
