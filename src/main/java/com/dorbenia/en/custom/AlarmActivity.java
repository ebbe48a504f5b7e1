/*
 * Shows an alarm prompt built from a JSON string passed in the launching Intent under "alarmJson".
 * It plays a sound from initDate until a button is pressed and releases the player when the
 * activity is destroyed. Both buttons set ableAlarm to true, stop the sound, read AlarmCode and
 * IMEI from the JSON, and then close the prompt. The hulveBtn path copies the alarm's optional
 * values onto the matching device record and opens GpsDetailActivity. The chuliBtn path records
 * the alarm in the shared AlarmCodeUtil.alarmIsHuLue list, keeping one entry per IMEI.
 */
package com.dorbenia.en.custom;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.GpsDetailActivity;
import com.dorbenia.en.util.AlarmCodeUtil;
import com.dorbenia.en.util.ConsoleChildVOUtil;
import com.dorbenia.en.vo.AlarmCodeVO;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class AlarmActivity extends BaseActivity{
	private Button hulveBtn;
	private Button chuliBtn;
	private String alarmJson;
	private MediaPlayer mMediaPlayer;
	@Override
	public void onBackPressed() {
		
	}
	@Override
	public void onClickTopLeftBtn() {

	}

	@Override
	public void onClickTopRightBtn() {

	}

	@Override
	public void initView() {
		// The string is only stored here; it is parsed when a button is pressed.
		alarmJson=getIntent().getStringExtra("alarmJson");
		setLoadView(R.layout.alarm_dialog);
		showTopBox(false);
		changeBaseBg(R.drawable.alarm_dialog_bg);
		hulveBtn=(Button)findViewById(R.id.alarm_dialog_hulue);
		chuliBtn=(Button)findViewById(R.id.alarm_dialog_chuli);
	}

	@Override
	public void initDate() {
		// The player is kept in a field so the click handler can stop it and onDestroy can release
		// it.
		mMediaPlayer = MediaPlayer.create(mContext,R.raw.bj);
		mMediaPlayer.start();
	}

	@Override
	protected void onDestroy() {
		// The player is released before super.onDestroy and the field is nulled, so the player
		// does not outlive the activity and a repeated call skips the release.
		if(mMediaPlayer != null){
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void iSocketResponse(String json) {

	}

	@Override
	public void initEvents() {
		hulveBtn.setOnClickListener(mClickListener);
		chuliBtn.setOnClickListener(mClickListener);
	}
	
	private View.OnClickListener mClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				if(v.equals(hulveBtn)){
					ableAlarm=true;
					mMediaPlayer.stop();
					Log.i("mc8","bbb");
					// AlarmCode and IMEI must both be present: a missing key makes get return
					// null, getAsString then throws, the outer catch prints it, and finish() is
					// skipped, so the prompt stays open.
					JsonObject job = new JsonParser().parse(alarmJson).getAsJsonObject();
					String alarm_code = job.get("AlarmCode").getAsString();
					final String imei = job.get("IMEI").getAsString();
					AlarmCodeVO mAlarmCodeVO=AlarmCodeUtil.searchAlarmCode(alarm_code);
					Log.i("mc8",alarm_code + "   alarmactivityalarmCode");
					// An unknown alarm code opens nothing, but finish() below still closes the
					// prompt.
					if(mAlarmCodeVO==null){
						Log.i("mc8","mAlarmCodeVO is null");
					}
					else{
						Log.i("mc8","mAlarmCodeVO not null");
						Log.i("mc8",mAlarmCodeVO.getDescription());
						// The device record found by IMEI is updated in place with the alarm's
						// values before it is handed to the detail screen.
						final ConsoleChildVO gpsvo=ConsoleChildVOUtil.searchConsoleChildByImei(imei);
						String accStatus = null;
						// Each optional field is read in its own try, so a missing key skips only
						// that field; the setter runs only when a value was read, so the record
						// keeps its previous value.
						try{
							accStatus = job.get("AccStatus").getAsString();
						}catch(Exception e){}
						if(accStatus != null){
							gpsvo.setAccStatus(accStatus);	
						}
						String direction = null;
						try{
							direction = job.get("Direction").getAsString();
						}catch(Exception e){}
						if(direction != null){
							gpsvo.setDirection(direction);	
						}
						String doorStatus = null;
						try{
							doorStatus = job.get("DoorStatus").getAsString();
						}catch(Exception e){}
						if(doorStatus != null){
							gpsvo.setDoorStatus(doorStatus);	
						}
						// Lat, Lng and LBS share one try: if Lat is missing none of them is set,
						// and if Lng is missing Lat is already set but Lng and LBS are not.
						try{
							gpsvo.setLat(job.get("Lat").getAsString());
							gpsvo.setLng(job.get("Lng").getAsString());
							gpsvo.setLBS(job.get("LBS").getAsString());		
						}catch(Exception e){}
						String speed = null;
						try{
							speed = job.get("Speed").getAsString();
						}catch(Exception e){}
						if(speed != null){
							gpsvo.setSpeed(speed);		
						}
						// A missing Oil key throws before the setter runs, so the old value stays;
						// Temperature below works the same way.
						try{
							gpsvo.setOil(job.get("Oil").getAsString());
						}catch(Exception e){}
						String oil2 = null;
						try{
							oil2 = job.get("Oil2").getAsString();
						}catch(Exception e){}
						if(oil2 != null){
							gpsvo.setOil2(oil2);		
						}
						try{
							gpsvo.setTempereture(job.get("Temperature").getAsString());
						}catch(Exception e){}
						// The updated device and the matched alarm code both travel to the detail
						// screen as extras.
						Intent intent=new Intent(mContext,GpsDetailActivity.class);
						intent.putExtra("gpsvo",gpsvo);
						intent.putExtra("alarmCodeVO", mAlarmCodeVO);
						mContext.startActivity(intent);
					}
					finish();
				}else if(v.equals(chuliBtn)){
					Log.i("mc8","aaa");
					ableAlarm=true;
					mMediaPlayer.stop();
					JsonObject job = new JsonParser().parse(alarmJson).getAsJsonObject();
					String alarm_code = job.get("AlarmCode").getAsString();
					String imei = job.get("IMEI").getAsString();
					AlarmCodeVO mAlarmCodeVO=AlarmCodeUtil.searchAlarmCode(alarm_code);
					if(mAlarmCodeVO!=null){
						// The IMEI is stored on the code object so later alarms from the same
						// device can be matched against it.
						mAlarmCodeVO.setImei(imei);
						// This is a reference to the shared list, not a copy, so the removeAll and
						// add below change AlarmCodeUtil.alarmIsHuLue itself.
						ArrayList<AlarmCodeVO> mAlarmList=AlarmCodeUtil.alarmIsHuLue;
						ArrayList<AlarmCodeVO> hasNowAlarmVO=new ArrayList<AlarmCodeVO>();
						if(mAlarmList.size()>0){//去掉同一台GPS上的重复报警，只保留当前这次报警
							// Matches are collected first and removed after the loop, because
							// removing inside a for-each over the same list would throw
							// ConcurrentModificationException; for example, [A on X, B on Y] plus
							// a new alarm on X becomes [B, new].
							for(AlarmCodeVO mVO:mAlarmList){
								if(mVO.getImei().equals(imei)){
									hasNowAlarmVO.add(mVO);
								}
							}
						}
						AlarmCodeUtil.alarmIsHuLue.removeAll(hasNowAlarmVO);
						AlarmCodeUtil.alarmIsHuLue.add(mAlarmCodeVO);
					}
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
}
