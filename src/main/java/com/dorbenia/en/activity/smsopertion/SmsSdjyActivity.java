/*
 * Shows a screen that sends text-message commands to the phone number stored in a GpsInfo record
 * and keeps one checkbox's on/off value in a matching GpsState2 row. onCreate reads the record id
 * and number first, then binds the views and listeners. Clicking a title toggles its collapsible
 * section, and a send button builds a command from that section's field and the record's password.
 * After each send, that section is greyed out and locked while a background thread sleeps 20
 * seconds, then posts a numbered message to the handler, which re-enables it.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GpsState2;
import com.dorbenia.en.util.ActivityCollector;

import org.litepal.crud.DataSupport;

public class SmsSdjyActivity extends Activity implements View.OnClickListener {
	private ImageButton topleftBTN;

	private TextView csjzTV;
	private ImageView csjzIV;
	private RelativeLayout csjzLayout;
	private RelativeLayout csjzLayout2;
	private TextView csjzcs;
	private EditText csjzET;
	private ImageButton csjzsend;

	private TextView szyxslcTV;
	private ImageView szyxslcIV;
	private RelativeLayout szyxslclayout, szyxslclayout2;
	private TextView szyxslclc;
	private EditText szyxslcET;
	private ImageButton szyxslcsend;
	
	private RelativeLayout xsmsLayout;
	private TextView xsmsTV;
	private CheckBox xsmscheck;
	
	
	
	private TextView szxsTV;
	private ImageView szxsIV;
	private RelativeLayout szxsLayout;
	private RelativeLayout szxsLayout2;
	private TextView szxscs;
	private EditText szxsET;
	private ImageButton szxssend;

	private SmsManager smsManager;

	/**
	 * Each Status flag is true while its section is expanded, and each CanSend flag is false
	 * during its 20-second lockout; all of them are read and written on the main thread.
	 */
	private boolean csjzStatus = false;
	private boolean csjzCanSend = true;

	private boolean szyxslcStatus = false;
	private boolean szyxslcCanSend = true;

	private boolean xsmsCanSend = true;
	
	
	private boolean szxsStatus = false;
	private boolean szxsCanSend = true;

	private String tel;
	private GpsInfo gpsInfo;
	private String lat;
	private String lng;
	/**
	 * Primary key shared by the GpsInfo and GpsState2 lookups, so both tables are addressed by the
	 * same id.
	 */
	private long id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_smssdjy);
		ActivityCollector.addActivity(SmsSdjyActivity.this);
		// initdata must run before initview because initview looks up GpsState2 by the id that
		// initdata reads from the intent.
		initdata();
		initview();
		initevent();
	}

	private void initview() {
		topleftBTN = (ImageButton) this.findViewById(R.id.smssdjy_back_button);

		// 车速警戒UI加载
		csjzTV = (TextView) findViewById(R.id.sms_opertion_kz_csjztv);
		csjzIV = (ImageView) findViewById(R.id.sms_opertion_kz_csjziv);
		csjzLayout = (RelativeLayout) findViewById(R.id.csjzlayout);
		csjzLayout2 = (RelativeLayout) findViewById(R.id.csjzlayout2);
		csjzcs = (TextView) findViewById(R.id.csjzcs);
		csjzET = (EditText) findViewById(R.id.csjzedit1);
		csjzsend = (ImageButton) findViewById(R.id.Sms_opertion_kz_csjz_send);

		// 设置里程UI加载
		szyxslcTV = (TextView) findViewById(R.id.sms_opertion_sz_szyxslctv);
		szyxslcIV = (ImageView) findViewById(R.id.sms_opertion_sz_szyxslciv);
		szyxslclayout = (RelativeLayout) findViewById(R.id.szyxslclayout);
		szyxslclayout2 = (RelativeLayout) findViewById(R.id.szyxslclayout2);
		szyxslclc = (TextView) findViewById(R.id.szyxslclc);
		szyxslcET = (EditText) findViewById(R.id.szyxslcedit1);
		szyxslcsend = (ImageButton) findViewById(R.id.Sms_opertion_sz_szyxslc_send);
		xsmsLayout =  (RelativeLayout) findViewById(R.id.sms_opertion_kz_xsmslayout);
		xsmsTV = (TextView) findViewById(R.id.sms_opertion_kz_xsmstv);
		xsmscheck = (CheckBox) findViewById(R.id.sms_opertion_kz_xsmscheck);
		
		szxsTV = (TextView) findViewById(R.id.sms_opertion_kz_szxstv);
		szxsIV = (ImageView) findViewById(R.id.sms_opertion_kz_szxsiv);
		szxsLayout = (RelativeLayout) findViewById(R.id.szxslayout);
		szxsLayout2 = (RelativeLayout) findViewById(R.id.szxslayout2);
		szxscs = (TextView) findViewById(R.id.szxscs);
		szxsET = (EditText) findViewById(R.id.szxsedit1);
		szxssend = (ImageButton) findViewById(R.id.Sms_opertion_kz_szxs_send);
		
		// If no state row exists yet, a default row with this id is saved and the checkbox is left
		// as the layout defines it; otherwise the checkbox mirrors the stored xsms value.
		GpsState2 gpsState2 = DataSupport.find(GpsState2.class, id);
		if (gpsState2 == null) {
			gpsState2 = new GpsState2();
			gpsState2.setCldw("0");
			gpsState2.setDddy("0");
			gpsState2.setDsqs("1");
			gpsState2.setId(id);
			gpsState2.setMsqh("1");
			gpsState2.setPyyz("0");
			gpsState2.setSavegprs("0");
			gpsState2.setXsms("0");
			gpsState2.setYcqd("0");
			gpsState2.save();
		}else{
			// Only the exact string "1" checks the box; a null or any other value leaves it
			// unchecked.
			if (gpsState2.getXsms()!=null&&gpsState2.getXsms().equals("1")) {
				xsmscheck.setChecked(true);
			}else {
				xsmscheck.setChecked(false);
			}
		}
	}

	private void initdata() {
		// Falls back to id 1 when the launching intent carries no "id" extra.
		id = getIntent().getLongExtra("id", 1);
		id = (int) id;
		Log.i("mc5", id + "idsms");
		gpsInfo = DataSupport.find(GpsInfo.class, id);
		// Only an IsUseCard2 value of exactly "2" selects tel2; null or any other value uses tel1.
		if (gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")) {
			tel = gpsInfo.getTel2();
		} else {
			tel = gpsInfo.getTel1();
		}
		// With a null or empty number there is nowhere to send commands, so the screen closes.
		if (tel == null || tel.equals("")) {
			Toast.makeText(SmsSdjyActivity.this, getResources().getString(R.string.sms_no_tel), Toast.LENGTH_LONG).show();
			finish();
		}
		smsManager = SmsManager.getDefault();
	}

	private void initevent() {
		topleftBTN.setOnClickListener(this);
		csjzTV.setOnClickListener(this);
		csjzsend.setOnClickListener(this);
		szyxslcTV.setOnClickListener(this);
		szyxslcsend.setOnClickListener(this);
		// The checkbox reports through its own checked-change listener instead of onClick, so that
		// its new state arrives as isChecked.
		xsmscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		szxsTV.setOnClickListener(this);
		szxssend.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(SmsSdjyActivity.this);
	}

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
		// Views are matched by identity, and each title view toggles its section while each send
		// button sends that section's command.
		if (v.equals(topleftBTN)) {
			SmsSdjyActivity.this.finish();
		} else if (v.equals(csjzTV)) {// 车速警戒
			if (csjzStatus) {
				csjzStatus = false;
				csjzIV.setImageResource(R.drawable.base_icon_arrow_left);
				csjzLayout.setVisibility(View.GONE);
			} else {
				csjzStatus = true;
				csjzIV.setImageResource(R.drawable.base_icon_arrow_down);
				csjzLayout.setVisibility(View.VISIBLE);
			}
		} else if (v.equals(csjzsend)) {
			// While csjzCanSend is false, a toast is shown and nothing is sent; the flag is set
			// back only by handler message 0.
			if (csjzCanSend) {
				String cssdjz = csjzET.getText().toString();
				// Left-pads the entry with zeros to three characters, so "80" becomes "080" and an
				// empty field "000"; longer input is sent unchanged.
				while (cssdjz.length() < 3) {
					cssdjz = "0" + cssdjz;
				}
				Log.i("mc3", cssdjz + "speed");
				// With password P and input 80 the text is "setspeedP 080", with one space between
				// the password and the value.
				String csContent = "setspeed" + gpsInfo.getPassWord() + " " + cssdjz;
				Log.i("mc3", csContent);
				smsManager.sendTextMessage(tel, null, csContent, null, null);
				Toast.makeText(SmsSdjyActivity.this, this.getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				// Greying the label, disabling the field and clearing the flag together mark the
				// lockout, and csjzRunnable undoes all three after 20 seconds.
				csjzcs.setTextColor(Color.parseColor("#808080"));
				csjzET.setEnabled(false);
				csjzCanSend = false;
				new Thread(csjzRunnable).start();
			} else {
				Toast.makeText(SmsSdjyActivity.this, this.getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		} else if (v.equals(szyxslcTV)) {
			if (szyxslcStatus) {
				szyxslcStatus = false;
				szyxslcIV.setImageResource(R.drawable.base_icon_arrow_left);
				szyxslclayout.setVisibility(View.GONE);
			} else {
				szyxslcStatus = true;
				szyxslcIV.setImageResource(R.drawable.base_icon_arrow_down);
				szyxslclayout.setVisibility(View.VISIBLE);
			}
		} else if (v.equals(szyxslcsend)) {
			if (szyxslcCanSend) {
				String szyxslc = szyxslcET.getText().toString();
				// Unlike the speed commands, this value is sent without padding, so input 5 gives
				// "odoP 5".
				String szyxslcContent = "odo" + gpsInfo.getPassWord() + " " + szyxslc;
				Log.i("mc3", szyxslcContent);
				smsManager.sendTextMessage(tel, null, szyxslcContent, null, null);
				Toast.makeText(SmsSdjyActivity.this, this.getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szyxslclc.setTextColor(Color.parseColor("#808080"));
				szyxslcET.setEnabled(false);
				szyxslcCanSend = false;
				new Thread(szyxslcRunnable).start();
			} else {
				Toast.makeText(SmsSdjyActivity.this, this.getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if (v.equals(szxsTV)) {
			if (szxsStatus) {
				szxsStatus = false;
				szxsIV.setImageResource(R.drawable.base_icon_arrow_left);
				szxsLayout.setVisibility(View.GONE);
			} else {
				szxsStatus = true;
				szxsIV.setImageResource(R.drawable.base_icon_arrow_down);
				szxsLayout.setVisibility(View.VISIBLE);
			}
		} else if (v.equals(szxssend)) {
			if (szxsCanSend) {
				String cssdjz = szxsET.getText().toString();
				while (cssdjz.length() < 3) {
					cssdjz = "0" + cssdjz;
				}
				Log.i("mc3", cssdjz + "speed");
				// Uses the same three-digit padding as the setspeed command, so input 7 with
				// password P gives "maxP 007".
				String szxsContent = "max" + gpsInfo.getPassWord() + " " + cssdjz;
				Log.i("mc3", szxsContent);
				smsManager.sendTextMessage(tel, null, szxsContent, null, null);
				Toast.makeText(SmsSdjyActivity.this, this.getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				szxscs.setTextColor(Color.parseColor("#808080"));
				szxsET.setEnabled(false);
				szxsCanSend = false;
				new Thread(szxsRunnable).start();
			} else {
				Toast.makeText(SmsSdjyActivity.this, this.getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		
		
	}

	/**
	 * Sends "Governor" or "Nogovernor" followed by the password and stores the chosen state as
	 * xsms "1" or "0".
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Blocks further taps on the checkbox until handler message 2 makes it clickable
			// again.
			buttonView.setClickable(false);
			// A fresh object holding only the id and, if a command was sent, the xsms value is
			// used so that update(id) writes those values onto the existing row.
			GpsState2 gpsState2 = new GpsState2();
			gpsState2.setId(id);
			String date = "";
			if (buttonView.equals(xsmscheck)) {
				if (xsmsCanSend) {
					if (isChecked) {
						date = "Governor" + gpsInfo.getPassWord();
						gpsState2.setXsms("1");
					} else {
						date = "Nogovernor" + gpsInfo.getPassWord();
						gpsState2.setXsms("0");
					}
					Log.i("mc3", date);
					smsManager.sendTextMessage(tel, null, date, null, null);
					Toast.makeText(SmsSdjyActivity.this, SmsSdjyActivity.this.getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					xsmsTV.setTextColor(Color.parseColor("#808080"));
					xsmsCanSend = false;
					new Thread(xsmsRunnable).start();
				} else {
					Toast.makeText(SmsSdjyActivity.this, SmsSdjyActivity.this.getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}
			// Runs whether or not a command was sent; in the throttled branch no xsms value has
			// been set on the object.
			gpsState2.update(id);
		}
	};

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views; message codes 0 to 3 unlock the csjz, szyxslc, xsms and szxs sections in that
	 * order.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				csjzcs.setTextColor(Color.parseColor("#ffffff"));
				csjzET.setEnabled(true);
				csjzCanSend = true;
				break;
			case 1:
				szyxslclc.setTextColor(Color.parseColor("#ffffff"));
				szyxslcET.setEnabled(true);
				szyxslcCanSend = true;
				break;
			case 2:
				xsmsTV.setTextColor(Color.parseColor("#ffffff"));
				xsmsCanSend = true;
				// Only the xsms case restores clickability, because only the checkbox listener
				// disables it.
				xsmscheck.setClickable(true);
				break;
			case 3:
				szxscs.setTextColor(Color.parseColor("#ffffff"));
				szxsET.setEnabled(true);
				szxsCanSend = true;
				break;
			}
		}
	};

	/**
	 * Sleeps 20000 ms, which is 20 seconds, off the main thread; if interrupted, it still posts
	 * message 0 at once, ending the lockout early.
	 */
	Runnable csjzRunnable = new Runnable() {// 倒计时
				public void run() {
					try {
						Thread.sleep(20000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(0); // 执行耗时的方法之后发送消给handler
				}
			};

	Runnable szyxslcRunnable = new Runnable() {// 倒计时
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Message 1 re-enables the szyxslc field and its send flag.
			handler.sendEmptyMessage(1); // 执行耗时的方法之后发送消给handler
		}
	};

	Runnable xsmsRunnable = new Runnable() {// 倒计时
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Message 2 also makes the checkbox clickable again.
			handler.sendEmptyMessage(2); // 执行耗时的方法之后发送消给handler
		}
	};

	Runnable szxsRunnable = new Runnable() {// 倒计时
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Message 3 re-enables the szxs field and its send flag.
			handler.sendEmptyMessage(3); // 执行耗时的方法之后发送消给handler
		}
	};
}
