/*
 * Sends configuration text messages to one tracking device and paces how often each command can be
 * resent. onCreate runs initdata, then initview, then initevent, and this order matters. initdata
 * loads the device row and picks the destination number and model; initview reads that model to
 * hide sections and syncs the checkbox; initevent registers listeners last. Each send is built as
 * a keyword plus the device password plus the user's fields. It then clears a per-section CanSend
 * flag, greys the inputs and starts a 20-second thread. That thread posts a numbered message that
 * handler uses to restore the section.
 */
package com.dorbenia.en.activity.smsopertion;

import android.annotation.SuppressLint;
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
import com.dorbenia.en.custom.TcpDialog;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GpsState2;
import com.dorbenia.en.util.ActivityCollector;

import org.litepal.crud.DataSupport;

/*
*GPRS SET
 */

public class SmsGprssetActivity extends Activity implements View.OnClickListener {
    /**
     * Each section keeps two flags: a Status flag that says whether its expand layout is shown,
     * and a CanSend flag that is false while a sent command is inside its 20-second wait.
     */
    private RelativeLayout setka1apn_layout;
	private RelativeLayout setka2apn_layout;
	private RelativeLayout setkaapn_layout;
	
	private ImageButton topleftBTN;//返回键
	
	private TextView setka1apnTV;//SET APN1
	/**
	 * Starts false because the APN1 input layout is treated as hidden, so the first tap on
	 * setka1apnTV shows it.
	 */
	private boolean setka1apnStatus = false;
	private ImageButton Sms_opertion_sz_setka1apn_send;//短信APN的发送按钮
	private TextView ka1apnname_tv;//SET KA1 APN
	private EditText ka1apnname_edit1;
	
	private boolean setka1apnCanSend = true;//短信设置APN的激活
	
	private TextView setka1apnnameTV;//APN用户名
	private ImageView setka1apnnameIV;//展开/收起箭头
	private RelativeLayout setka1apnnamelayout;
	private boolean setka1apnnameStatus = false;
	private TextView setka1apnnamemc;
	private EditText setka1apnnameET1;
	private TextView setka1apnnamemm;//密码
	private EditText setka1apnnameET2;
	private ImageButton setka1apnnamesend;//发送
	
	private boolean setka1apnnameCanSend = true;
	
	private RelativeLayout setka1apnnamelayout2;
	private RelativeLayout setka1apnlayout;//APN1选项的Layout
	private TextView setka2apnTV;//SET APN2
	private boolean setka2apnStatus = false;
	private ImageButton Sms_opertion_sz_setka2apn_send;
	private TextView ka2apnname_tv;//SET KA2 APN
	private EditText ka2apnname_edit1;
	
	private boolean setka2apnCanSend = true;
	
	private TextView setka2apnnameTV;//APN用户名
	private ImageView setka2apnnameIV;//展开/收起箭头
	private RelativeLayout setka2apnnamelayout;
	private boolean setka2apnnameStatus = false;
	private TextView setka2apnnamemc;
	private EditText setka2apnnameET1;
	private TextView setka2apnnamemm;//密码
	private EditText setka2apnnameET2;
	private ImageButton setka2apnnamesend;//发送

	private boolean setka2apnnameCanSend = true;
	
	private RelativeLayout setka2apnnamelayout2;
	private RelativeLayout setka2apnlayout;//APN2选项的Layout
    private TextView setipTV;
	private ImageView setipIV;
	private RelativeLayout setiplayout;
	private boolean setipStatus = false;
	private ImageButton setipsend;
    private RelativeLayout mschLayout;//定时上传的开关
	private TextView mschTV;
	private CheckBox mschcheck;
	private TextView tcpudpTV;//TCP/UDP按键
	private EditText setipET1;
	private EditText setipET2;
	private TextView setipip;
	private TextView setipdk;
	private boolean setipCanSend = true;//短信设置IP的激活
	
	private boolean mschCanSend = true;//短信定时上传的激活
	
	private TextView setapnTV;
	private boolean setkaapnStatus = false;
	private ImageButton Sms_opertion_sz_setkaapn_send;
	private TextView kaapnname_tv;//SET APN
	private EditText kaapnname_edit1;
	
	private boolean setkaapnCanSend = true;//短信设置APN的激活
	
	private TextView setapnnameTV;//APN用户名
	private ImageView setapnnameIV;//展开/收起箭头
	private RelativeLayout setapnnamelayout;
	private boolean setapnnameStatus = false;
	private TextView setapnnamemc;
	private EditText setapnnameET1;
	private TextView setapnnamemm;//密码
	private EditText setapnnameET2;
	private ImageButton setapnnamesend;//发送

	private boolean setapnnameCanSend = true;
	
	private RelativeLayout setapnnamelayout2;
	private RelativeLayout setapnlayout;//APN选项的Layout
	
	/**
	 * Row id shared by GpsInfo and GpsState2; it is also passed to TcpDialog.
	 */
	private long id;
	private SmsManager smsManager;
	private GpsInfo gpsInfo;
	/**
	 * Destination number for every command on this screen; it is chosen from the card setting in
	 * initdata.
	 */
	private String tel;
	
	/**
	 * Device model string, compared in initview to decide which APN sections are hidden.
	 */
	private String model;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_smsgprsset);
		ActivityCollector.addActivity(this);
		// initdata must run first because initview reads model. initview runs before initevent, so
		// the setChecked calls in initview happen before the listener is registered and send no
		// SMS at startup.
		initdata();
		initview();
		initevent();
	}
	
	/**
	 * Binds every view, hides the APN rows that do not apply to this model, and makes sure a
	 * GpsState2 row exists for id.
	 */
	private void initview() {
		topleftBTN = (ImageButton) findViewById(R.id.smsgprsset_back_button);
		setka1apnTV = (TextView) findViewById(R.id.sms_opertion_sz_setka1apntv);
		setka1apn_layout = (RelativeLayout) findViewById(R.id.setka1apn_layout);
		ka1apnname_edit1 = (EditText) findViewById(R.id.ka1apnname_edit1);
		Sms_opertion_sz_setka1apn_send = (ImageButton) findViewById(R.id.Sms_opertion_sz_setka1apn_send);
		ka1apnname_tv = (TextView) findViewById(R.id.ka1apnname_tv);
		
		setka1apnnameTV = (TextView) findViewById(R.id.sms_opertion_sz_setka1apnnametv);
		setka1apnnameIV = (ImageView) findViewById(R.id.sms_opertion_sz_setka1apnnameiv);
		setka1apnnamelayout = (RelativeLayout) findViewById(R.id.setka1apnnamelayout);
		setka1apnnamelayout2 = (RelativeLayout) findViewById(R.id.setka1apnnamelayout2);
		setka1apnlayout = (RelativeLayout) findViewById(R.id.setka1apnlayout);
		setka1apnnamemc = (TextView) findViewById(R.id.setka1apnnamemc);
		setka1apnnameET1 = (EditText) findViewById(R.id.setka1apnnameedit1);
		setka1apnnamemm = (TextView) findViewById(R.id.setka1apnnamemm);
		setka1apnnameET2 = (EditText) findViewById(R.id.setka1apnnameedit2);
		setka1apnnamesend = (ImageButton) findViewById(R.id.Sms_opertion_sz_setka1apnname_send);
		
		setka2apnTV = (TextView) findViewById(R.id.sms_opertion_sz_setka2apntv);
		setka2apn_layout = (RelativeLayout) findViewById(R.id.setka2apn_layout);
		ka2apnname_edit1 = (EditText) findViewById(R.id.ka2apnname_edit1);
		Sms_opertion_sz_setka2apn_send = (ImageButton) findViewById(R.id.Sms_opertion_sz_setka2apn_send);
		ka2apnname_tv = (TextView) findViewById(R.id.ka2apnname_tv);
		
		setka2apnnameTV = (TextView) findViewById(R.id.sms_opertion_sz_setka2apnnametv);
		setka2apnnameIV = (ImageView) findViewById(R.id.sms_opertion_sz_setka2apnnameiv);
		setka2apnnamelayout = (RelativeLayout) findViewById(R.id.setka2apnnamelayout);
		setka2apnnamelayout2 = (RelativeLayout) findViewById(R.id.setka2apnnamelayout2);
		setka2apnlayout = (RelativeLayout) findViewById(R.id.setka2apnlayout);
		setka2apnnamemc = (TextView) findViewById(R.id.setka2apnnamemc);
		setka2apnnameET1 = (EditText) findViewById(R.id.setka2apnnameedit1);
		setka2apnnamemm = (TextView) findViewById(R.id.setka2apnnamemm);
		setka2apnnameET2 = (EditText) findViewById(R.id.setka2apnnameedit2);
		setka2apnnamesend = (ImageButton) findViewById(R.id.Sms_opertion_sz_setka2apnname_send);
		
		setipTV = (TextView) findViewById(R.id.sms_opertion_sz_setiptv);
		setipIV = (ImageView) findViewById(R.id.sms_opertion_sz_setipiv);
		setiplayout = (RelativeLayout) findViewById(R.id.setiplayout);
		setipip = (TextView) findViewById(R.id.setipip);//IP地址
		setipET1 = (EditText) findViewById(R.id.setipedit1);
        setipdk = (TextView) findViewById(R.id.setipdk);
		setipET2 = (EditText) findViewById(R.id.setipedit2);
        setipsend = (ImageButton) findViewById(R.id.Sms_opertion_sz_setip_send);
        mschLayout = (RelativeLayout) findViewById(R.id.sms_opertion_kz_mschlayout);
		mschTV = (TextView) findViewById(R.id.sms_opertion_kz_mschtv);//定时上传
		mschcheck = (CheckBox) findViewById(R.id.sms_opertion_kz_mschcheck);
		tcpudpTV = (TextView) findViewById(R.id.sms_opertion_sz_tcpudptv);
		
		setapnTV = (TextView) findViewById(R.id.sms_opertion_sz_setapntv);
		setapnlayout = (RelativeLayout) findViewById(R.id.setapnlayout);
		setkaapn_layout = (RelativeLayout) findViewById(R.id.setkaapn_layout);
		kaapnname_edit1 = (EditText) findViewById(R.id.kaapnname_edit1);
		Sms_opertion_sz_setkaapn_send = (ImageButton) findViewById(R.id.Sms_opertion_sz_setkaapn_send);
		kaapnname_tv = (TextView) findViewById(R.id.kaapnname_tv);
		
		
		setapnnameTV = (TextView) findViewById(R.id.sms_opertion_sz_setapnnametv);
		setapnnameIV = (ImageView) findViewById(R.id.sms_opertion_sz_setapnnameiv);
		setapnnamelayout = (RelativeLayout) findViewById(R.id.setapnnamelayout);
		setapnnamelayout2 = (RelativeLayout) findViewById(R.id.setapnnamelayout2);
		setapnnamemc = (TextView) findViewById(R.id.setapnnamemc);
		setapnnameET1 = (EditText) findViewById(R.id.setapnnameedit1);
		setapnnamemm = (TextView) findViewById(R.id.setapnnamemm);
		setapnnameET2 = (EditText) findViewById(R.id.setapnnameedit2);
		setapnnamesend = (ImageButton) findViewById(R.id.Sms_opertion_sz_setapnname_send);


		// The non-short-circuit | still gives a plain OR of all tests. For example, model "303HI"
		// makes modelEquals303FG true, so both the APN1 and APN2 rows are hidden and the single
		// APN rows stay visible.
		if(model.equals("102")|model.equals("104")|model.equals("103AB")|model.equals("301")|model.equals("302")|
				model.equals("303A")|model.equals("303B")|model.equals("303CD")|model.equals("304")|
                model.equals("304AB")|modelEquals303FG()|model.equals("306")|
                model.equals("305")){
			// The parent of each title TextView is hidden, so the whole row goes, including its
			// title, not only the expandable input area.
			RelativeLayout setka1apn_lay = (RelativeLayout) setka1apnTV.getParent();
			setka1apn_lay.setVisibility(View.GONE);
			RelativeLayout setka1apnname_lay = (RelativeLayout) setka1apnnameTV.getParent();
			setka1apnname_lay.setVisibility(View.GONE);
			RelativeLayout setka2apn_lay = (RelativeLayout) setka2apnTV.getParent();
			setka2apn_lay.setVisibility(View.GONE);
			RelativeLayout setka2apnname_lay = (RelativeLayout) setka2apnnameTV.getParent();
			setka2apnname_lay.setVisibility(View.GONE);
		}
		// These models hide the single APN rows instead. For example, "105" keeps APN1 and APN2
		// visible. A model in neither list shows all three APN groups.
		if(model.equals("103AB+")|model.equals("105")|model.equals("106")|model.equals("107")){
			RelativeLayout setapn_lay = (RelativeLayout) setapnTV.getParent();
			setapn_lay.setVisibility(View.GONE);
			RelativeLayout setapnname_lay = (RelativeLayout) setapnnameTV.getParent();
			setapnname_lay.setVisibility(View.GONE);
		}
		
		// LitePal find returns null when no row has this id.
		GpsState2 gpsState2 = DataSupport.find(GpsState2.class, id);
		if (gpsState2 == null) {
			// When no row exists, a default row is saved with Msqh "1". The checkbox is not
			// touched here, so it keeps its layout default.
			GpsState2 gpsState21 = new GpsState2();
			gpsState21.setCldw("0");
			gpsState21.setDddy("0");
			gpsState21.setDsqs("1");
			gpsState21.setId(id);
			gpsState21.setMsqh("1");
			gpsState21.setPyyz("0");
			gpsState21.setSavegprs("0");
			gpsState21.setXsms("0");
			gpsState21.setYcqd("0");
			gpsState21.save();
		} else {
			// Only the exact value "1" checks the box; null or any other value unchecks it.
			if (gpsState2.getMsqh() != null&&gpsState2.getMsqh().equals("1")) {
				mschcheck.setChecked(true);
			}else{
                mschcheck.setChecked(false);
            }
		}
	}

    /**
     * True for either of two model strings, and used as one term of the hide list in initview.
     */
    private boolean modelEquals303FG() {
        return model.equals("303FG")||model.equals("303HI");
    }

    /**
	 * 初始化获得上个页面传过来的数据
	 */
	private void initdata() {
		// The id comes from the launching intent and defaults to 1 when the extra is absent.
		id = (int) getIntent().getLongExtra("id", 1);
		Log.i("mc5",id+"idsms");
		// model and the phone numbers all come from this one GpsInfo row.
		gpsInfo = DataSupport.find(GpsInfo.class, id);
		model = gpsInfo.getModel();
		// Only the exact value "2" selects the second number; null or anything else falls back to
		// tel1.
		if(gpsInfo.getIsUseCard2() !=null&& gpsInfo.getIsUseCard2().equals("2")){
			tel = gpsInfo.getTel2();
		}else{
			tel = gpsInfo.getTel1();
		}
		// A missing or empty number closes the screen, so no command is sent without the device's
		// own number as destination.
		if(tel==null||tel.equals("")){
			Toast.makeText(this, getResources().getString(R.string.sms_no_tel), Toast.LENGTH_LONG).show();
			finish();
		}
		// The default SmsManager sends every command with no sent or delivery intents, so success
		// is never reported back here.
		smsManager = SmsManager.getDefault();
	}

	/**
	 * 注册监听
	 */
	private void initevent() {
		// Every clickable view shares onClick, which tells them apart by identity; the checkbox
		// uses its own change listener.
		topleftBTN.setOnClickListener(this);
		setka1apnTV.setOnClickListener(this);
		Sms_opertion_sz_setka1apn_send.setOnClickListener(this);
		setka1apnnameTV.setOnClickListener(this);
		setka1apnnamesend.setOnClickListener(this);
		setka2apnTV.setOnClickListener(this);
		Sms_opertion_sz_setka2apn_send.setOnClickListener(this);
		setka2apnnameTV.setOnClickListener(this);
		setka2apnnamesend.setOnClickListener(this);
		setipTV.setOnClickListener(this);
		setipsend.setOnClickListener(this);
		mschcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		tcpudpTV.setOnClickListener(this);
		setapnTV.setOnClickListener(this);
		Sms_opertion_sz_setkaapn_send.setOnClickListener(this);
		setapnnameTV.setOnClickListener(this);
		setapnnamesend.setOnClickListener(this);
	}
	
	/**
	 * Sends "sms"+password when checked and "gprs"+password when unchecked. For example, password
	 * "123456" with the box checked gives "sms123456". The new Msqh value is then written to the
	 * device's GpsState2 row.
	 */
	private android.widget.CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
			// The checkbox stays unclickable until handler case 5 sets it clickable again. When
			// the send is refused, mschCanSend is already false, which means a pending
			// mschRunnable will restore it.
			compoundButton.setClickable(false);
			String text ;	
			// A fresh object carries only the id and, when a send happens, Msqh. update(id) writes
			// it to the row with that id, so a refused toggle assigns no Msqh.
			GpsState2 gpsState2 = new GpsState2();
			gpsState2.setId(id);
			if(compoundButton.equals(mschcheck)){
				if (mschCanSend) {
					if(b){
						text = "sms"+ gpsInfo.getPassWord();
						gpsState2.setMsqh("1");
					}else{
						text = "gprs"+ gpsInfo.getPassWord();
						gpsState2.setMsqh("0");
					}
						
					Log.i("mc3", b ? "sms" : "gprs");
					smsManager.sendTextMessage(tel, null, text,null, null);//发送此条信息
					Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
					mschTV.setTextColor(Color.parseColor("#808080"));
					mschCanSend = false;
					// Starts the 20-second wait; mschCanSend stays false until message 5 arrives.
					new Thread(mschRunnable).start();
				}else{
					Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
				}
			}
			
			// This runs on both branches, so it also runs when the send was refused.
			gpsState2.update(id);
			
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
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

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Each what value 0 to 7 belongs to one section. It undoes that section's greying:
			// labels go white, inputs are enabled, and the CanSend flag is reset so the section
			// can send again.
			switch (msg.what) {
			case 0://设置 APN1 按钮
				ka1apnname_tv.setTextColor(Color.parseColor("#ffffff"));
				ka1apnname_edit1.setEnabled(true);
				setka1apnCanSend = true;
				break;
			case 1://设置APN1的用户名
				setka1apnnamemc.setTextColor(Color.parseColor("#ffffff"));
				setka1apnnamemm.setTextColor(Color.parseColor("#ffffff"));
				setka1apnnameET1.setEnabled(true);
				setka1apnnameET2.setEnabled(true);
				setka1apnnameCanSend = true;
				break;
			case 2://设置 APN2 按钮
				ka2apnname_tv.setTextColor(Color.parseColor("#ffffff"));
				ka2apnname_edit1.setEnabled(true);
				setka2apnCanSend = true;
				break;
			case 3://设置APN2的用户名
				setka2apnnamemc.setTextColor(Color.parseColor("#ffffff"));
				setka2apnnamemm.setTextColor(Color.parseColor("#ffffff"));
				setka2apnnameET1.setEnabled(true);
				setka2apnnameET2.setEnabled(true);
				setka2apnnameCanSend = true;
				break;
			case 4://ip 地址
				setipip.setTextColor(Color.parseColor("#ffffff"));
				setipdk.setTextColor(Color.parseColor("#ffffff"));
				setipET1.setEnabled(true);
				setipET2.setEnabled(true);
				setipCanSend = true;
				break;
            case 5://定时上传
				mschTV.setTextColor(Color.parseColor("#ffffff"));
				mschCanSend = true;
				// Only this case also touches clickability, matching the setClickable(false) in
				// the checkbox listener.
				mschcheck.setClickable(true);
				break;
			case 6://设置 APN
				kaapnname_tv.setTextColor(Color.parseColor("#ffffff"));
				kaapnname_edit1.setEnabled(true);
				setkaapnCanSend = true;
				break;
			case 7://设置APN的用户名
				setapnnamemc.setTextColor(Color.parseColor("#ffffff"));
				setapnnamemm.setTextColor(Color.parseColor("#ffffff"));
				setapnnameET1.setEnabled(true);
				setapnnameET2.setEnabled(true);
				setapnnameCanSend = true;
				break;
			default:
				break;
			}
		}
	};
	
	
	//设置 APN1 按钮
	Runnable setka1apnRunnable = new Runnable() {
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
	
	//设置APN1的 用户名
	Runnable setka1apnnameRunnable = new Runnable() {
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
	//设置 APN2 按钮
	Runnable setka2apnRunnable = new Runnable() {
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
	//设置APN2的 用户名
	Runnable setka2apnnameRunnable = new Runnable() {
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
	//ip地址
	Runnable setipRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(4);
		}
	};
	//短信定时上传
		Runnable mschRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(20000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(5);
			}
		};
		
	//设置 APN
	Runnable setapnRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(6);
		}
	};
	//设置APN的 用户名
	Runnable setapnnameRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(7);
		}
	};
	@Override
	public void onClick(View v) {
		if (v.equals(topleftBTN)) {
			this.finish();
		}else if (v.equals(setka1apnTV)) {
			if (setka1apnStatus) {
				setka1apn_layout.setVisibility(View.GONE);
				setka1apnStatus = false;
			}else{
				setka1apn_layout.setVisibility(View.VISIBLE);
				setka1apnStatus = true;
			}
		}else if (v.equals(Sms_opertion_sz_setka1apn_send)) {
			if (setka1apnCanSend) {
				// The format is keyword, password, one space, then the typed APN. For example,
				// password "123456" and APN "internet" give "apnone123456 internet". An empty
				// field leaves a trailing space.
				String text = "apnone"+ gpsInfo.getPassWord()+" "+ka1apnname_edit1.getText().toString();
				Log.i("mc3", "apnone");
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				ka1apnname_tv.setTextColor(Color.parseColor("#808080"));
				// The edit box is disabled so its text cannot change during the wait; handler case
				// 0 enables it again.
				ka1apnname_edit1.setEnabled(false);
				setka1apnCanSend = false;
				new Thread(setka1apnRunnable).start();
			}else{
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if (v.equals(setka1apnnameTV)) {
			// Unlike the APN rows, the user name rows also swap the arrow: left when collapsed,
			// down when expanded.
			if (setka1apnnameStatus) {
				setka1apnnameStatus = false;
				setka1apnnameIV.setImageResource(R.drawable.base_icon_arrow_left);
				setka1apnnamelayout.setVisibility(View.GONE);
			}else{
				setka1apnnameStatus = true;
				setka1apnnameIV.setImageResource(R.drawable.base_icon_arrow_down);
				setka1apnnamelayout.setVisibility(View.VISIBLE);
			}
		}else if (v.equals(setka1apnnamesend)) {
			if (setka1apnnameCanSend) {
				String namestr = setka1apnnameET1.getText().toString();
				String passwdstr = setka1apnnameET2.getText().toString();
				// Name and password are joined with single spaces and not checked. For example,
				// "upone123456 user pass".
				String text = "upone"+ gpsInfo.getPassWord()+" "+namestr+" "+passwdstr;
				Log.i("mc3", "upone");
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				setka1apnnamemc.setTextColor(Color.parseColor("#808080"));
				setka1apnnamemm.setTextColor(Color.parseColor("#808080"));
				setka1apnnameET1.setEnabled(false);
				setka1apnnameET2.setEnabled(false);
				setka1apnnameCanSend = false;
                new Thread(setka1apnnameRunnable).start();
            }else{
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if (v.equals(setka2apnTV)) {
			if (setka2apnStatus) {
				setka2apn_layout.setVisibility(View.GONE);
				setka2apnStatus = false;
			}else{
				setka2apn_layout.setVisibility(View.VISIBLE);
				setka2apnStatus = true;
			}
		}else if (v.equals(Sms_opertion_sz_setka2apn_send)) {
			if (setka2apnCanSend) {
				// Same format as APN1, but with the keyword apntwo and the APN2 field.
				String text = "apntwo"+ gpsInfo.getPassWord()+" "+ka2apnname_edit1.getText().toString();
				Log.i("mc3", "apntwo");
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				ka2apnname_tv.setTextColor(Color.parseColor("#808080"));
				ka2apnname_edit1.setEnabled(false);
				setka2apnCanSend = false;
                new Thread(setka2apnRunnable).start();
            }else{
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if (v.equals(setka2apnnameTV)) {
			if (setka2apnnameStatus) {
				setka2apnnameStatus = false;
				setka2apnnameIV.setImageResource(R.drawable.base_icon_arrow_left);
				setka2apnnamelayout.setVisibility(View.GONE);
			}else{
				setka2apnnameStatus = true;
				setka2apnnameIV.setImageResource(R.drawable.base_icon_arrow_down);
				setka2apnnamelayout.setVisibility(View.VISIBLE);
			}
		}else if (v.equals(setka2apnnamesend)) {
			if (setka2apnnameCanSend) {
				String namestr = setka2apnnameET1.getText().toString();
				String passwdstr = setka2apnnameET2.getText().toString();
				// Same format as the APN1 user name command, but with the keyword uptwo.
				String text = "uptwo"+ gpsInfo.getPassWord()+" "+namestr+" "+passwdstr;
				Log.i("mc3", "uptwo");
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				setka2apnnamemc.setTextColor(Color.parseColor("#808080"));
				setka2apnnamemm.setTextColor(Color.parseColor("#808080"));
				setka2apnnameET1.setEnabled(false);
				setka2apnnameET2.setEnabled(false);
				setka2apnnameCanSend = false;
                new Thread(setka2apnnameRunnable).start();
            }else{
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if (v.equals(setipTV)) {
			if (setipStatus) {
				setipStatus = false;
				setipIV.setImageResource(R.drawable.base_icon_arrow_left);
				setiplayout.setVisibility(View.GONE);
			}else{
				setipStatus = true;
				setipIV.setImageResource(R.drawable.base_icon_arrow_down);
				setiplayout.setVisibility(View.VISIBLE);
			}
		}else if (v.equals(setipsend)) {
			if (setipCanSend) {
				String ipstr = setipET1.getText().toString();
				String dkstr = setipET2.getText().toString();
				String text = "adminip"+ gpsInfo.getPassWord()+" "+ipstr+" "+dkstr;
				Log.i("mc3", "adminip");
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				setipip.setTextColor(Color.parseColor("#808080"));
				setipdk.setTextColor(Color.parseColor("#808080"));
				setipET1.setEnabled(false);
				setipET2.setEnabled(false);
				setipCanSend = false;
                new Thread(setipRunnable).start();
            }else{
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if (v.equals(tcpudpTV)) {
			// The dialog receives the same device id; nothing here waits for its result.
			TcpDialog tcpDialog = new TcpDialog(SmsGprssetActivity.this, id);
			tcpDialog.show();
			
			
		}else if (v.equals(setapnTV)) {
			if (setkaapnStatus) {
				setkaapn_layout.setVisibility(View.GONE);
				setkaapnStatus = false;
			}else{
				setkaapn_layout.setVisibility(View.VISIBLE);
				setkaapnStatus = true;
			}
		}else if (v.equals(Sms_opertion_sz_setkaapn_send)) {
			if (setkaapnCanSend) {
				// The keyword apn with no suffix is used by models that show the single APN group.
				String text = "apn"+ gpsInfo.getPassWord()+" "+kaapnname_edit1.getText().toString();
				Log.i("mc3", "apn");
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				kaapnname_tv.setTextColor(Color.parseColor("#808080"));
				kaapnname_edit1.setEnabled(false);
				setkaapnCanSend = false;
				new Thread(setapnRunnable).start();
			}else{
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}else if (v.equals(setapnnameTV)) {
			if (setapnnameStatus) {
				setapnnameStatus = false;
				setapnnameIV.setImageResource(R.drawable.base_icon_arrow_left);
				setapnnamelayout.setVisibility(View.GONE);
			}else{
				setapnnameStatus = true;
				setapnnameIV.setImageResource(R.drawable.base_icon_arrow_down);
				setapnnamelayout.setVisibility(View.VISIBLE);
			}
		}else if (v.equals(setapnnamesend)) {
			if (setapnnameCanSend) {
				String namestr = setapnnameET1.getText().toString();
				String passwdstr = setapnnameET2.getText().toString();
				// The keyword up pairs with the single APN group, as upone and uptwo do with the
				// two card groups.
				String text = "up"+ gpsInfo.getPassWord()+" "+namestr+" "+passwdstr;
				Log.i("mc3", "up");
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				setapnnamemc.setTextColor(Color.parseColor("#808080"));
				setapnnamemm.setTextColor(Color.parseColor("#808080"));
				setapnnameET1.setEnabled(false);
				setapnnameET2.setEnabled(false);
				setapnnameCanSend = false;
				new Thread(setapnnameRunnable).start();
			}else{
				Toast.makeText(SmsGprssetActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
	}
	
}
