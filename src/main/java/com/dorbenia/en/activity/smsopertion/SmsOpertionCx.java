/*
 * Sends text-command SMS to a tracker's phone number and saves a local operation record for each
 * command sent. initdata loads the GpsInfo row and picks the number and model, initview hides the
 * OBD and photo rows for models outside fixed lists, and onClick builds each message as a keyword,
 * then the device password, then optional arguments. Each command has a CanSend flag that blocks
 * repeats. On send the flag is cleared and the control is greyed or disabled. A background thread
 * sleeps 20 seconds and then posts a what code from 1 to 8, and the handler turns that code back
 * into re-enabling the matching control on the main thread.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.OpertionInfotwo;

import org.litepal.crud.DataSupport;

public class SmsOpertionCx extends Activity implements OnClickListener{

	private ImageButton topleftButton;
	/*话费查询*/
	private TextView hfcxTV;
	private RelativeLayout hfcx_layout;
	private EditText hfcxedit1,hfcxedit2;
	/**
	 * Tracks whether the balance panel is expanded; the Java default of false means the first tap
	 * sets it VISIBLE.
	 */
	private boolean hfcxStatus;
	private ImageButton Sms_opertion_sz_hfcx_send;
	/*查询状态*/
	private TextView ztcxTV;
	/*查询IMEI*/
	private TextView imeicxTV;
	/*查询obd*/
	private TextView qqobdTV;
	private RelativeLayout qqobdlayout;
	/*查看图像*/
	private TextView cksjtxTV;
	private RelativeLayout cksjtxlayout;
	
	/*地址查询*/
	private TextView wzdlwzcxTV;
	
	private TextView dsfdxzfTV;
	private ImageView dsfdxzfIV;
	private RelativeLayout dsfdxzflayout;
	private TextView dsfdxzfdh;
	private EditText dsfdxzfET;
	private ImageButton dsfdxzfsend;
	/**
	 * Same toggle rule as hfcxStatus, but for the forwarding panel, which also flips its arrow
	 * icon.
	 */
	private boolean dsfdxzfStatus=false;
	
	private TextView qxdsfdxzfTV;
	
	private GpsInfo gpsInfo;
	private int id;
	/**
	 * tel is the number every command is sent to, and model decides which rows initview hides.
	 * unknowntype holds the localized string that model is compared with.
	 */
	private String tel,model,unknowntype;
	private SmsManager smsManager;
	private String result;
	/**
	 * One cooldown flag per command. true means a new SMS may go out; a send sets it false, and
	 * only the handler message with the matching code sets it back.
	 */
	private boolean hfcxCanSend=true, ztcxCanSend=true,imeicxCanSend=true,qqobdCanSend=true,
			cksjtxCanSend=true,wzdlwzcxCanSend=true,dsfdxzfCanSend=true,qxdsfdxzfCanSend=true;
	
	/**
	 * This handler is built as a field while the activity is constructed on the main thread, so
	 * handleMessage runs there and may change views that the worker threads must not touch.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// The codes map to commands: 1 balance, 2 status, 3 IMEI, 4 OBD, 5 photo, 6 address, 7
			// forward, 8 cancel forward. Code 1 re-enables both balance fields, and code 7
			// restores the label colour and the speed field.
			switch (msg.what) {
			case 1:
				hfcxedit1.setEnabled(true);
				hfcxedit2.setEnabled(true);
				hfcxCanSend=true;
				break;
			case 2:
				ztcxTV.setTextColor(Color.parseColor("#ffffff"));
				ztcxCanSend=true;
				break;
			case 3:
				imeicxTV.setTextColor(Color.parseColor("#ffffff"));
				imeicxCanSend=true;
				break;
			case 4:
				qqobdTV.setTextColor(Color.parseColor("#ffffff"));
				qqobdCanSend=true;
				break;
			case 5:
				cksjtxTV.setTextColor(Color.parseColor("#ffffff"));
				cksjtxCanSend=true;
				break;
			case 6:
				wzdlwzcxTV.setTextColor(Color.parseColor("#ffffff"));
				wzdlwzcxCanSend=true;
				break;
			case 7:
				dsfdxzfdh.setTextColor(Color.parseColor("#ffffff"));
				dsfdxzfET.setEnabled(true);
				dsfdxzfCanSend=true;
				break;
			case 8:
				qxdsfdxzfTV.setTextColor(Color.parseColor("#ffffff"));
				qxdsfdxzfCanSend=true;
				break;

			default:
				break;
			}
		}
	};
	/**
	 * All eight runnables follow one pattern: each runs on a new Thread per send, sleeps 20000 ms
	 * and then posts its code. If the sleep is interrupted it ends early, and the message is still
	 * sent at once.
	 */
	Runnable qxdsfdxzfRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(8);
		}
	};
	Runnable dsfdxzfRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(7);
		}
		
	};
	Runnable wzdlwzcxRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(6);
		}
	};
	Runnable cksjtxRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(5);
		}
	};
	Runnable qqobdRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(4);
		}
	};
	Runnable imeicxRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(3);
		}
	};
	Runnable ztcxRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);
		}
	};
	Runnable hfcxRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_opertion_cx);
		
		// initdata has to run before initview, because initview reads model, which initdata sets;
		// calling them the other way round would throw when model.equals is called.
		initdata();
		initview();
		initevent();
		result=getResources().getString(R.string.sms_sus);
	}

	private void initdata() {
		
		// Read as an int with a default of 1, which matches the int extra that SmsOpertion puts.
		id=getIntent().getIntExtra("id", 1);
		Log.i("mc3", id+"id");
		gpsInfo=DataSupport.find(GpsInfo.class, id);
		//判断副卡
		if (gpsInfo.getIsUseCard2()!=null && gpsInfo.getIsUseCard2().equals("2")) {
			tel=gpsInfo.getTel2();
		}else {
			tel=gpsInfo.getTel1();
		}
		smsManager=SmsManager.getDefault();
		model=gpsInfo.getModel();
		unknowntype=getResources().getString(R.string.model_unknown);
	}

	private void initevent() {
		
		topleftButton.setOnClickListener(this);
		hfcxTV.setOnClickListener(this);
		ztcxTV.setOnClickListener(this);
		imeicxTV.setOnClickListener(this);
		qqobdTV.setOnClickListener(this);
		cksjtxTV.setOnClickListener(this);
		wzdlwzcxTV.setOnClickListener(this);
		dsfdxzfTV.setOnClickListener(this);
		qxdsfdxzfTV.setOnClickListener(this);
		
		dsfdxzfsend.setOnClickListener(this);
		Sms_opertion_sz_hfcx_send.setOnClickListener(this);
	}

	private void initview() {
		
		topleftButton=(ImageButton) findViewById(R.id.Sms_opertion_cx_topleftBTN);
		hfcxTV=(TextView) findViewById(R.id.sms_opertion_cx_hfcxtv);
		hfcx_layout=(RelativeLayout) findViewById(R.id.hfcx_layout);
		hfcxedit1=(EditText) findViewById(R.id.hfcxedit1);
		hfcxedit2=(EditText) findViewById(R.id.hfcxedit2);
		Sms_opertion_sz_hfcx_send=(ImageButton) findViewById(R.id.Sms_opertion_sz_hfcx_send);
		
		ztcxTV=(TextView) findViewById(R.id.sms_opertion_cx_ztcxtv);
		
		imeicxTV=(TextView) findViewById(R.id.sms_opertion_cx_imeicxtv);
		
		qqobdTV=(TextView) findViewById(R.id.sms_opertion_cx_qqobdtv);
		qqobdlayout=(RelativeLayout) findViewById(R.id.qqobdlayout);
		
		cksjtxTV=(TextView) findViewById(R.id.sms_opertion_cx_cksjtxtv);
		cksjtxlayout=(RelativeLayout) findViewById(R.id.cksjtxlayout);
		
		wzdlwzcxTV=(TextView) findViewById(R.id.sms_opertion_cx_wzdlwzcxtv);
		
		dsfdxzfTV=(TextView) findViewById(R.id.sms_opertion_cx_dsfdxzftv);
		dsfdxzfIV=(ImageView) findViewById(R.id.sms_opertion_cx_dsfdxzfiv);
		dsfdxzflayout=(RelativeLayout) findViewById(R.id.dsfdxzflayout);
		dsfdxzfdh=(TextView) findViewById(R.id.dsfdxzfdh);
		dsfdxzfET=(EditText) findViewById(R.id.dsfdxzfedit1);
		dsfdxzfsend=(ImageButton) findViewById(R.id.Sms_opertion_cx_dsfdxzf_send);
		
		qxdsfdxzfTV=(TextView) findViewById(R.id.sms_opertion_cx_qxdsfdxzftv);
		
		// The non-short-circuit & still runs all three equals calls. The OBD row stays only for
		// "306", "107" or the unknown-model string; for example, "105" hides it.
		if (!model.equals("306")&!model.equals("107")&!model.equals(unknowntype)) {
			qqobdlayout.setVisibility(View.GONE);
		}
		// The photo row stays for "105", "106", "107" or the unknown-model string, so model "105"
		// keeps the photo row while losing the OBD row.
		if (!model.equals("105")&!model.equals("107")&!model.equals("106")&!model.equals(unknowntype)) {
			cksjtxlayout.setVisibility(View.GONE);
		}
	}

	/**
	 * These are separate ifs rather than else-ifs, so after finish() the method keeps testing the
	 * remaining branches. Since each branch compares against a different view, none of them
	 * matches.
	 */
	public void onClick(View v) {
		
		if (v.equals(topleftButton)) {
			finish();
		}
		if (v.equals(dsfdxzfTV)) {
			if (dsfdxzfStatus==true) {
				dsfdxzfStatus=false;
				dsfdxzfIV.setImageResource(R.drawable.base_icon_arrow_left);
				dsfdxzflayout.setVisibility(View.GONE);
			}else {
				dsfdxzfStatus=true;
				dsfdxzfIV.setImageResource(R.drawable.base_icon_arrow_down);
				dsfdxzflayout.setVisibility(View.VISIBLE);
			}
		}
		
		if (v.equals(hfcxTV)) {
			if (hfcxStatus==true) {
				hfcxStatus=false;
				hfcx_layout.setVisibility(View.GONE);
			}else {
				hfcxStatus=true;
				hfcx_layout.setVisibility(View.VISIBLE);
			}
		}
		
		if (v.equals(Sms_opertion_sz_hfcx_send)) {
			if (hfcxCanSend) {
				// With password 123456 and fields A and B, the message is "balance123456 A B".
				// Empty fields still leave both spaces in place.
				String msg="balance"+gpsInfo.getPassWord()+" "+hfcxedit1.getText().toString()+" "
						+hfcxedit2.getText().toString();
				//短信正在发送
				smsManager.sendTextMessage(tel, null, msg, null, null);
				Toast.makeText(SmsOpertionCx.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				// Disabling the fields stands in for the greyed text used by the other commands,
				// until handler code 1 re-enables them.
				hfcxedit1.setEnabled(false);
				hfcxedit2.setEnabled(false);
				hfcxCanSend=false;
				setOpertion(getResources().getString(R.string.sms_hfcx));
				new Thread(hfcxRunnable).start();
			}else {
				Toast.makeText(SmsOpertionCx.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
		
		if (v.equals(ztcxTV)) {
			if (ztcxCanSend) {
				String msg="check"+gpsInfo.getPassWord();
				//短信正在发送
				smsManager.sendTextMessage(tel, null, msg, null, null);
				Toast.makeText(SmsOpertionCx.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				// Grey #808080 marks the cooldown; handler code 2 restores white #ffffff after 20
				// seconds.
				ztcxTV.setTextColor(Color.parseColor("#808080"));
				ztcxCanSend=false;
				setOpertion(getResources().getString(R.string.sms_ztcx));
				new Thread(ztcxRunnable).start();
			}else {
				Toast.makeText(SmsOpertionCx.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
		
		if (v.equals(imeicxTV)) {
			if (imeicxCanSend) {
				String msg="imei"+gpsInfo.getPassWord();
				//短信正在发送
				smsManager.sendTextMessage(tel, null, msg, null, null);
				Toast.makeText(SmsOpertionCx.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				imeicxTV.setTextColor(Color.parseColor("#808080"));
				imeicxCanSend=false;
				setOpertion(getResources().getString(R.string.sms_imeicx));
				new Thread(imeicxRunnable).start();
			}else {
				Toast.makeText(SmsOpertionCx.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
		
		if (v.equals(qqobdTV)) {
			if (qqobdCanSend) {
				String msg="obdmsg"+gpsInfo.getPassWord();
				//短信正在发送
				smsManager.sendTextMessage(tel, null, msg, null, null);
				Toast.makeText(SmsOpertionCx.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				qqobdTV.setTextColor(Color.parseColor("#808080"));
				qqobdCanSend=false;
				setOpertion(getResources().getString(R.string.sms_qqobd));
				new Thread(qqobdRunnable).start();
			}else {
				Toast.makeText(SmsOpertionCx.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
		
		if (v.equals(cksjtxTV)) {
			if (cksjtxCanSend) {
				String msg="photo"+gpsInfo.getPassWord();
				//短信正在发送
				smsManager.sendTextMessage(tel, null, msg, null, null);
				Toast.makeText(SmsOpertionCx.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				cksjtxTV.setTextColor(Color.parseColor("#808080"));
				cksjtxCanSend=false;
				setOpertion(getResources().getString(R.string.sms_cksjtx));
				new Thread(cksjtxRunnable).start();
			}else {
				Toast.makeText(SmsOpertionCx.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
		
		if (v.equals(wzdlwzcxTV)) {
			if (wzdlwzcxCanSend) {
				String msg="address"+gpsInfo.getPassWord();
				//短信正在发送
				smsManager.sendTextMessage(tel, null, msg, null, null);
				Toast.makeText(SmsOpertionCx.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				wzdlwzcxTV.setTextColor(Color.parseColor("#808080"));
				wzdlwzcxCanSend=false;
				setOpertion(getResources().getString(R.string.sms_wzdl));
				new Thread(wzdlwzcxRunnable).start();
			}else {
				Toast.makeText(SmsOpertionCx.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
		
		if (v.equals(dsfdxzfsend)) {
			if (dsfdxzfCanSend) {
				String speed=dsfdxzfET.getText().toString();
				Log.i("mc3", speed+"speed");
				// The speed text goes after a space, for example "Forward123456 60"; an empty
				// field sends "Forward123456 " with a trailing space.
				String msg="Forward"+gpsInfo.getPassWord()+" "+speed;
				//短信正在发送
				smsManager.sendTextMessage(tel, null, msg, null, null);
				Toast.makeText(SmsOpertionCx.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				dsfdxzfdh.setTextColor(Color.parseColor("#808080"));
				dsfdxzfET.setEnabled(false);
				dsfdxzfCanSend=false;
				// In this branch the thread starts before the record is saved. The record name
				// adds ":" and the field text, which matches what was sent, because the field is
				// only disabled and not cleared.
				new Thread(dsfdxzfRunnable).start();
				setOpertion(getResources().getString(R.string.sms_dsfdxzf)+":"+dsfdxzfET.getText().toString());
			}else {
				Toast.makeText(SmsOpertionCx.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
		
		if (v.equals(qxdsfdxzfTV)) {
			if (qxdsfdxzfCanSend) {
				String msg="noforward"+gpsInfo.getPassWord();
				//短信正在发送
				smsManager.sendTextMessage(tel, null, msg, null, null);
				Toast.makeText(SmsOpertionCx.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				qxdsfdxzfTV.setTextColor(Color.parseColor("#808080"));
				qxdsfdxzfCanSend=false;
				setOpertion(getResources().getString(R.string.sms_qxdsfdxzf));
				new Thread(qxdsfdxzfRunnable).start();
			}else {
				Toast.makeText(SmsOpertionCx.this,getResources().getString(R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/**
	 * Each call inserts a new OpertionInfotwo row through LitePal, holding the given name, the
	 * sms_sus status string and this record's id. Repeated sends of the same command add separate
	 * rows.
	 */
	public void setOpertion(String opertionName) {
		
		OpertionInfotwo opertionInfo=new OpertionInfotwo();
		opertionInfo.setOpertionName(opertionName);
		opertionInfo.setOpertionStatus(getResources().getString(R.string.sms_sus));
		opertionInfo.setGpsid(id);
		opertionInfo.save();
	}

}
