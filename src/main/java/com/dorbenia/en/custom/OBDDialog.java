/*
 * Dialog that sends one of three OBD commands by SMS to the tracker whose GpsInfo row has the
 * given id, and logs each send. onCreate builds the views, loads the row and picks the phone
 * number, then attaches one click listener to the three command labels and the close button. A
 * click sends "Obdii" plus the password and code 0, 1 or 2, greys the label and saves an
 * OpertionInfotwo row. It also starts a 20-second thread that messages handler to re-enable that
 * label. The three canSend flags are read and written only in the click listener and in
 * handleMessage.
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

import org.litepal.crud.DataSupport;

public class OBDDialog extends BaseDialog {

	private Button button;
	private TextView obd_dialog_closeobdtv;
	private TextView obd_dialog_dctv;
	private TextView obd_dialog_signaltv;

	/**
	 * Each flag blocks a repeat send of its command until handler gets the matching message. True
	 * means sending is allowed.
	 */
	private boolean closeCanSend = true;
	private boolean dcCanSend = true;
	private boolean signalCanSend = true;

	/**
	 * Primary key of the GpsInfo row, also stored as gpsid on each saved operation.
	 */
	private long id;
	private GpsInfo gpsInfo;
	private String tel;
	private SmsManager smsManager;

	public OBDDialog(Context context, long id) {
		super(context);
		this.mContext = context;
		this.id = id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDialog = this;
		// initView must run before initEvents, which attaches listeners to the views it finds.
		// initData must run before any click, since clicks read gpsInfo, tel and smsManager.
		initView();
		initData();
		initEvents();
	}

	@Override
	public void initView() {
		setContentView(R.layout.obd_dialog);
		button = (Button) findViewById(R.id.obd_dialog_close_button);
		obd_dialog_closeobdtv = (TextView) findViewById(R.id.obd_dialog_closeobdtv);
		obd_dialog_dctv = (TextView) findViewById(R.id.obd_dialog_dctv);
		obd_dialog_signaltv = (TextView) findViewById(R.id.obd_dialog_signaltv);
	}

	@Override
	public void iSocketResponse(String jsonData) {

	}

	@Override
	public void initData() {
		this.gpsInfo = DataSupport.find(GpsInfo.class, id);
		// Uses the second number only when isUseCard2 is exactly "2". Null or any other value
		// falls back to tel1.
		if (gpsInfo.getIsUseCard2() != null
				&& gpsInfo.getIsUseCard2().equals("2")) {
			tel = gpsInfo.getTel2();
		} else {
			tel = gpsInfo.getTel1();
		}
		smsManager = SmsManager.getDefault();
	}

	@Override
	public void initEvents() {
		button.setOnClickListener(mOnClickListener);
		obd_dialog_closeobdtv.setOnClickListener(mOnClickListener);
		obd_dialog_dctv.setOnClickListener(mOnClickListener);
		obd_dialog_signaltv.setOnClickListener(mOnClickListener);
	}

	private android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// These are separate ifs rather than else-ifs, but a given view matches at most one of
			// them.
			if (v.equals(button)) {
				mDialog.dismiss();
			}
			if (v.equals(obd_dialog_closeobdtv)) {
				if (closeCanSend) {
					String opertionName = mContext.getResources().getString(
							R.string.sms_sjxm);
					// With a password of 1234 this sends "Obdii1234 0". The log line masks the
					// password.
					String sms = "Obdii" + gpsInfo.getPassWord() + " 0";
					Log.i("mc3", "Obdii****** 0");
					// No sent or delivery intents are passed, so nothing here learns whether
					// delivery succeeded. The saved operation status is always the sms_sus string.
					smsManager.sendTextMessage(tel, null, sms, null, null);
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.sms_position_issend),
							Toast.LENGTH_LONG).show();
					obd_dialog_closeobdtv.setTextColor(Color
							.parseColor("#808080"));
					// Cleared before the timer starts, so a second tap within 20 seconds takes the
					// else branch and only shows the too-fast toast.
					closeCanSend = false;
					setOpertion(opertionName);
					new Thread(sjxmRunnable).start();
				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.sms_position_tofast),
							Toast.LENGTH_LONG).show();
				}
			}
			if (v.equals(obd_dialog_dctv)) {
				if (dcCanSend) {
					String opertionName = mContext.getResources().getString(
							R.string.sms_zdxm);
					String sms = "Obdii" + gpsInfo.getPassWord() + " 1";
					Log.i("mc3", "Obdii****** 1");
					smsManager.sendTextMessage(tel, null, sms, null, null);
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.sms_position_issend),
							Toast.LENGTH_LONG).show();
					obd_dialog_dctv.setTextColor(Color.parseColor("#808080"));
					dcCanSend = false;
					setOpertion(opertionName);
					new Thread(zdxmRunnable).start();
				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.sms_position_tofast),
							Toast.LENGTH_LONG).show();
				}
			}
			if (v.equals(obd_dialog_signaltv)) {
				if (signalCanSend) {
					String opertionName = mContext.getResources().getString(
							R.string.sms_zdxm1);
					String sms = "Obdii" + gpsInfo.getPassWord() + " 2";
					Log.i("mc3", "Obdii****** 2");
					smsManager.sendTextMessage(tel, null, sms, null, null);
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.sms_position_issend),
							Toast.LENGTH_LONG).show();
					obd_dialog_signaltv.setTextColor(Color
							.parseColor("#808080"));
					signalCanSend = false;
					setOpertion(opertionName);
					new Thread(sdzdxmmsRunnable).start();
				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.sms_position_tofast),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	public void setOpertion(String opertion) {
		OpertionInfotwo opertionInfo = new OpertionInfotwo();
		opertionInfo.setOpertionName(opertion);
		opertionInfo.setOpertionStatus(mContext.getResources().getString(
				R.string.sms_sus));
		opertionInfo.setGpsid(id);
		opertionInfo.save();
	}

	/**
	 * Same as the one-argument form, but stores the caller's result instead of the sms_sus string.
	 */
	public void setOpertion(String opertion, String result) {
		OpertionInfotwo opertionInfo = new OpertionInfotwo();
		opertionInfo.setOpertionName(opertion);
		opertionInfo.setOpertionStatus(result);
		opertionInfo.setGpsid(id);
		opertionInfo.save();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes match the timers: 3 for the signal label, 2 for dctv and 1 for
			// closeobdtv. Each restores black text and re-allows its send.
			switch (msg.what) {
			case 3:
				obd_dialog_signaltv
						.setTextColor(Color.parseColor("#000000"));
				signalCanSend = true;
				break;
			case 2:
				obd_dialog_dctv.setTextColor(Color.parseColor("#000000"));
				dcCanSend = true;
				break;
			case 1:
				obd_dialog_closeobdtv.setTextColor(Color
						.parseColor("#000000"));
				closeCanSend = true;
				break;
			}

		};
	};
	Runnable sdzdxmmsRunnable = new Runnable() { // 20秒后恢复可发送
		@Override
		public void run() {
			try {
				// Sleeps 20000 ms. An interrupt only prints the trace, so message 3 is still sent
				// and the label is re-enabled early.
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(3);
		}
	};
	Runnable zdxmRunnable = new Runnable() { // 20秒后恢复可发送
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Message 2 reaches handler on its Looper thread, so dcCanSend is reset there rather
			// than on this worker thread.
			handler.sendEmptyMessage(2);
		}
	};
	Runnable sjxmRunnable = new Runnable() { // 20秒后恢复可发送
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Message 1 re-enables the closeobdtv label; an interrupted sleep still reaches this
			// line.
			handler.sendEmptyMessage(1);
		}
	};
}
