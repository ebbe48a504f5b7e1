/*
 * Collects a date and a from/to time for one tracker, then builds the list of track points that
 * GjhfMapActivity replays. In GPRS mode the three texts and the IMEI go out as a socket request,
 * and iSocketResponse parses the reply into the list. Otherwise the local LatLngRecord rows for
 * the "id" extra are filtered by the time window. In both modes the result lives in the static
 * mReplayList, which the map screen reads when it starts. initDate writes into the views bound in
 * initView, so initView must run first.
 */
package com.dorbenia.en.activity.tj;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.db.LatLngRecord;
import com.dorbenia.en.parser.GpsTjParser;
import com.dorbenia.en.requset.GpsTjRequest;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.Replay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

public class GjhfActivity extends BaseActivity {
	
	
	// View部分
	private TextView dateTV;
	private TextView timeFromTV;
	private TextView timeToTV;
	private Button submitBTNB;



	// 变量部分
	private Context mContext;
	/**
	 * Only set in local mode; vo is only set in GPRS mode, so each branch of the submit handler
	 * depends on the matching extra.
	 */
	private long id;
	private ConsoleChildVO vo;
	
	
	// 日期选择相关的变量
	private Calendar mCalendar; 
	private int _year;  
	private int _month; 
	private int _day; 
	public static String mDateStr; 
	
	// 时间选择相关的变量
	private int _hour;  
	private int _minute;  
	
	// 数据
	public static ArrayList<Replay> mReplayList;
	
	
	
	// 初始化ID
	private static final int DATA_PICKER_ID = 1;
	private static final int TIME_FROM_PICKER_ID = 2;
	private static final int TIME_TO_PICKER_ID = 3;
	
	
	
	
	
	/**
	 * 逻辑区域*/
	
	// 点击事件监听器
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.equals(dateTV)){
				// showDialog builds each dialog through onCreateDialog only once and then reuses
				// it, so the starting values apply to the first opening only.
				showDialog(DATA_PICKER_ID);
			}else if(v.equals(timeFromTV)){
				showDialog(TIME_FROM_PICKER_ID);
			}else if(v.equals(timeToTV)){
				showDialog(TIME_TO_PICKER_ID);
			}else if(v.equals(submitBTNB)){
				if(Cache.User.IS_GPRS_SUBMIT)
				{
					// The request is sent as it stands; the reply arrives later in
					// iSocketResponse, which opens the map.
					mSocketPacket.pack(
							GpsTjRequest.replay(vo.getIMEI(), dateTV.getText().toString(), timeFromTV.getText().toString(), timeToTV.getText().toString()));
					sendSocketDataForISocketResponse(mSocketPacket);
				}else{
					// Clearing avoids carrying points over from an earlier query.
					mReplayList.clear();  //每次清空
					// Both the picker texts and recordtime must fit this pattern; initDate leaves
					// the month unpadded (e.g. "5"), which still parses because dashes separate
					// the fields.
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
					Log.i("mc3", dateTV.getText().toString()+" "+timeFromTV.getText().toString());
					Log.i("mc3", dateTV.getText().toString()+" "+timeToTV.getText().toString());
					String fromTimeStr = dateTV.getText().toString()+" "+timeFromTV.getText().toString();
					String toTimeStr = dateTV.getText().toString()+" "+timeToTV.getText().toString();
					Calendar fromCalendar =  Calendar.getInstance();
					Calendar toCalendar =  Calendar.getInstance();
					// If either parse fails, that calendar keeps the time it was created with, so
					// the window becomes empty or partial instead of aborting.
					try {
						fromCalendar.setTime(sf.parse(fromTimeStr)); 
						toCalendar.setTime(sf.parse(toTimeStr)); 
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// Rows are matched on gpsid as the string form of id.
					List<LatLngRecord> list = DataSupport.where("gpsid = ?", Long.toString(id)).find(LatLngRecord.class);
					// Each row is parsed on its own; a row whose recordtime fails to parse is
					// skipped by the inner catch.
					int njieguocount = list.size();
					for(int i=0;i<njieguocount;i++){
						String recordTime = list.get(i).getRecordtime();
						Calendar recordCalendarFrom =  Calendar.getInstance();
						try {
							recordCalendarFrom.setTime(sf.parse(recordTime)); 
							// Both ends are exclusive: with the defaults 00:01:00 and 23:59:00, a
							// record at 00:01:00 or 23:59:30 is left out.
							if(recordCalendarFrom.compareTo(fromCalendar)>0&&recordCalendarFrom.compareTo(toCalendar)<0){
								Replay replay = new Replay();
								replay.setLat(list.get(i).getLatString());
								replay.setLng(list.get(i).getLngString());
								mReplayList.add(replay);
							}
						} catch (ParseException arg) {
							arg.printStackTrace();
						}
						
					}
					Log.i("mc5", ""+mReplayList.size());
					for(int i=0;i<mReplayList.size();i++){
						Log.i("mc5",mReplayList.get(i).getLat());
						Log.i("mc5",mReplayList.get(i).getLng());
					}
						
					// No "mVo" extra is put here, so the map screen's vo stays null and it takes
					// its fixed-icon branch.
					Intent intent = new Intent(mContext, GjhfMapActivity.class);
					startActivity(intent);
				}
			}
		}
	};

	
	@Override
	public void initView() {
		// GPRS mode needs the "gpsvo" extra for the IMEI. Local mode only needs the "id" extra.
		if(Cache.User.IS_GPRS_SUBMIT){
			vo = (ConsoleChildVO)getIntent().getSerializableExtra("gpsvo");
		}else{
			id = getIntent().getLongExtra("id", 0);
		}
		setLoadView(R.layout.gps_tj_gjhf_activity, R.string.gpstj_gjhf);
		mContext = this;
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh); // 设置标题左边的按钮
		topRightBtn.setVisibility(View.GONE); // 隐藏标题的右边按钮
		
		dateTV = (TextView)findViewById(R.id.gps_tj_gjhf_activity_dateTV);
		timeFromTV = (TextView)findViewById(R.id.gps_tj_gjhf_activity_timeFromTV);
		timeToTV = (TextView)findViewById(R.id.gps_tj_gjhf_activity_timeToTV);
		submitBTNB = (Button)findViewById(R.id.gps_tj_gjhf_activity_submitBTN);
		
	}

	@Override
	public void initDate() {
		
		// 获取日期变量
				mCalendar = Calendar.getInstance();
				_year = mCalendar.get(Calendar.YEAR);
				_month = mCalendar.get(Calendar.MONTH);
				_day = mCalendar.get(Calendar.DAY_OF_MONTH);
				// Only the day is zero-padded, e.g. month index 4 and day 7 give month "5" and day
				// "07".
				if(_day<10){
					mDateStr = _year + "-" + (_month + 1) + "-0" + _day;
				}else{
					mDateStr = _year + "-" + (_month + 1) + "-" + _day;
				}
				
				
				//获取时间变量
				_hour = mCalendar.get(Calendar.HOUR_OF_DAY);  
				_minute = mCalendar.get(Calendar.MINUTE);  
				
				
				dateTV.setText(mDateStr);
				// The default window covers the chosen day except its first and last minute.
				timeFromTV.setText("00:01:00");
				timeToTV.setText("23:59:00");
				// Each initDate gives the static field a new list, replacing whatever an earlier
				// screen left there.
				mReplayList = new ArrayList<Replay>();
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
	 * Socket联机请求回调函数区域*/
	
	
	@Override
	public void iSocketResponse(String result) {
		
		// 服务器返回的指定相应结果
		if(CheckMethodUtil.getResultForReport("Repl", result))
		{
			
			// Only replies that CheckMethodUtil matches with "Repl" are handled; any other reply
			// is ignored.
			ArrayList<Replay> GpsTjList = GpsTjParser.getReplayList(result);
			if(GpsTjList!=null&&GpsTjList.size()>0){
				// The reference is swapped rather than copied, so the map screen reads this parsed
				// list.
				mReplayList = GpsTjList;
				Intent intent = new Intent(mContext, GjhfMapActivity.class);
				// The map screen uses vo for the device type when it picks the marker icon in GPRS
				// mode.
				intent.putExtra("mVo", vo);
				startActivity(intent);
			}else{
				// A null or empty parse result shows an alert through a broadcast and does not
				// open the map.
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.gpstj_gjhf_zwhfjl)));
			}
			
		}
	}
	
	
	
	// DatePickerDialog接口  
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {  
        @Override  
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {  
        
        	// DatePicker months are zero-based, so 0 becomes "01" and 11 becomes "12".
        	String monthStr = (month+1)+"";
        	if(monthStr.length()==1){
        		monthStr = "0"+monthStr;
        	}
        	
        	String dayStr = dayOfMonth+"";
        	if(dayStr.length()==1){
        		dayStr = "0"+dayStr;
        	}
        	
            // Written as year-MM-dd so that the submit handler's parse pattern matches.
            dateTV.setText(year + "-"+ monthStr  + "-" + dayStr); 
        }  
    };  
    
    
    // 起始时间回调接口   
    TimePickerDialog.OnTimeSetListener onTimeFromSetListener = new TimePickerDialog.OnTimeSetListener() {  
        @Override  
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {  
        	// Hour and minute are padded to two digits and the seconds are fixed, e.g. 9 and 5
        	// give "09:05:00".
        	String hourOfDayStr = hourOfDay+"";
            if(hourOfDayStr.length()==1){
            	hourOfDayStr = "0"+hourOfDayStr;
            }
        	
        	String minuteStr = minute+"";
            if(minuteStr.length()==1){
            	minuteStr = "0"+minuteStr;
            }
            timeFromTV.setText(hourOfDayStr+":"+minuteStr+":00");  
        }  
    };  
    
    
    
 // 结束时间回调接口   
    TimePickerDialog.OnTimeSetListener onTimeToSetListener = new TimePickerDialog.OnTimeSetListener() {  
        @Override  
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {  
        	// Same formatting as the start time, e.g. 23 and 59 give "23:59:00".
        	String hourOfDayStr = hourOfDay+"";
            if(hourOfDayStr.length()==1){
            	hourOfDayStr = "0"+hourOfDayStr;
            }
        	
        	String minuteStr = minute+"";
            if(minuteStr.length()==1){
            	minuteStr = "0"+minuteStr;
            }
            timeToTV.setText(hourOfDayStr+":"+minuteStr+":00");  
        }  
    };  
    
    
	@Override
	protected Dialog onCreateDialog(int id) {  
		
		// Both time pickers start at the hour and minute captured in initDate, not at the text
		// shown, and use the 24-hour clock.
		switch(id){
		
		case DATA_PICKER_ID:
			return new DatePickerDialog(this, onDateSetListener, _year, _month, _day);
			
		case TIME_FROM_PICKER_ID:
				return new TimePickerDialog(this, onTimeFromSetListener, _hour, _minute,true);
				
		case TIME_TO_PICKER_ID:
			return new TimePickerDialog(this, onTimeToSetListener, _hour, _minute,true);
			}
		return super.onCreateDialog(id);
	}

	
	
}
