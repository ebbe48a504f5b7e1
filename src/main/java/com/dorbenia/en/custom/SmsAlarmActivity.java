/*
 * Full-screen alarm prompt for one device, started with the device id, alarm code and alarm time
 * as extras. While it is shown, the inherited ableAlarm flag is cleared and the bj sound plays,
 * and the back key does nothing. Each of the two buttons stops and releases the player and sets
 * ableAlarm again. hulveBtn opens SmsDetailActivity with the same three extras. chuliBtn replaces
 * this device's entry in AlarmCodeUtil.smsAlarmIsHuLue with the current alarm code.
 */
package com.dorbenia.en.custom;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.SmsDetailActivity;
import com.dorbenia.en.util.AlarmCodeUtil;
import com.dorbenia.en.util.SmsAlarmVO;

/**
 * 短信控制台报警框
 */
public class SmsAlarmActivity extends BaseActivity {

	private Button hulveBtn;
	private Button chuliBtn;
	private MediaPlayer mMediaPlayer;
	private String alarm_code,alarm_time;
	private long id;
	private String alarmJson;
	
	@Override
	public void initView() {
		alarmJson = getIntent().getStringExtra("alarmJson");
		setLoadView(R.layout.alarm_dialog);
		showTopBox(false);
		changeBaseBg(R.drawable.alarm_dialog_bg);
		hulveBtn = (Button) findViewById(R.id.alarm_dialog_hulue);
		chuliBtn = (Button) findViewById(R.id.alarm_dialog_chuli);
	}


	@Override
	public void initDate() {
		// The id is -1 when the "gpsInfo" extra is missing.
		id = getIntent().getLongExtra("gpsInfo", -1);
		alarm_code = getIntent().getStringExtra("alarm_code");
		alarm_time = getIntent().getStringExtra("alarm_time");
		Log.i("mc9", "alarm_time:"+alarm_time);
		Log.i("mc12", "aaaaaaaalarm_code:"+alarm_code);
		// ableAlarm stays false until one of the two buttons sets it back to true.
		ableAlarm=false;  
		//控制铃声
		mMediaPlayer = MediaPlayer.create(mContext, R.raw.bj);
		mMediaPlayer.start();
	}

	@Override
	public void iSocketResponse(String result) {
		
	}

	@Override
	public void onClickTopLeftBtn() {
		
	}

	@Override
	public void onClickTopRightBtn() {
		
	}

	/**
	 * Left empty so the back key cannot close the prompt; only the two buttons finish it.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void initEvents() {
		hulveBtn.setOnClickListener(mClickListener);
		chuliBtn.setOnClickListener(mClickListener);
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Passes the same id, code and time extras on to SmsDetailActivity before closing.
				if (v.equals(hulveBtn)) {  
					ableAlarm = true;
					mMediaPlayer.stop();
					mMediaPlayer.release();
					Intent intent = new Intent(mContext, SmsDetailActivity.class);
					intent.putExtra("gpsInfo", id);
					intent.putExtra("alarm_code", alarm_code);
					intent.putExtra("alarm_time", alarm_time);
					Log.i("mc12", "bbbbbbbalarm_code:"+alarm_code);
					mContext.startActivity(intent); 
					finish();
				}else if (v.equals(chuliBtn)) {
					ableAlarm = true;
					Log.i("mc8", "skhfsiqoqpqooo");
					mMediaPlayer.stop();
					mMediaPlayer.release();
					/**
					 * 处理报警后从忽略报警队列中移除该设备的旧记录
					 */
					for (int i = 0; i < AlarmCodeUtil.smsAlarmIsHuLue.size(); i++) {
						// Removes at most one earlier entry for this id, and breaks right after
						// removing so the loop index never runs past the shortened list.
						if (AlarmCodeUtil.smsAlarmIsHuLue.get(i).getId() == id) {
							AlarmCodeUtil.smsAlarmIsHuLue.remove(i);
							break;
						}
					}
					/**
					 * 处理报警后将报警的标识保存
					 */
					SmsAlarmVO vo = new SmsAlarmVO();
					vo.setId(id);
					vo.setAlarmCode(alarm_code);
					// Adds the current code for this device, so its entry in smsAlarmIsHuLue now
					// reflects this alarm.
					AlarmCodeUtil.smsAlarmIsHuLue.add(vo);
					finish();  
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
