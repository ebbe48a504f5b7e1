/*
 * Sends location-tracking SMS commands to the tracker picked by the "id" intent extra. The
 * commands are a one-off fix, a timed fix with a count, a timed fix without a count, a
 * distance-based fix and a cancel. Tapping a header shows or hides its section. Each send builds
 * its command text from the inputs and sends it, then greys out and disables those inputs. It also
 * starts a 20-second thread that posts a code to handler, and handler restores that command's
 * controls. initdata runs before initview because the unit list that both spinners share is filled
 * in initdata.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.util.ActivityCollector;
import com.dorbenia.en.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SmsTrackActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Row id of the GpsInfo device; it is 1 when the intent carries no "id" extra, and the long is
	 * narrowed to int.
	 */
	private int id;
	private GpsInfo gpsInfo;
	private ImageButton topleftBTN;//顶部左边返回按钮
	private TextView singal_track;
	private TextView		xsxcTV,		xsxcdwsj,	xsxcdwcs	,xsbxcTV,	xsbxcdwsj,	xjTV,	xjdwjl,	qxdcTV;
	private RelativeLayout xsxcLayout, xsbxcLayout,	xjdwLayout;
	private ImageView 	xsxcIV,		xsbxcIV,	xjIV	;
	private ImageButton xsxcsend,	xsbxcsend,	xjsend;
	private EditText					xsxcsjET,	xsxccsET,	xsbxcsjET,	xjET;
	private Spinner					xsxcdwspinner, xsbxcdwspinner;
	private SmsManager smsManager;
	/**
	 * One throttle flag per command. Each is cleared when its command is sent and set again by
	 * handler 20 seconds later.
	 */
	private boolean dcdwCanSend = true;
	/**
	 * The xsxc, xsbxc and xj status flags hold whether their section is expanded; each header tap
	 * flips the flag, the visibility and the arrow icon.
	 */
	private boolean xsxcStatus = false;// true 表示设置区域已展开
	private boolean xsxcCanSend = true;
	private boolean xsbxcCanSend = true;
	private boolean xjdwCanSend = true;
	private boolean qxdcdwCanSend = true;
	private String tel;
	private String lat,lng;
	private ArrayAdapter<SpinnerItem> xsxcdwAdapter;
	/**
	 * Holds the three time-unit items; the value of the selected item is placed into the fix
	 * command text.
	 */
	private List<SpinnerItem> xsxcdwList = new ArrayList<SpinnerItem>();
	private boolean xsbxcStatus = false;
	private boolean xjStatus = false;
	private boolean dsdcccStatus = false;
	private boolean bxcsccStatus = false;
	private boolean zdrqscsjStatus = false;
	
	/*
	 * 初始化activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_smstrack);
		ActivityCollector.addActivity(this);
		initdata();
		initview();
		initevent();
	}
	/*
	 * 初始化activity控件
	 */
	private void initview() {
		topleftBTN = (ImageButton) this.findViewById(R.id.smstrack_back_button);
		singal_track = (TextView)this.findViewById(R.id.singal_track);
		xsxcTV = (TextView) this.findViewById(R.id.sms_opertion_dw_xsxcdwtv);
		xsxcLayout = (RelativeLayout) this.findViewById(R.id.xsxcdwlayout);
		xsxcIV = (ImageView) this.findViewById(R.id.sms_opertion_dw_xsxcdwiv);
		xsxcsend = (ImageButton) this.findViewById(R.id.Sms_opertion_dw_xsxcdw_send);
		xsxcsjET = (EditText) this.findViewById(R.id.xsxcdwedit1);
		xsxccsET = (EditText) this.findViewById(R.id.xsxcdwedit2);
		xsxcdwsj = (TextView) this.findViewById(R.id.xsxcdwsj);
		xsxcdwcs = (TextView) this.findViewById(R.id.xsxcdwcs);
		xsxcdwspinner = (Spinner) this.findViewById(R.id.xsxcdwspinner);
		// One adapter over xsxcdwList feeds both unit spinners, so they always list the same
		// units.
		xsxcdwAdapter = new ArrayAdapter<SpinnerItem>(SmsTrackActivity.this,R.layout.spinner_item2,xsxcdwList);
		xsxcdwspinner.setAdapter(xsxcdwAdapter);
		
		xsbxcTV = (TextView) this.findViewById(R.id.sms_opertion_dw_xsbxcdwtv);
		xsbxcLayout = (RelativeLayout) this.findViewById(R.id.xsbxcdwlayout);
		xsbxcIV = (ImageView) this.findViewById(R.id.sms_opertion_dw_xsbxcdwiv);
		xsbxcsend = (ImageButton) this.findViewById(R.id.Sms_opertion_dw_xsbxcdw_send);
		xsbxcsjET = (EditText) this.findViewById(R.id.xsbxcdwedit1);
		xsbxcdwsj = (TextView) this.findViewById(R.id.xsbxcdwsj);
		xsbxcdwspinner = (Spinner) this.findViewById(R.id.xsbxcdwspinner);
		xsbxcdwspinner.setAdapter(xsxcdwAdapter);
		
		xjTV = (TextView) this.findViewById(R.id.sms_opertion_dw_xjdwtv);
		xjdwjl = (TextView) this.findViewById(R.id.xjdwjl);
		xjdwLayout = (RelativeLayout) this.findViewById(R.id.xjdwlayout);
		xjIV = (ImageView) this.findViewById(R.id.sms_opertion_dw_xjdwiv);
		xjsend = (ImageButton) this.findViewById(R.id.Sms_opertion_dw_xjdw_send);
		xjET = (EditText) this.findViewById(R.id.xjdwedit1);
		
		qxdcTV = (TextView) this.findViewById(R.id.sms_opertion_dw_qxdcdwtv);
		
	}
	/*
	 * 初始化activity的数据变量
	 */
	private void initdata() {
		Intent intent = getIntent();
		id = (int)intent.getLongExtra("id", 1);
		Log.i("mc5", id+"idsms");
		gpsInfo = DataSupport.find(GpsInfo.class, id);// 根据id得到当前设备对象
		
		// Only isUseCard2 equal to "2" selects tel2; null or any other value uses tel1.
		if (gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")) // 默认是使用card1
			tel = gpsInfo.getTel2();
		else
			tel = gpsInfo.getTel1();
		
		// A missing or empty number on the chosen card is kept as empty, and no command is sent.
		if (tel == null || tel.equals("")) {
			// A missing number becomes "" rather than closing the screen, so onClick can refuse
			// each send with a toast while headers and back still work.
			tel = "";
		}
		smsManager = SmsManager.getDefault();
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		// Three unit entries are added in this order, so the first one, with "1" and "s", is the
		// default spinner selection.
		xsxcdwList.add(new SpinnerItem("1","s"));
		xsxcdwList.add(new SpinnerItem("2","m"));
		xsxcdwList.add(new SpinnerItem("3","h"));
	}
	/*
	 * 给控件绑定事件监听器
	 */
	private void initevent() {
		topleftBTN.setOnClickListener(this);
		singal_track.setOnClickListener(this);
		xsxcTV.setOnClickListener(this);
		xsxcsend.setOnClickListener(this);
		xsbxcTV.setOnClickListener(this);
		xsbxcsend.setOnClickListener(this);
		xjTV.setOnClickListener(this);
		xjsend.setOnClickListener(this);
		qxdcTV.setOnClickListener(this);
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
		// Only the five send actions are blocked when there is no number; the back button and
		// section headers still work.
		if (tel.equals("") && (view.equals(singal_track) || view.equals(xsxcsend) || view.equals(xsbxcsend)
				|| view.equals(xjsend) || view.equals(qxdcTV))) {
			Toast.makeText(this, getResources().getString(R.string.sms_no_tel), Toast.LENGTH_LONG).show();
			return;
		}
		if (view.equals(topleftBTN)) {
			finish();
		} else if(view.equals(singal_track)){
			if (dcdwCanSend) {
				// Fixed one-off command; with password "123456" it becomes "fih520p078g026025".
				String fixStr = "fix" + "030" + "s001" + "n" + gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, fixStr, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				singal_track.setTextColor(Color.parseColor("#808080")); // 在还可以发送之前，字体暗化
				dcdwCanSend = false;
				new Thread(dcdwRunnable).start();
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(xsxcTV)){
			if (xsxcStatus) {
				xsxcStatus = false;
				xsxcLayout.setVisibility(View.GONE);
				xsxcIV.setImageResource(R.drawable.base_icon_arrow_left);
			} else {
				xsxcStatus = true;
				xsxcLayout.setVisibility(View.VISIBLE);
				xsxcIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}else if(view.equals(xsxcsend)){
			if (xsxcCanSend) {
				StringBuilder fixStr = new StringBuilder();
				
				String sjStr = xsxcsjET.getText().toString();
				String csStr = xsxccsET.getText().toString();
				
				// Left-pads with zeros to three characters. "5" becomes "005" and empty input
				// becomes "000"; longer text is kept as is. Input is not checked for digits.
				while(sjStr.length() < 3){
					sjStr = "0" + sjStr;
				}
				while(csStr.length() < 3){
					csStr = "0" + csStr;
				}
				// The layout is "fix" + time + unit value + count + "n" + password. With time
				// "30", count "5" and password "123456" it is "fix030" + unit value +
				// "005n123456".
				fixStr.append("fix").append(sjStr);
				fixStr.append(((SpinnerItem)xsxcdwspinner.getSelectedItem()).getValue());
				fixStr.append(csStr).append("n").append(gpsInfo.getPassWord());
				smsManager.sendTextMessage(tel, null, fixStr.toString(), null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				xsxcdwsj.setTextColor(Color.parseColor("#808080")); // 在还可以发送之前，字体暗化
				xsxcdwcs.setTextColor(Color.parseColor("#808080")); // 在还可以发送之前，字体暗化
				// Only the inputs are disabled. The send button stays clickable, and a second tap
				// shows the "too fast" toast.
				xsxcsjET.setEnabled(false);
				xsxccsET.setEnabled(false);
				xsxcCanSend = false;
				new Thread(xsxcRunnable).start();
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(xsbxcTV)){
			if (xsbxcStatus) {
				xsbxcStatus = false;
				xsbxcLayout.setVisibility(View.GONE);
				xsbxcIV.setImageResource(R.drawable.base_icon_arrow_left);
			} else {
				xsbxcStatus = true;
				xsbxcLayout.setVisibility(View.VISIBLE);
				xsbxcIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}else if(view.equals(xsbxcsend)){
			if (xsbxcCanSend) {
				StringBuilder fixStr = new StringBuilder();
				
				String sjStr = xsbxcsjET.getText().toString();
				
				// Same three-character zero padding as the timed fix, e.g. "10" becomes "010".
				while(sjStr.length() < 3){
					sjStr = "0" + sjStr;
				}
				Log.i("mc3", sjStr + "time");
				fixStr.append("fix").append(sjStr);
				fixStr.append(((SpinnerItem)xsbxcdwspinner.getSelectedItem()).getValue());
				// "***" fills the count position that the timed fix uses for its three-digit
				// count.
				fixStr.append("***").append("n").append(gpsInfo.getPassWord());
				smsManager.sendTextMessage(tel, null, fixStr.toString(), null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				xsbxcdwsj.setTextColor(Color.parseColor("#808080")); // 在还可以发送之前，字体暗化
				xsbxcsjET.setEnabled(false);
				xsbxcCanSend = false;
				new Thread(xsbxcRunnable).start();
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(xjTV)){
			if (xjStatus) {
				xjStatus = false;
				xjdwLayout.setVisibility(View.GONE);
				xjIV.setImageResource(R.drawable.base_icon_arrow_left);
			} else {
				xjStatus = true;
				xjdwLayout.setVisibility(View.VISIBLE);
				xjIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}else if(view.equals(xjsend)){
			if (xjdwCanSend) {
				String toStr = xjET.getText().toString();
				// Pads to four characters, e.g. "500" becomes "0500", giving "distance123456 0500"
				// for password "123456".
				while(toStr.length() < 4){
					toStr = "0" + toStr;
				}
				Log.i("mc3", toStr + "distance");
				StringBuilder fixStr = new StringBuilder();
				fixStr.append("distance").append(gpsInfo.getPassWord()).append(" ").append(toStr);
				smsManager.sendTextMessage(tel, null, fixStr.toString(), null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				xjdwjl.setTextColor(Color.parseColor("#808080")); // 在还可以发送之前，字体暗化
				xjET.setEnabled(false);
				xjdwCanSend = false;
				new Thread(xjdwRunnable).start();
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if(view.equals(qxdcTV)){
			if (qxdcdwCanSend) {
				// Cancel command, e.g. "nofix123456" for password "123456".
				String nofixStr = "nofix" + gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, nofixStr, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				qxdcTV.setTextColor(Color.parseColor("#808080")); // 在还可以发送之前，字体暗化
				qxdcdwCanSend = false;
				new Thread(qxdcdwRunnable).start();
			} else {
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Runs on the main thread, where it is created. Each code from 0 to 4 restores one command's
	 * colours and inputs and sets its throttle flag again: 0 one-off fix, 1 timed fix, 2 timed fix
	 * without count, 3 distance, 4 cancel.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				singal_track.setTextColor(Color.parseColor("#ffffff"));
				dcdwCanSend = true;
				break;
			case 1:
				xsxcdwsj.setTextColor(Color.parseColor("#ffffff"));
				xsxcdwcs.setTextColor(Color.parseColor("#ffffff"));
				xsxcsjET.setEnabled(true);
				xsxccsET.setEnabled(true);
				xsxcCanSend = true;
				break;
			case 2:
				xsbxcdwsj.setTextColor(Color.parseColor("#ffffff"));
				xsbxcsjET.setEnabled(true);
				xsbxcCanSend = true;
				break;
			case 3:
				xjdwjl.setTextColor(Color.parseColor("#ffffff"));
				xjET.setEnabled(true);
				xjdwCanSend = true;
				break;
			case 4:
				qxdcTV.setTextColor(Color.parseColor("#ffffff"));
				qxdcdwCanSend = true;
				break;
				
			}
		}
	};
	/**
	 * Each worker sleeps 20 seconds and then posts its own code. An interrupted sleep is only
	 * logged, and the code is still posted.
	 */
	Runnable dcdwRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	};
	Runnable xsxcRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	};
	Runnable xsbxcRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);
		}
	};
	Runnable xjdwRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(3);
		}
	};
	Runnable qxdcdwRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Code 4 re-enables the cancel command.
			handler.sendEmptyMessage(4);
		}
	};
}
