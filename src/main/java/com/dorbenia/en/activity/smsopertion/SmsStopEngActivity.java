/*
 * Sends lock/unlock and quick-stop on/off SMS commands to the tracker picked by the "id" intent
 * extra, and stores each switch's state in two LitePal tables. onCreate calls initdata, initview
 * and initevent in that order. initdata loads the device and its phone number. initview loads or
 * creates the GpsState2 and GpsState rows and sets both checkboxes from them. initevent attaches
 * the listener only after that, so restoring the checkboxes sends no SMS. Each toggle sends one
 * command and locks its switch; a 20-second worker thread then posts to handler, which unlocks it.
 */
package com.dorbenia.en.activity.smsopertion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GpsState;
import com.dorbenia.en.db.GpsState2;
import com.dorbenia.en.util.ActivityCollector;

import org.litepal.crud.DataSupport;

public class SmsStopEngActivity extends Activity implements View.OnClickListener{
	
	private GpsInfo gpsInfo;
	/**
	 * Row id shared by the GpsInfo, GpsState2 and GpsState lookups; it is 1 when the intent
	 * carries no "id" extra.
	 */
	private long id;
	private ImageButton topleftBTN;//顶部左边返回按钮
	private TextView dddyTV,	zxmsTV;
	private CheckBox dddycheck,zxmscheck;
	private SmsManager smsManager;
	private String tel;
	private String lat,lng;
	/**
	 * Each flag is cleared when its command is sent and set again by handler 20 seconds later;
	 * while cleared, a toggle only shows the "too fast" toast.
	 */
	private boolean dddyCanSend = true; // 锁车/断油电 是否可以发第二次短信
	private boolean zxmsCanSend = true; // quickstop/noquickstop 是否可以发第二次短信
	private RelativeLayout zxmslayout;
	
	/*
	 * 初始化activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_smsstopeng);
		ActivityCollector.addActivity(this);
		initdata();
		initview();
		initevent();
	}
	/*
	 * 初始化activity控件
	 */
	private void initview() {
		topleftBTN = (ImageButton) this.findViewById(R.id.smsstopeng_back_button);
		dddyTV = (TextView) this.findViewById(R.id.sms_opertion_kz_dddytv);
		dddycheck = (CheckBox) this.findViewById(R.id.sms_opertion_kz_dddycheck);
		zxmsTV = (TextView) this.findViewById(R.id.sms_opertion_bf_zxmstv);
		zxmslayout = (RelativeLayout) this.findViewById(R.id.sms_opertion_bf_zxmslayout);
		zxmscheck = (CheckBox) this.findViewById(R.id.sms_opertion_bf_zxmscheck);
		/*
		 * GpsState2
		 */
		GpsState2 gpsState2= DataSupport.find(GpsState2.class, id); // 得到GpsState2对象，从数据库获取
		// A new row is saved with dddy "0", so the lock checkbox keeps its unchecked default, and
		// the stored state matches it.
		if(gpsState2==null){
			gpsState2 = new GpsState2(); // 数据库中还没有，创建一个GpsState2对象
			gpsState2.setCldw("0");
			gpsState2.setDddy("0"); // 默认是不断油电
			gpsState2.setDsqs("1");
			gpsState2.setId(id);
			gpsState2.setMsqh("1");
			gpsState2.setPyyz("0");
			gpsState2.setSavegprs("0");
			gpsState2.setXsms("0");
			gpsState2.setYcqd("0");
			gpsState2.save();
		}else{
			if(gpsState2.getDddy()!=null && gpsState2.getDddy().equals("1")){
				dddycheck.setChecked(true); // 之前是锁车，那么开关打开
			}else{
				dddycheck.setChecked(false); // 之前不是锁车
			}
		}
		/*
		 * GpsState
		 */
		GpsState gpsState = DataSupport.find(GpsState.class, id);
		if(gpsState==null){ // 数据库中还没有，创建一个GpsState对象
			gpsState = new GpsState();
			gpsState.setId(id);
			gpsState.setIscheckzxms("1");
			Log.i("mc8", "aaaa");
			gpsState.save();
		}else{
			// Only the exact string "1" checks the box; null or any other value leaves it
			// unchecked.
			if(gpsState.getIscheckzxms()!=null && gpsState.getIscheckzxms().equals("1")){
				zxmscheck.setChecked(true);
			}else{
				zxmscheck.setChecked(false);
			}
		}
	}
	/*
	 * 初始化activity的数据变量
	 */
	private void initdata() {
		Intent intent = getIntent();
		// The long extra is narrowed to int and then widened back to long, so ids beyond the int
		// range wrap before the lookups.
		id = (int)intent.getLongExtra("id", 1);
		Log.i("mc5", id+"idsms");
		gpsInfo = DataSupport.find(GpsInfo.class, id);// 根据id得到当前设备对象
		
		// Only isUseCard2 equal to "2" selects tel2; null or any other value falls back to tel1.
		if (gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")) // 默认是使用card1
			tel = gpsInfo.getTel2();
		else
			tel = gpsInfo.getTel1();
		
		// A missing or empty number on the chosen card closes the screen, so no command is sent.
		if (tel == null || tel.equals("")) {
			Toast.makeText(this, getResources().getString(R.string.sms_no_tel), Toast.LENGTH_LONG).show();
			// finish() does not stop this method, so initview and initevent still run on the
			// closing screen.
			finish();
		}
		smsManager = SmsManager.getDefault();
	}
	/*
	 * 给控件绑定事件监听器
	 */
	private void initevent() {
		topleftBTN.setOnClickListener(this);
		dddycheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		zxmscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		
	}
	/*
	 * activity销毁时调用
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	/*
	 * click事件监听
	 */
	@Override
	public void onClick(View view) {
		if (view.equals(topleftBTN)) {
			finish();
		} 
	}
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// The switch stays unclickable until handler re-enables it, and handler does that only
			// after a send has started the timer.
			button.setClickable(false);// 设置不可以点击
			// A fresh object carrying only the id and the new dddy value is written over the
			// stored row at the end of this method.
			GpsState2 gpsState2 = new GpsState2();
			gpsState2.setId(id);
			if(button.equals(dddycheck)){
				String dddyStr;
				if (dddyCanSend) {
					String sb = getResources().getString(R.string.sms_dddy);
					if(isChecked){
						// The command is the word plus the device password with no separator, e.g.
						// password "123456" gives "stop123456".
						dddyStr = "stop" + gpsInfo.getPassWord();
						gpsState2.setDddy("1");// 锁车
					}else{
						dddyStr = "resume" + gpsInfo.getPassWord();
						gpsState2.setDddy("0");// 解锁
					}
					// No sent or delivery intents are passed, so the "sent" toast that follows
					// shows whether or not the SMS goes out.
					smsManager.sendTextMessage(tel, null, dddyStr, null, null);
					Toast.makeText(SmsStopEngActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					dddyTV.setTextColor(Color.parseColor("#808080"));
					dddyCanSend = false;
					// The worker thread sleeps 20 seconds and then posts message 0 to unlock this
					// switch.
					new Thread(dddyRunnable).start();
				} else {
					Toast.makeText(SmsStopEngActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}else if(button.equals(zxmscheck)){
				String zxmsStr;
				if(zxmsCanSend){
					GpsState gpsState = new GpsState();
					gpsState.setId(id);
					String sb = getResources().getString(R.string.sms_zxms);
					if(isChecked){
						zxmsStr = "quickstop" +  gpsInfo.getPassWord();
						gpsState.setIscheckzxms("1");
					}else{
						zxmsStr = "noquickstop"+ gpsInfo.getPassWord();
						gpsState.setIscheckzxms("0");
					}
					smsManager.sendTextMessage(tel, null, zxmsStr, null, null);
					Toast.makeText(SmsStopEngActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					zxmsTV.setTextColor(Color.parseColor("#808080"));
					zxmsCanSend = false;
					new Thread(zxmsRunnable).start();
					// The quick-stop state is written only when the command was actually sent.
					gpsState.update(id);
				}else{
					Toast.makeText(SmsStopEngActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}
			// This runs after either switch is handled, including taps refused by the throttle.
			gpsState2.update(id); // 锁车/断油电
		}
	};
	/**
	 * Created in a field initializer on the main thread, so handleMessage runs there and may touch
	 * views. What 0 unlocks the lock switch, and what 1 unlocks the quick-stop switch.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dddyTV.setTextColor(Color.parseColor("#ffffff"));
				dddyCanSend = true;
				dddycheck.setClickable(true);
				break;
			case 1:
				zxmsCanSend = true;
				zxmsTV.setTextColor(Color.parseColor("#ffffff"));
				zxmscheck.setClickable(true);
				break;
			}
		}
	};
	/**
	 * An interrupted sleep is only logged; the unlock message is still posted.
	 */
	Runnable dddyRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	};
	Runnable zxmsRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	};
}
