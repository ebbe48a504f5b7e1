/*
 * Lets the user send one of four SMS commands, labelled TCP ACK, TCP NO ACK, UDP ACK and UDP NO
 * ACK, to a stored device's active phone number. Each command has its own 20-second cooldown. A
 * send greys that command's text, clears its flag, saves an operation record and starts a thread.
 * The thread sleeps, then posts a code from 0 to 3, and the handler uses that code to restore the
 * matching text and flag. initData loads the device row by id and picks tel1 or tel2 from its card
 * flag.
 */
package com.dorbenia.en.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.OpertionInfotwo;
import com.dorbenia.en.util.AlertIntentUtils;

import org.litepal.crud.DataSupport;

public class TcpDialog extends BaseDialog {

	private Button button;
	private TextView tcpack;
	private TextView tcpnoack;
	private TextView udpack;
	private TextView udpnoack;
	private String tel;
	private GpsInfo gpsInfo;
	private AlertIntentUtils mAlertIntentUtils;
	private SmsManager smsManager;
	/**
	 * One flag per command. It is false while that command's cooldown runs and becomes true again
	 * when the handler receives its code.
	 */
	private boolean tcpackCanSend = true;
	private boolean tcpnoackCanSend = true;
	private boolean udpackCanSend = true;
	private boolean udpnoackCanSend = true;
	private String opertionName;
	
	/**
	 * Database id of the GpsInfo row, also stored as gpsid in each operation record.
	 */
	private long id;
	public TcpDialog(Context context,long id) {
		super(context);
		this.mContext = context;
		this.id = id;
		mAlertIntentUtils = new AlertIntentUtils(mContext);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mDialog is set first so the close button can dismiss. The views must exist before
        // initEvents attaches listeners to them.
        mDialog = this;
    	initView();
    	initData();
    	initEvents();
	}

	@Override
	public void initView() {
		setContentView(R.layout.tcp_dialog);
		button = (Button) findViewById(R.id.tcp_dialog_close);
		tcpack = (TextView) findViewById(R.id.tcp_dialog_tcpack);
		tcpnoack = (TextView) findViewById(R.id.tcp_dialog_tcpnoack);
		udpack = (TextView) findViewById(R.id.tcp_dialog_udpack);
		udpnoack = (TextView) findViewById(R.id.tcp_dialog_udpnoack);
	}

	@Override
	public void initData() {
		gpsInfo = DataSupport.find(GpsInfo.class, id);
		// Only "2" selects the second number. A null flag or any other value uses tel1.
		if (gpsInfo.getIsUseCard2() != null&&gpsInfo.getIsUseCard2().equals("2")) {
			tel = gpsInfo.getTel2();
		}else {
			tel = gpsInfo.getTel1();
		}
		smsManager = SmsManager.getDefault();
		opertionName = mContext.getResources().getString(R.string.sms_tcp);
	}

	@Override
	public void initEvents() {
		button.setOnClickListener(mOnClickListener);
		tcpack.setOnClickListener(mOnClickListener);
		tcpnoack.setOnClickListener(mOnClickListener);
		udpack.setOnClickListener(mOnClickListener);
		udpnoack.setOnClickListener(mOnClickListener);
	}

	@Override
	public void iSocketResponse(String resp) {
		
	}
	
	/**
	 * A single listener serves all five views. Each tapped view matches exactly one branch.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.equals(button)) {
				mDialog.dismiss();
			}
			if (v.equals(tcpack)) {
				if (tcpackCanSend) {
					// The body is "gprs", the record's password, then two flags. The second field
					// is 0 for ACK and 1 for NO ACK, and the third is 0 for TCP and 1 for UDP. For
					// example, UDP ACK ends in ",0,1".
					String tcpackData = "gprs"+gpsInfo.getPassWord()+",0,0";
					Log.i("mc3", tcpackData);
					// No sent or delivery intents are passed, so the toast and the saved record
					// only show that the message was handed to SmsManager.
					smsManager.sendTextMessage(tel, null, tcpackData, null, null);
					// A toast duration of 1 equals LENGTH_LONG. A tap during the cooldown only
					// shows the too-fast toast.
					Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_issend),1).show();
					tcpack.setTextColor(Color.parseColor("#808080"));
					tcpackCanSend = false;
					// The history entry is the localized sms_tcp prefix followed by the command
					// label.
					setOpertion(opertionName + "TCP ACK");
					new Thread(tcpackRunnable).start();
				} else {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_tofast),1).show();
				}
			}
			if (v.equals(tcpnoack)) {
				if (tcpnoackCanSend) {
					String tcpnoackData = "gprs"+gpsInfo.getPassWord()+",1,0";
					Log.i("mc3", tcpnoackData);
					smsManager.sendTextMessage(tel, null, tcpnoackData, null, null);
					Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_issend),1).show();
					tcpnoack.setTextColor(Color.parseColor("#808080"));
					tcpnoackCanSend = false;
					setOpertion(opertionName + "TCP NO ACK");
					new Thread(tcpnoackRunnable).start();
				} else {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_tofast),1).show();
				}
			}
			if (v.equals(udpack)) {
				if (udpackCanSend) {
					String udpackData = "gprs"+gpsInfo.getPassWord()+",0,1";
					Log.i("mc3", udpackData);
					smsManager.sendTextMessage(tel, null, udpackData, null, null);
					Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_issend),1).show();
					udpack.setTextColor(Color.parseColor("#808080"));
					udpackCanSend = false;
					setOpertion(opertionName + "UDP ACK");
					new Thread(udpackRunnable).start();
				} else {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_tofast),1).show();
				}
			}
			if (v.equals(udpnoack)) {
				if (udpnoackCanSend) {
					String udpnoackData = "gprs"+gpsInfo.getPassWord()+",1,1";
					Log.i("mc3",udpnoackData);
					smsManager.sendTextMessage(tel, null, udpnoackData, null, null);
					Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_issend),1).show();
					udpnoack.setTextColor(Color.parseColor("#808080"));
					udpnoackCanSend = false;
					setOpertion(opertionName + "UDP NO ACK");
					new Thread(udpnoackRunnable).start();
				} else {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_tofast),1).show();
				}
			}
			
		}
	};
	
	/**
	 * Created with the dialog object, so handleMessage runs on the constructing thread's looper.
	 * This lets the sleeping threads hand the colour and flag reset back to that thread. Codes 0,
	 * 1, 2 and 3 map to TCP ACK, TCP NO ACK, UDP ACK and UDP NO ACK.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tcpack.setTextColor(Color.parseColor("#000000"));
				tcpackCanSend = true;
				break;
			case 1:
				tcpnoack.setTextColor(Color.parseColor("#000000"));
				tcpnoackCanSend = true;
				break;
			case 2:
				udpack.setTextColor(Color.parseColor("#000000"));
				udpackCanSend = true;
				break;
			case 3:
				udpnoack.setTextColor(Color.parseColor("#000000"));
				udpnoackCanSend = true;
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Each runnable sleeps 20000 ms, then posts its code. An interruption prints the trace and
	 * posts at once, ending the cooldown early.
	 */
	Runnable udpnoackRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(3);
		}
	};
	
	Runnable udpackRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);
		}
	};
	
	Runnable tcpnoackRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	};
	
	Runnable tcpackRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	};
	
	/**
	 * Saves one history row with the given label, the sms_sus status string and this dialog's
	 * device id.
	 */
	public void setOpertion(String content) {
		OpertionInfotwo info = new OpertionInfotwo();
		info.setOpertionName(content);
		info.setOpertionStatus(mContext.getResources().getString(R.string.sms_sus));
		info.setGpsid(id);
		info.save();
	}
	

}
