/*
 * Lets the user send two SMS commands to a tracker's phone number and then blocks each command for
 * 20 seconds. initdata loads a GpsInfo row with LitePal and chooses the destination number.
 * onClick builds the "load" or "noload" text from the stored password and sends it with
 * SmsManager. Each send clears a can-send flag, greys the control and starts a thread that sleeps
 * and then posts to handler. The handler runs on the main thread, restores the control and sets
 * the flag again.
 */
package com.dorbenia.en.activity.smsopertion;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.util.ActivityCollector;

import org.litepal.crud.DataSupport;

public class SmsUploadActivity extends Activity implements View.OnClickListener{

	private ImageButton topleftBTN;
	private ImageButton zdrqsend;
	private TextView qxscTV,zdrqscsjTV,zdrqrq;
	private EditText zdrqET;
	private String tel;
	private RelativeLayout zdrqscsjLayout;
	private ImageView zdrqscsjIV;
	private SmsManager smsManager;
	private GpsInfo gpsInfo;
	private long id;
	/**
	 * True while the time panel is expanded; each tap on zdrqscsjTV flips it together with the
	 * panel's visibility and the arrow icon.
	 */
	private boolean zdrqscsjStatus = false;
	private boolean zdrqCanSend = true,qxscCanSend = true;
	private String lng,lat;
	/**
	 * The handler is built during activity construction on the main thread, so handleMessage can
	 * touch views; what 0 restores the time-send controls and what 1 restores the cancel control.
	 */
	Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				zdrqrq.setTextColor(Color.parseColor("#ffffff"));
				zdrqET.setEnabled(true);
				zdrqCanSend = true;
				break;
			case 1:
				qxscTV.setTextColor(Color.parseColor("#ffffff"));
				qxscCanSend = true;
				break;

			}
		};
	};
	
	Runnable zdrqRunnable =new Runnable() {
		public void run() {
			try {
				// An interrupt only logs and still posts, so the controls would come back early
				// rather than never.
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	};
	
	Runnable qxscRunnable =new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Mirrors zdrqRunnable but posts 1, which re-enables only the cancel control.
			handler.sendEmptyMessage(1);
			
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_smsupload);
		ActivityCollector.addActivity(this);
		// initdata runs first; if it calls finish(), onCreate still goes on through initview and
		// initevent, because finish only schedules the close.
		initdata();
		initview();
		initevent();
	}

	private void initview() {
		topleftBTN = (ImageButton) findViewById(R.id.smsupload_back_button);
		zdrqscsjTV = (TextView) findViewById(R.id.sms_opertion_dw_zdrqscsjtv);
		zdrqscsjLayout = (RelativeLayout) findViewById(R.id.zdrqscsjlayout);
		zdrqscsjIV = (ImageView) findViewById(R.id.sms_opertion_dw_zdrqscsjiv);
		zdrqsend = (ImageButton) findViewById(R.id.Sms_opertion_dw_zdrqscsj_send);
		zdrqET = (EditText) findViewById(R.id.zdrqscsjedit1);
		zdrqrq = (TextView) findViewById(R.id.zdrqscsjsj);
		qxscTV = (TextView) findViewById(R.id.sms_opertion_dw_qxsctv);
	}

	private void initdata() {
		// When the "id" extra is missing, row 1 is loaded.
		id = (int) getIntent().getLongExtra("id", 1);
		Log.i("mc5", id+"idsms");
		gpsInfo = DataSupport.find(GpsInfo.class, id);
		
			
		// The card 2 number is used only when the flag is exactly "2"; null or any other value
		// falls back to tel1.
		if (gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")) {
			tel = gpsInfo.getTel2();
		} else {
			tel = gpsInfo.getTel1();
		}
		// A null or empty number closes the screen, so no command is sent without a destination.
		if(tel == null || tel.equals("")){
			Toast.makeText(this, getResources().getString(R.string.sms_no_tel), Toast.LENGTH_LONG).show();
			finish();
		}
		smsManager = SmsManager.getDefault();
	}
	
	private void initevent() {
		topleftBTN.setOnClickListener(this);
		zdrqscsjTV.setOnClickListener(this);
		zdrqsend.setOnClickListener(this);
		qxscTV.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		if(v.equals(topleftBTN)){
			finish();
		}else if(v.equals(zdrqscsjTV)){
			if(zdrqscsjStatus){
				zdrqscsjStatus = false;
				zdrqscsjLayout.setVisibility(View.GONE);
				zdrqscsjIV.setImageResource(R.drawable.base_icon_arrow_left);
			}else{
				zdrqscsjStatus = true;
				zdrqscsjLayout.setVisibility(View.VISIBLE);
				zdrqscsjIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}else if(v.equals(zdrqsend)){
			if(zdrqCanSend){
				String time = zdrqET.getText().toString();
				Log.i("mc3", time+"time");
				// The time text is sent unchecked after one space, e.g. password "1234" and text
				// "30" give "load1234 30"; empty text gives "load1234 ".
				String sendMsg =   "load"+gpsInfo.getPassWord() +" "+time;
				// No sent or delivery intents are passed, so the toast confirms only that the
				// message was handed off, not that it arrived.
				smsManager.sendTextMessage(tel, null, sendMsg, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				zdrqrq.setTextColor(Color.parseColor("#808080"));
				zdrqET.setEnabled(false);
				zdrqCanSend = false;
				// A new thread starts for each accepted tap; the cleared flag stops a second one
				// until handler case 0 runs.
				new Thread(zdrqRunnable).start();
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(v.equals(qxscTV)){
			if(qxscCanSend){
				// No space follows "noload", e.g. password "1234" gives "noload1234".
				String sendMsg =   "noload" +gpsInfo.getPassWord();	
				smsManager.sendTextMessage(tel, null, sendMsg, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				qxscTV.setTextColor(Color.parseColor("#808080"));
				qxscCanSend = false;
				new Thread(qxscRunnable).start();
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		
	}

}
