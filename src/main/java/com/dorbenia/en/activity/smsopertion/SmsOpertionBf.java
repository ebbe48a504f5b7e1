/*
 * Lets the user configure a GPS tracker by texting it commands. Each command is a keyword plus the
 * device's stored password and an optional argument, sent to the SIM number chosen from the
 * device's GpsInfo record. onCreate loads that record for the intent's id, binds the views, shows
 * or hides option rows by device model, restores toggle states from a GpsState row, and only then
 * attaches listeners. Every send greys its control, clears a per-command CanSend flag and starts a
 * thread that sleeps 20 seconds and posts a numbered message; the handler uses that number to
 * restore the control. Toggle states persist in GpsState, fence and movement-circle edits go to
 * GpsState4 followed by a "cancle" broadcast, and most sends also write a log row through
 * setOpertion.
 */
package com.dorbenia.en.activity.smsopertion;

import android.app.Activity;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.kz.DzzlActivity;
import com.dorbenia.en.activity.kz.YwbjActivity;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GpsState;
import com.dorbenia.en.db.GpsState4;
import com.dorbenia.en.db.OpertionInfotwo;
import com.dorbenia.en.util.Cache;

import org.litepal.crud.DataSupport;

public class SmsOpertionBf extends Activity implements View.OnClickListener {
    private Context mContext;
    /**
     * Centre for the movement alarm circle, read from the "lat" and "lng" extras. Only "lat" is
     * checked: when it is missing, both become "0".
     */
    private String lat, lng;
	private ImageButton topleftButton;
	private TextView szdzzlTV;
	private TextView qxdzzlTV;
	private TextView ywbjTV;
	private TextView ywbjjl;
	private TextView csbjTV;
	private TextView csbjsd;
	private TextView clzwbbjd;
	private TextView wdbjTV;
	private TextView wdbjwd;
	private TextView wdbjd;
	private TextView szqyTV;
	private TextView szqymc;
	private TextView szqyxzfw; // 范围
	private ImageButton wdbjsend;
	private TextView scqyTV;
	private TextView scqymc;
	
	private TextView cmmqyfwmc;
	private TextView cmmqyfwxzfw;
	
	private TextView dqyglTV;
	private TextView ddbjTV;
	private TextView mqbjTV;
	private TextView zdbjTV;
	private TextView bfcfTV;
	private TextView jyTV;
	private TextView ylbjTV;
	private TextView wdddbjTV;
	private TextView sgbjTV;
	private TextView cmmqyfwTV;
	private TextView tzsosTV;
	
	private TextView sms_opertion_bf_auto;//自动布放撤放
	private TextView sms_opertion_bf_qxywbjtv;//取消越位报警
	private TextView sms_opertion_bf_jymstv;
	private CheckBox sms_opertion_bf_jymscheck;
	private RelativeLayout sms_opertion_bf_bfcflayout;//布防撤防
	
	private ImageView ywbjIV;
	private ImageView csbjIV;
	private ImageView wdbjIV;
	private ImageView szqyIV;
	private ImageView scqyIV;
	private ImageView cmmqyfwIV;
	 
	private RelativeLayout ywbjLayout;
	private RelativeLayout csbjLayout;
	private RelativeLayout wdbjLayout;
	private RelativeLayout wdbjLayout2;
	private RelativeLayout szqyLayout;
	private RelativeLayout scqyLayout;
	private RelativeLayout cmmqyfwLayout;
	
	private RelativeLayout accgztzlayout;//accgztz
	private RelativeLayout jylayout;//jy
	private RelativeLayout ylbjlayout;
	private RelativeLayout wdddbjlayout;
	private RelativeLayout sgbjlayout;//sgbj
	private RelativeLayout zdbjlayout;//zdbj
	private EditText ywbjjlET;
	private EditText csbjsdET;
	private EditText wdbjET1;
	private EditText wdbjET2;
	private EditText szqyET;
	private EditText scqyET;
	private EditText cmmqyfwET;
	private EditText cmmqyfwET2;
	private ImageButton ywbjsend;
	private ImageButton csbjsend;
	private ImageButton scqysend;
	/**
	 * Destination number for every command. It is Tel2 when the record's IsUseCard2 is "2", and
	 * Tel1 otherwise, including when that field is null.
	 */
	private String tel;
	/**
	 * Success text from R.string.sms_sus, passed as the status of toggle log rows. It is assigned
	 * at the end of onCreate, and user input is only handled after onCreate returns, so toggles
	 * see it set.
	 */
	private String result;
	/**
	 * Primary key shared by the GpsInfo, GpsState and GpsState4 rows and the log rows. It comes
	 * from the "id" extra and defaults to 1.
	 */
	private int id;
	private GpsInfo gpsInfo;
	/**
	 * Cached row holding the fence points and the movement alarm circle. It is null when no row
	 * exists; the first edit then creates and saves one with this id, and later edits update it.
	 */
	private GpsState4 gpsState4;
	
	/**
	 * Expanded flag for each foldable section. onClick flips it together with the arrow icon and
	 * the section's visibility, so all three stay in step.
	 */
	private boolean ywbjStatus = false;
	private boolean csbjStatus = false;
	private boolean wdbjStatus = false;
	private boolean szqyStatus = false;
	private boolean scqyStatus = false;
	private boolean cmmqyfwStatus = false;
	/**
	 * One cooldown flag per command: true allows a send. A send sets it false, and the matching
	 * handler case sets it back 20 seconds later; a press in between only shows the "too fast"
	 * toast.
	 */
	private boolean qxdzzlCanSend=true;
	private boolean ywbjCanSend=true;
	private boolean csbjCanSend=true;
	private boolean wdbjCanSend=true;
	private boolean dqyglCanSend=true;
	private boolean ddbjCanSend=true;
	private boolean mqbjCanSend=true;
	private boolean zdbjCanSend=true;
	private boolean bfcfCanSend=true;
	private boolean jyCanSend=true;
	private boolean accgztzCanSend=true;
	private boolean ylbjCanSend=true;
	private boolean wdddbjCanSend=true;
	private boolean sgbjCanSend=true;
	private boolean scqyCanSend=true;
	private boolean tzsosCanSend=true;
	private boolean qxywbjCanSend=true;
	private boolean autoCanSend=true;
	private boolean jymsCanSend=true;
	private String open;
	private String close;
	
	/**
	 * Assigned in onCreate after the listeners are attached, which is still before any click can
	 * be dispatched.
	 */
	private SmsManager smsManager;

	private CheckBox dqyglcheck;
	private CheckBox ddbjcheck;
	private CheckBox mqbjcheck;
	private CheckBox zdbjcheck;
	private CheckBox bfcfcheck;
	private CheckBox wdddbjcheck;
	private CheckBox sgbjcheck;
	/**
	 * Device model from GpsInfo, compared against model codes in initview. unknowntype is the
	 * localized unknown-model text, and a device with that model keeps every model-dependent row
	 * shown.
	 */
	private String model;
	private String unknowntype;

	
	/**
	 * Shared by all eight checkboxes. It finds the one that changed by comparing arg0 with each
	 * field, and arg1 is the new checked state. For that box it sends the on or off command, sets
	 * the matching flag ("1" or "0") on a fresh GpsState, and writes that object to row id at the
	 * end.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			// The box stays unclickable until the handler case for this toggle restores
			// clickability after the cooldown.
			arg0.setClickable(false);
			// Carries only the flag of the toggle handled below; the other flags are left unset on
			// this object.
			GpsState gpsState=new GpsState();
			gpsState.setId(id);
			if(arg0.equals(dqyglcheck)){
			if(dqyglCanSend){
				String item = getResources().getString(R.string.sms_dqygl);
				String text="";
				if(arg1){
					// Example: with password "123456", checking gives "area123456 on" and
					// unchecking gives "area123456 off".
					text = "area"+gpsInfo.getPassWord() + " "+"on";
					gpsState.setIscheckdqygl("1");
				}else{
					text = "area"+gpsInfo.getPassWord() + " "+"off";
					gpsState.setIscheckdqygl("0");
				}
				Log.i("mc3", text);
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				dqyglTV.setTextColor(Color.parseColor("#808080"));
				dqyglCanSend=false;
				// Logs the toggle with result, the fixed success text, which does not depend on
				// any reply from the device.
				setOpertion(item,result);
				// The thread sleeps 20 s and then posts 5, which restores this toggle's flag,
				// colour and clickability.
				new Thread(dqyglRunnable).start();
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();				
			}
			}
			
			if(arg0.equals(ddbjcheck)){
			if(ddbjCanSend){
				String item= getResources().getString(R.string.sms_ddbj);
				String text="";
				if(arg1){
					gpsState.setIscheckddbj("1");
					// Same on/off pattern with the "lowbattery" keyword; the cooldown thread posts
					// 6.
					text="lowbattery"+gpsInfo.getPassWord() + " "+"on";
				}else{
					text="lowbattery"+gpsInfo.getPassWord() + " "+"off";
					gpsState.setIscheckddbj("0");
				}
				Log.i("mc3", text);
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				ddbjTV.setTextColor(Color.parseColor("#808080"));
				ddbjCanSend=false;
				setOpertion(item,result);
				new Thread(ddbjRunnable).start();
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();				
			}
			}
			
			if(arg0.equals(mqbjcheck)){
			if(mqbjCanSend){
				String item= getResources().getString(R.string.sms_mqbj);
				String text="";
				if(arg1){
					// Same pattern with "gpssignal"; the cooldown thread posts 7.
					text = "gpssignal"+gpsInfo.getPassWord() + " "+"on";
					gpsState.setIscheckmqbj("1");
				}else{
					text = "gpssignal"+gpsInfo.getPassWord() + " "+"off";
					gpsState.setIscheckmqbj("0");
				}
				
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				mqbjTV.setTextColor(Color.parseColor("#808080"));
				mqbjCanSend=false;
				setOpertion(item,result);
				new Thread(mqbjRunnable).start();
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();				
			}
			}
			
			if(arg0.equals(zdbjcheck)){
			if(zdbjCanSend){
				String item= getResources().getString(R.string.sms_zdbj);
				String text="";
				if(arg1){
					// Uses separate keywords with no argument instead of on/off: "shock" plus
					// password, or "noshock" plus password. The cooldown thread posts 8.
					text="shock"+gpsInfo.getPassWord();
					gpsState.setIscheckzdbj("1");
				}else{
					text = "noshock"+gpsInfo.getPassWord();
					gpsState.setIscheckzdbj("0");
				}
				Log.i("mc3", text);
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				zdbjTV.setTextColor(Color.parseColor("#808080"));
				zdbjCanSend=false;
				setOpertion(item,result);
				new Thread(zdbjRunnable).start();
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();				
			}
			}
			
			if(arg0.equals(bfcfcheck)){
			if(bfcfCanSend){
				String item= getResources().getString(R.string.sms_bfcf);
				String text="";
				if(arg1){
					// Arming sends "arm" plus password. Disarming sends "disarm" plus password and
					// also clears the stored geometry below.
					text = "arm"+gpsInfo.getPassWord();
					gpsState.setIscheckbfcf("1");
				}else{
					text = "disarm"+gpsInfo.getPassWord();
					gpsState.setIscheckbfcf("0");
					// Disarming empties both the fence points and the movement alarm circle in
					// GpsState4, creating the row if none exists. It then sends the "cancle"
					// broadcast.
					if(gpsState4==null)
					{
						gpsState4 = new GpsState4();
						gpsState4.setId(id);
						gpsState4.setStockadePoint("");
						gpsState4.setMoveAlarmCircle("");
						gpsState4.save();
					}else{
						gpsState4.setStockadePoint("");
						gpsState4.setMoveAlarmCircle("");
						gpsState4.update(id);
					}
					Intent intent=new Intent("cancle");
					sendBroadcast(intent);
				}
				Log.i("mc3", text);
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				bfcfTV.setTextColor(Color.parseColor("#808080"));
				bfcfCanSend=false;
				setOpertion(item,result);
				// The cooldown thread posts 9.
				new Thread(bfcfRunnable).start();
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();				
			}
			}
			
			if(arg0.equals(wdddbjcheck)){
			if(wdddbjCanSend){
				String item= getResources().getString(R.string.sms_wdddbj);
				String text="";
				if(arg1){
					// Same on/off pattern with "extpower"; the cooldown thread posts 14.
					text="extpower"+gpsInfo.getPassWord() + " "+"on";
					gpsState.setIscheckwdddbj("1");
				}else{
					text = "extpower"+gpsInfo.getPassWord() + " "+"off";
					gpsState.setIscheckwdddbj("0");
				}
				
				Log.i("mc3", text);
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				wdddbjTV.setTextColor(Color.parseColor("#808080"));
				wdddbjCanSend=false;
				setOpertion(item,result);
				new Thread(wdddbjRunnable).start();
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();				
			}
			}
			
			if(arg0.equals(sgbjcheck)){
				Log.i("mc8", "sgbjCanSend:"+sgbjCanSend);
			if(sgbjCanSend){
				String item= getResources().getString(R.string.sms_sgbj);
				String text="";
				if(arg1){
					// Same on/off pattern with "accident"; the cooldown thread posts 15.
					text = "accident"+gpsInfo.getPassWord() + " "+"on";
					gpsState.setIschecksgbj("1");
				}else{
					text = "accident"+gpsInfo.getPassWord() + " "+"off";
					gpsState.setIschecksgbj("0");
				}
				
				Log.i("mc3", text);
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				sgbjTV.setTextColor(Color.parseColor("#808080"));
				sgbjCanSend=false;
				setOpertion(item,result);
				new Thread(sgbjRunnable).start();
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();				
			}
			}
			
			// Silent-mode checkbox, whose row is shown for model 107. It shares the jy flag that
			// initview restores it from, sends "silent" or "loud" plus the password, and writes no
			// log row.
			if(arg0.equals(sms_opertion_bf_jymscheck)){
				Log.i("mc8", "jymsCanSend:"+jymsCanSend);
			if(jymsCanSend){
				String text="";
				if(arg1){
					text = "silent"+gpsInfo.getPassWord();
					gpsState.setIscheckjy("1");
				}else{
					text = "loud"+gpsInfo.getPassWord();
					gpsState.setIscheckjy("0");
				}
				
				Log.i("mc3", text);
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				sms_opertion_bf_jymstv.setTextColor(Color.parseColor("#808080"));
				jymsCanSend=false;
				// The cooldown thread posts 20.
				new Thread(jymsRunnable).start();
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();				
			}
			}
			
			// Writes the flag set above to the GpsState row with this id.
			gpsState.update(id);
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_opertion_bf);
		mContext=this;
		// The order matters. initdata must run first because initview reads model and id. initview
		// restores the checkbox states before initevent attaches the listener, so restoring them
		// sends no commands.
		initdata();
		initview();
		initevent();
		smsManager = SmsManager.getDefault();
		result = getResources().getString(R.string.sms_sus);
	}

	private void initdata() {
		// When the extra is missing, the id falls back to 1.
		id=getIntent().getIntExtra("id", 1);
		// Null when no GpsState4 row exists yet; the geometry edits handle that case.
		gpsState4 = DataSupport.find(GpsState4.class, id);
		lat=getIntent().getStringExtra("lat");
		lng=getIntent().getStringExtra("lng");
		if(lat==null){
			lat="0";
			lng="0";
		}
		Log.i("mc3", id+"iddw");
		// Later steps call gpsInfo methods directly, so a GpsInfo row must exist for this id.
		gpsInfo = DataSupport.find(GpsInfo.class, id);
		// Example: IsUseCard2 "2" selects Tel2; "1", any other value or null selects Tel1.
		if(gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")){
			tel=gpsInfo.getTel2();
		}else{
			tel = gpsInfo.getTel1();
		}
		Log.i("mc3", gpsInfo.getPassWord());
		open=getResources().getString(R.string.sms_open);
		close=getResources().getString(R.string.sms_close);
		model=gpsInfo.getModel();
		unknowntype=getResources().getString(R.string.model_unknown);
	}

	/**
	 * Text rows, send buttons and section headers go to onClick, while the eight checkboxes share
	 * mOnCheckedChangeListener.
	 */
	private void initevent() {
		topleftButton.setOnClickListener(this);
		szdzzlTV.setOnClickListener(this);
		qxdzzlTV.setOnClickListener(this);
		ywbjTV.setOnClickListener(this);
		ywbjsend.setOnClickListener(this);
		csbjTV.setOnClickListener(this);
		csbjsend.setOnClickListener(this);
		wdbjTV.setOnClickListener(this);
		wdbjsend.setOnClickListener(this);
		szqyTV.setOnClickListener(this);
		scqyTV.setOnClickListener(this);
		
		cmmqyfwTV.setOnClickListener(this);
		ylbjTV.setOnClickListener(this);
		szqyxzfw.setOnClickListener(this);
		scqysend.setOnClickListener(this);
		
		cmmqyfwxzfw.setOnClickListener(this);
		tzsosTV.setOnClickListener(this);
		sms_opertion_bf_auto.setOnClickListener(this);
		sms_opertion_bf_qxywbjtv.setOnClickListener(this);
		jyTV.setOnClickListener(this);
		dqyglcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		ddbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mqbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		zdbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		bfcfcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		
		wdddbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		
		sgbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
		sms_opertion_bf_jymscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}
	
	private void initview() {
		topleftButton = (ImageButton) findViewById(R.id.Sms_opertion_bf_topleftBTN);
		szdzzlTV = (TextView) findViewById(R.id.sms_opertion_bf_szdzzltv);
		qxdzzlTV = (TextView) findViewById(R.id.sms_opertion_bf_qxdzzltv);
		ywbjTV = (TextView) findViewById(R.id.sms_opertion_bf_ywbjtv);
		ywbjjl = (TextView) findViewById(R.id.ywbjjl);
		csbjTV = (TextView) findViewById(R.id.sms_opertion_bf_csbjtv);
		csbjsd = (TextView) findViewById(R.id.csbjsd);
		clzwbbjd = (TextView) findViewById(R.id.clzwbbjd);
		wdbjTV = (TextView) findViewById(R.id.sms_opertion_bf_wdbjtv);
		wdbjwd = (TextView) findViewById(R.id.wdbjwd);
		wdbjd = (TextView) findViewById(R.id.wdbjd);
		szqyTV = (TextView) findViewById(R.id.sms_opertion_bf_szqytv);
		szqymc = (TextView) findViewById(R.id.szqymc);
		scqyTV = (TextView) findViewById(R.id.sms_opertion_bf_scqytv);
		dqyglTV = (TextView) findViewById(R.id.sms_opertion_bf_dqygltv);
		ddbjTV=(TextView) findViewById(R.id.sms_opertion_bf_ddbjtv);
		mqbjTV=(TextView) findViewById(R.id.sms_opertion_bf_mqbjtv);
		zdbjTV=(TextView) findViewById(R.id.sms_opertion_bf_zdbjtv);
		bfcfTV=(TextView) findViewById(R.id.sms_opertion_bf_bfcftv);
		jyTV=(TextView) findViewById(R.id.sms_opertion_bf_jytv);
		sms_opertion_bf_jymstv=(TextView) findViewById(R.id.sms_opertion_bf_jymstv);
		sms_opertion_bf_jymscheck=(CheckBox) findViewById(R.id.sms_opertion_bf_jymscheck);
		ylbjTV=(TextView) findViewById(R.id.sms_opertion_bf_ylbjtv);
		wdddbjTV=(TextView) findViewById(R.id.sms_opertion_bf_wdddbjtv);
		sgbjTV=(TextView) findViewById(R.id.sms_opertion_bf_sgbjtv);
		szqyxzfw = (TextView) findViewById(R.id.szqyxzfw); // 范围
		scqymc = (TextView) findViewById(R.id.scqymc);
		cmmqyfwmc = (TextView) findViewById(R.id.cmmqyfwmc);
		cmmqyfwxzfw = (TextView) findViewById(R.id.cmmqyfwxzfw);
		cmmqyfwTV = (TextView) findViewById(R.id.sms_opertion_bf_cmmqyfwtv);

		ywbjIV = (ImageView) findViewById(R.id.sms_opertion_bf_ywbjiv);
		csbjIV = (ImageView) findViewById(R.id.sms_opertion_bf_csbjiv);
		wdbjIV = (ImageView) findViewById(R.id.sms_opertion_bf_wdbjiv);
		szqyIV = (ImageView) findViewById(R.id.sms_opertion_bf_szqyiv);
		scqyIV = (ImageView) findViewById(R.id.sms_opertion_bf_scqyiv);
		cmmqyfwIV = (ImageView) findViewById(R.id.sms_opertion_bf_cmmqyfwiv);

		ywbjLayout = (RelativeLayout) findViewById(R.id.ywbjlayout);
		csbjLayout = (RelativeLayout) findViewById(R.id.csbjlayout);
		wdbjLayout = (RelativeLayout) findViewById(R.id.wdbjlayout);
		wdbjLayout2 = (RelativeLayout) findViewById(R.id.wdbjlayout2);
		szqyLayout = (RelativeLayout) findViewById(R.id.szqylayout);
		scqyLayout = (RelativeLayout) findViewById(R.id.scqylayout);
		cmmqyfwLayout = (RelativeLayout) findViewById(R.id.cmmqyfwlayout);
		sms_opertion_bf_bfcflayout=(RelativeLayout) findViewById(R.id.sms_opertion_bf_bfcflayout);
		
		zdbjlayout=(RelativeLayout) findViewById(R.id.sms_opertion_bf_zdbjlayout);
		jylayout = (RelativeLayout) findViewById(R.id.sms_opertion_bf_jylayout);
		ylbjlayout = (RelativeLayout) findViewById(R.id.sms_opertion_bf_ylbjlayout);
		wdddbjlayout = (RelativeLayout) findViewById(R.id.sms_opertion_bf_wdddbjlayout);
		sgbjlayout = (RelativeLayout) findViewById(R.id.sms_opertion_bf_sgbjlayout);
		ywbjjlET = (EditText) findViewById(R.id.ywbjedit1);
		csbjsdET = (EditText) findViewById(R.id.csbjedit1);
		wdbjET1 = (EditText) findViewById(R.id.wdbjedit1);
		wdbjET2 = (EditText) findViewById(R.id.wdbjedit2);
		szqyET = (EditText) findViewById(R.id.szqyedit1);
		scqyET = (EditText) findViewById(R.id.scqyedit1);
		cmmqyfwET = (EditText) findViewById(R.id.cmmqyfwedit1);
		cmmqyfwET2 = (EditText) findViewById(R.id.cmmqyfwedit2);
		ywbjsend = (ImageButton) findViewById(R.id.Sms_opertion_bf_ywbj_send);
		csbjsend = (ImageButton) findViewById(R.id.Sms_opertion_bf_csbj_send);
		wdbjsend = (ImageButton) findViewById(R.id.Sms_opertion_bf_wdbj_send); 
		scqysend = (ImageButton) findViewById(R.id.Sms_opertion_bf_scqy_send); 
		dqyglcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_dqyglcheck);
		ddbjcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_ddbjcheck);
		mqbjcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_mqbjcheck);
		zdbjcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_zdbjcheck);
		bfcfcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_bfcfcheck);
		wdddbjcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_wdddbjcheck);
		sgbjcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_sgbjcheck);
		
		tzsosTV=(TextView) findViewById(R.id.sms_opertion_sz_tzsostv);
		
		Log.i("mc8", model+"  "+unknowntype);
		// Hide the options that the device model does not support
		if(!model.equals("105")&!model.equals("106")&!model.equals("107")&!model.equals(unknowntype)){
			wdbjLayout2.setVisibility(View.GONE);
		}
		// The vibration row stays only for 102, 301, 302, 104 or the unknown model.
		if(!model.equals("102")&!model.equals("301")&!model.equals("302")&!model.equals("104")&!model.equals(unknowntype)){
			zdbjlayout.setVisibility(View.GONE);
		}
		if(!model.equals("103")&!model.equals("103AB+")&!model.equals("105")&!model.equals("106")&!model.equals("107")&!model.equals("303CD")&!model.equals("303E")&!model.equals("303FG")&!model.equals("304")&!model.equals("304ab")&!model.equals(unknowntype)){
			jylayout.setVisibility(View.GONE);
		}
		if(!model.equals("103")&!model.equals("103AB+")&!model.equals("105")&!model.equals("106")&!model.equals("107")&!model.equals("303FG")&!model.equals(unknowntype)){
			ylbjlayout.setVisibility(View.GONE);
		}
		// The external-power row has the widest list of models that keep it.
		if(!model.equals("103")&!model.equals("103AB+")&!model.equals("104")&!model.equals("105")&!model.equals("106")&!model.equals("107")&!model.equals("303B")&!model.equals("303CD")&!model.equals("303E")&!model.equals("303FG")&!model.equals("304")&!model.equals("304ab")&!model.equals("306")&!model.equals(unknowntype)){
			wdddbjlayout.setVisibility(View.GONE);
		}
		if(!model.equals("103")&!model.equals("103AB+")&!model.equals("105")&!model.equals("106")&!model.equals("107")&!model.equals(unknowntype)){
			sgbjlayout.setVisibility(View.GONE);
		}
		// The arm/disarm row works the other way: it is hidden only for 102, 104, 301 and 302, the
		// same models that keep the vibration row.
		if(model.equals("102")|model.equals("104")|model.equals("301")|model.equals("302")){
			sms_opertion_bf_bfcflayout.setVisibility(View.GONE);
		}
		
		sms_opertion_bf_qxywbjtv=(TextView) findViewById(R.id.sms_opertion_bf_qxywbjtv);
		sms_opertion_bf_auto=(TextView) findViewById(R.id.sms_opertion_bf_auto);
		// The auto-arming row's parent is made visible only for 107 or the unknown model.
		if(model.equals("107")|model.equals(unknowntype)){
			RelativeLayout rl=(RelativeLayout) sms_opertion_bf_auto.getParent();
			rl.setVisibility(View.VISIBLE);
		}
		// Model 305 hides the SOS row.
		if(model.equals("305")){
			RelativeLayout rl=(RelativeLayout) tzsosTV.getParent();
			rl.setVisibility(View.GONE);
		}
		// Model 107 hides the jy row and shows the silent-mode checkbox row instead.
		if(model.equals("107")){
			jylayout.setVisibility(View.GONE);
			RelativeLayout rl=(RelativeLayout) sms_opertion_bf_jymstv.getParent();
			rl.setVisibility(View.VISIBLE);
		}
		
		// With no GpsState row, one is saved with defaults: the low-battery, accident and
		// external-power flags are "1" and the rest "0". The checkboxes are left as laid out in
		// that case.
		GpsState gpsState=DataSupport.find(GpsState.class, id);
		if(gpsState==null){
			GpsState gpsState2=new GpsState();
			gpsState2.setId(id);
			gpsState2.setIscheckaccwork("0");
			gpsState2.setIscheckbfcf("0");
			gpsState2.setIscheckddbj("1");
			gpsState2.setIscheckdqygl("0");
			gpsState2.setIscheckjy("0");
			gpsState2.setIscheckmqbj("0");
			gpsState2.setIschecksgbj("1");
			gpsState2.setIscheckwdddbj("1");
			gpsState2.setIscheckylbj("0");
			gpsState2.setIscheckzdbj("0");
			gpsState2.setIscheckzxms("0");
			Log.i("mc8", "aaaa");
			gpsState2.save();
		}else{
			// A stored "1" checks the box; any other value, including null, unchecks it. No
			// listener is attached yet, so nothing is sent.
			if(gpsState.getIscheckbfcf()!=null&&gpsState.getIscheckbfcf().equals("1")){
				bfcfcheck.setChecked(true);
			}else{
				bfcfcheck.setChecked(false);
			}
			if(gpsState.getIscheckddbj()!=null&&gpsState.getIscheckddbj().equals("1")){
				ddbjcheck.setChecked(true);
			}else{
				ddbjcheck.setChecked(false);
			}
			if(gpsState.getIscheckdqygl()!=null&&gpsState.getIscheckdqygl().equals("1")){
				dqyglcheck.setChecked(true);
			}else{
				dqyglcheck.setChecked(false);
			}
			if(gpsState.getIscheckjy()!=null&&gpsState.getIscheckjy().equals("1")){
				sms_opertion_bf_jymscheck.setChecked(true);
			}else{
				sms_opertion_bf_jymscheck.setChecked(false);
			}
			if(gpsState.getIscheckmqbj()!=null&&gpsState.getIscheckmqbj().equals("1")){
				mqbjcheck.setChecked(true);
			}else{
				mqbjcheck.setChecked(false);
			}
			if(gpsState.getIschecksgbj()!=null&&gpsState.getIschecksgbj().equals("1")){
				sgbjcheck.setChecked(true);
			}else{
				sgbjcheck.setChecked(false);
			}
			if(gpsState.getIscheckwdddbj()!=null&&gpsState.getIscheckwdddbj().equals("1")){
				wdddbjcheck.setChecked(true);
			}else{
				wdddbjcheck.setChecked(false);
			}
			if(gpsState.getIscheckzdbj()!=null&&gpsState.getIscheckzdbj().equals("1")){
				zdbjcheck.setChecked(true);
			}else{
				zdbjcheck.setChecked(false);
			}
			
			
			}
		
	}

	@Override
	public void onClick(View v) {
		if (v.equals(topleftButton)) {
			this.finish();
		}
		if (v.equals(ywbjTV)) {
			if (ywbjStatus) {
				ywbjStatus = false;
				ywbjIV.setImageResource(R.drawable.base_icon_arrow_left);
				ywbjLayout.setVisibility(View.GONE);
			} else {
				ywbjStatus = true;
				ywbjIV.setImageResource(R.drawable.base_icon_arrow_down);
				ywbjLayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(csbjTV)) {
			if (csbjStatus) {
				csbjStatus = false;
				csbjIV.setImageResource(R.drawable.base_icon_arrow_left);
				csbjLayout.setVisibility(View.GONE);
			} else {
				csbjStatus = true;
				csbjIV.setImageResource(R.drawable.base_icon_arrow_down);
				csbjLayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(wdbjTV)) {
			if (wdbjStatus) {
				wdbjStatus = false;
				wdbjIV.setImageResource(R.drawable.base_icon_arrow_left);
				wdbjLayout.setVisibility(View.GONE);
			} else {
				wdbjStatus = true;
				wdbjIV.setImageResource(R.drawable.base_icon_arrow_down);
				wdbjLayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(szqyTV)) {
			if (szqyStatus) {
				szqyStatus = false;
				szqyIV.setImageResource(R.drawable.base_icon_arrow_left);
				szqyLayout.setVisibility(View.GONE);
			} else {
				szqyStatus = true;
				szqyIV.setImageResource(R.drawable.base_icon_arrow_down);
				szqyLayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(scqyTV)) {
			if (scqyStatus) {
				scqyStatus = false;
				scqyIV.setImageResource(R.drawable.base_icon_arrow_left);
				scqyLayout.setVisibility(View.GONE);
			} else {
				scqyStatus = true;
				scqyIV.setImageResource(R.drawable.base_icon_arrow_down);
				scqyLayout.setVisibility(View.VISIBLE);
			}
		}
		if (v.equals(cmmqyfwTV)) {
			if (cmmqyfwStatus) {
				cmmqyfwStatus = false;
				cmmqyfwIV.setImageResource(R.drawable.base_icon_arrow_left);
				cmmqyfwLayout.setVisibility(View.GONE);
			} else {
				cmmqyfwStatus = true;
				cmmqyfwIV.setImageResource(R.drawable.base_icon_arrow_down);
				cmmqyfwLayout.setVisibility(View.VISIBLE);
			}
		}
		// Requires a cached position in Cache.User.latString. The id is passed as a long extra.
		if(v.equals(szdzzlTV)){
			if(Cache.User.latString!=null&&!Cache.User.latString.equals("")){
				Intent intent = new Intent(this, DzzlActivity.class);
				intent.putExtra("id",(long)id);
				startActivity(intent);
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.no_position), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(qxdzzlTV)){
			if(qxdzzlCanSend){
				// Cancelling the fence clears only the stockade points, not the movement circle.
				// It broadcasts "cancle", logs with the default success status, and its cooldown
				// posts 0.
				String text = "nostockade" + gpsInfo.getPassWord() ;
				Log.i("mc3", text);
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(SmsOpertionBf.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				qxdzzlTV.setTextColor(Color.parseColor("#808080"));
				qxdzzlCanSend=false;
				setOpertion(getResources().getString(R.string.sms_qxdzzl));
				if(gpsState4==null)
				{   
					gpsState4 = new GpsState4();
					gpsState4.setId(id);    
					gpsState4.setStockadePoint("");
					if(gpsState4.save()){
						Log.i("mc8", "aaaaa");
					}else{
						Log.i("mc8", "bbbbb");
					}
				}else{     
					gpsState4.setStockadePoint("");
					gpsState4.update(id);
					Log.i("mc8", "ccccc");
				}
				Intent intent=new Intent("cancle");
				sendBroadcast(intent);
				new Thread(qxdzzlRunnable).start();
			}else{
				Toast.makeText(SmsOpertionBf.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(ywbjsend)){
			if(ywbjCanSend){
				String distance = ywbjjlET.getText().toString();
				// Left-pads the distance with zeros to four characters, so "50" becomes "0050";
				// longer input is sent unchanged.
				while(distance.length()<4){
					distance="0"+distance;
				}
				Log.i("mc3", distance+"distance");
				String text = "move"+gpsInfo.getPassWord() +" "+ distance;
				Log.i("mc3", text);
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(SmsOpertionBf.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				ywbjjl.setTextColor(Color.parseColor("#808080"));
				ywbjjlET.setEnabled(false);
				ywbjCanSend=false;
				// The cooldown thread posts 1. This command writes no log row.
				new Thread(ywbjRunnable).start();
				if(gpsState4==null)
				{
					gpsState4 = new GpsState4();
					gpsState4.setId(id);
					// Stored as "lat,lng,distance", for example "0,0,0050" when no position came
					// in with the intent.
					gpsState4.setMoveAlarmCircle(lat+","+lng+","+distance);
					gpsState4.save();
				}else{
					gpsState4.setMoveAlarmCircle(lat+","+lng+","+distance);
					gpsState4.update(id);
				}
				Intent intent=new Intent("cancle");
				sendBroadcast(intent);
			}else{
				Toast.makeText(SmsOpertionBf.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(csbjsend)){
			if(csbjCanSend){
				String speed = csbjsdET.getText().toString()+"";
				// Left-pads the speed to three characters, so "80" becomes "080" and the message
				// reads "speed<password> 080".
				while(speed.length()<3){
					speed="0"+speed;
				}
				Log.i("mc3", speed+"speed");
				String text = "speed"+gpsInfo.getPassWord() +" "+ speed;
				Log.i("mc3", text);
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(SmsOpertionBf.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				csbjsd.setTextColor(Color.parseColor("#808080"));
				csbjsdET.setEnabled(false);
				csbjCanSend=false;
				new Thread(csbjRunnable).start();
				// The log uses the raw field text, not the padded value, for example ":80km/h".
				setOpertion(getResources().getString(R.string.sms_csbj)+":" + csbjsdET.getText().toString()+"km/h");
			}else{
				Toast.makeText(SmsOpertionBf.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(wdbjsend)){
			if(wdbjCanSend){
				String wd1 = wdbjET1.getText().toString();
				String wd2 = wdbjET2.getText().toString();
				// Both temperatures are padded to three characters. Inputs "5" and "40" give
				// "temperature<password> 005C,040C".
				while(wd1.length()<3){
					wd1="0"+wd1;
				}
				while(wd2.length()<3){
					wd2="0"+wd2;
				}
				String text = "temperature"+gpsInfo.getPassWord() +" "+ wd1+"C,"+wd2+"C";
				Log.i("mc3", text);
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(SmsOpertionBf.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				wdbjwd.setTextColor(Color.parseColor("#808080"));
				wdbjd.setTextColor(Color.parseColor("#808080"));
				wdbjET1.setEnabled(false);
				wdbjET2.setEnabled(false);
				wdbjCanSend=false;
				new Thread(wdbjRunnable).start();
				// The log joins the raw inputs with the R.string.sms_dao text between them.
				setOpertion(getResources().getString(R.string.sms_wdbj)+":" + wdbjET1.getText().toString()+getResources().getString(R.string.sms_dao)+ wdbjET2.getText().toString());
			}else{
				Toast.makeText(SmsOpertionBf.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(sms_opertion_bf_qxywbjtv)){
			Log.i("mc8", "qxywbjCanSend:"+qxywbjCanSend);
			if(qxywbjCanSend){
				// "nomove" clears only the movement circle in GpsState4 and then broadcasts
				// "cancle". Its cooldown posts 17.
				String text = "nomove" + gpsInfo.getPassWord() ;
				Log.i("mc3", text);
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(SmsOpertionBf.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				sms_opertion_bf_qxywbjtv.setTextColor(Color.parseColor("#808080"));
				qxywbjCanSend=false;
				if(gpsState4==null){
					gpsState4 = new GpsState4();
					gpsState4.setId(id);
					gpsState4.setMoveAlarmCircle("");
					gpsState4.save();
				}else{
					gpsState4.setMoveAlarmCircle("");
					gpsState4.update(id);
				}
				Intent intent=new Intent("cancle");
				sendBroadcast(intent);
				new Thread(qxywbjRunnable).start();
			}else{
				Toast.makeText(SmsOpertionBf.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		// Requires a cached position. It opens YwbjActivity with IS_RENAME set false and the typed
		// area name.
		if(v.equals(szqyxzfw)){
			if(Cache.User.latString!=null&&!Cache.User.latString.equals("")){
				String name = szqyET.getText().toString();
				Cache.User.IS_RENAME = false;
				Intent intent = new Intent(mContext, YwbjActivity.class);
				intent.putExtra("id", (long) id);
				intent.putExtra("name", name);
				startActivity(intent);
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.no_position), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(scqysend)){
			if(scqyCanSend){
				String name = scqyET.getText().toString();
				Log.i("mc3", name+"name");
				// The area name is sent exactly as typed, even when empty, for example
				// "noarea<password> home". The cooldown thread posts 16.
				String text = "noarea" + gpsInfo.getPassWord() + " "+name;
				Log.i("mc3", text);
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(SmsOpertionBf.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				scqymc.setTextColor(Color.parseColor("#808080"));
				scqyET.setEnabled(false);
				scqyCanSend=false;
				new Thread(scqyRunnable).start();
				setOpertion(getResources().getString(R.string.sms_scqy)+name);
			}else{
				Toast.makeText(SmsOpertionBf.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(cmmqyfwxzfw)){
			if(Cache.User.latString!=null&&!Cache.User.latString.equals("")){
				String name = cmmqyfwET.getText().toString();
				String name2 = cmmqyfwET2.getText().toString();
				// Same as the area picker above, but with IS_RENAME set true and a second name
				// passed as "name2".
				Cache.User.IS_RENAME = true;
				Intent intent = new Intent(mContext, YwbjActivity.class);
				intent.putExtra("id", (long) id);
				intent.putExtra("name", name);
				intent.putExtra("name2", name2);
				startActivity(intent);
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.no_position), Toast.LENGTH_LONG).show();
			}
		}

		if(v.equals(tzsosTV)){
			if(tzsosCanSend){
				Log.i("mc3", "help me");
				// The SOS message is the fixed text "help me", with no password. The cooldown
				// thread posts 18.
				smsManager.sendTextMessage(tel, null, "help me", null, null);
				Toast.makeText(SmsOpertionBf.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				tzsosTV.setTextColor(Color.parseColor("#808080"));
				tzsosCanSend=false;
				setOpertion(getResources().getString(R.string.sms_tzsos));
				new Thread(tzsosRunnable).start();
			}else{
				Toast.makeText(SmsOpertionBf.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(ylbjTV)){
			if(ylbjCanSend){
				String item= getResources().getString(R.string.sms_ylbj);
				// Sends "Nooil" plus the password with no argument and keeps no toggle state. The
				// cooldown thread posts 12.
				String text="Nooil"+gpsInfo.getPassWord();
				Log.i("mc3", text);
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				ylbjTV.setTextColor(Color.parseColor("#808080"));
				ylbjCanSend=false;
				setOpertion(item);
				new Thread(ylbjRunnable).start();
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();				
			}
		}
		
		if(v.equals(sms_opertion_bf_auto)){
			if(autoCanSend){
				// The keyword itself contains a space, for example "auto arming123456". This
				// command writes no log row, and its cooldown posts 19.
				String text="auto arming"+gpsInfo.getPassWord();
				Log.i("mc3", text);
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				sms_opertion_bf_auto.setTextColor(Color.parseColor("#808080"));
				autoCanSend=false;
				new Thread(autoRunnable).start();
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();				
			}
		}
		
		if(v.equals(jyTV)){
			if(jyCanSend){
				// Sends the same "silent" command as checking the silent-mode box, but records no
				// state and no log row. The cooldown thread posts 10.
				String text = "silent" + gpsInfo.getPassWord();
				smsManager.sendTextMessage(tel, null, text, null, null);
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				jyTV.setTextColor(Color.parseColor("#808080"));
				jyCanSend=false;
				new Thread(jyRunnable).start();
			}else{
				Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Writes an OpertionInfotwo log row for this device id, always using the success text as its
	 * status.
	 */
	public void setOpertion(String opertionName){
		OpertionInfotwo opertionInfo=new OpertionInfotwo();
		opertionInfo.setOpertionName(opertionName);
		opertionInfo.setOpertionStatus(getResources().getString(R.string.sms_sus));
		opertionInfo.setGpsid(id);
		opertionInfo.save();
	}
	
	/**
	 * Same as the one-argument version, except the caller supplies the status text.
	 */
	public void setOpertion(String opertionName,String status){
		OpertionInfotwo opertionInfo=new OpertionInfotwo();
		opertionInfo.setOpertionName(opertionName);
		opertionInfo.setOpertionStatus(status);
		opertionInfo.setGpsid(id);
		opertionInfo.save();
	}
	
	// Re-enables a control once its 20 second send cooldown has passed
	Handler handler = new Handler() {
		// The handler is built while the activity is constructed on the main thread, so this runs
		// on the UI thread and may touch views. Each code restores one command's CanSend flag and
		// white text colour.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				qxdzzlCanSend=true;
				qxdzzlTV.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 1:
				// Commands that take typed input also re-enable their input fields here.
				ywbjjl.setTextColor(Color.parseColor("#ffffff"));
				ywbjjlET.setEnabled(true);
				ywbjCanSend=true;
				break;
			case 2:
				csbjsd.setTextColor(Color.parseColor("#ffffff"));
				csbjsdET.setEnabled(true);
				csbjCanSend=true;
				break;
			case 3:
				wdbjwd.setTextColor(Color.parseColor("#ffffff"));
				wdbjd.setTextColor(Color.parseColor("#ffffff"));
				wdbjET1.setEnabled(true);
				wdbjET2.setEnabled(true);
				wdbjCanSend=true;
				break;
			// Toggle cases also make the checkbox clickable again, undoing setClickable(false) in
			// the listener.
			case 5:
				dqyglCanSend=true;
				dqyglTV.setTextColor(Color.parseColor("#ffffff"));
				dqyglcheck.setClickable(true);
				break;
			case 6:
				ddbjCanSend=true;
				ddbjTV.setTextColor(Color.parseColor("#ffffff"));
				ddbjcheck.setClickable(true);
				break;
			case 7:
				mqbjCanSend=true;
				mqbjTV.setTextColor(Color.parseColor("#ffffff"));
				mqbjcheck.setClickable(true);
				break;
			case 8:
				zdbjCanSend=true;
				zdbjTV.setTextColor(Color.parseColor("#ffffff"));
				zdbjcheck.setClickable(true);
				break;
			case 9:
				bfcfCanSend=true;
				bfcfTV.setTextColor(Color.parseColor("#ffffff"));
				bfcfcheck.setClickable(true);
				break;
			case 10:
				jyCanSend=true;
				jyTV.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 12:
				ylbjCanSend=true;
				ylbjTV.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 14:
				wdddbjCanSend=true;
				wdddbjTV.setTextColor(Color.parseColor("#ffffff"));
				wdddbjcheck.setClickable(true);
				break;
			case 15:
				sgbjCanSend=true;
				sgbjTV.setTextColor(Color.parseColor("#ffffff"));
				sgbjcheck.setClickable(true);
				break;
			case 16:
				scqymc.setTextColor(Color.parseColor("#ffffff"));
				scqyET.setEnabled(true);
				scqyCanSend=true;
				break;
			case 17:
				sms_opertion_bf_qxywbjtv.setTextColor(Color.parseColor("#ffffff"));
				qxywbjCanSend=true;
				break;
			case 18:
				tzsosTV.setTextColor(Color.parseColor("#ffffff"));
				tzsosCanSend=true;
				break;
			case 19:
				sms_opertion_bf_auto.setTextColor(Color.parseColor("#ffffff"));
				autoCanSend=true;
				break;
			case 20:
				jymsCanSend=true;
				sms_opertion_bf_jymstv.setTextColor(Color.parseColor("#ffffff"));
				sms_opertion_bf_jymscheck.setClickable(true);
				break;
			}
		}
	};
	/**
	 * Each cooldown runnable sleeps 20,000 ms on its own background thread and then posts its
	 * code. An interruption only prints the trace and posts early.
	 */
	Runnable jymsRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(20);
		}
	};
	
	/**
	 * Cooldown for the auto-arming row; it posts 19.
	 */
	Runnable autoRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(19);
		}
	};
	
	/**
	 * Cooldown for the SOS row; it posts 18.
	 */
	Runnable tzsosRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(18);
		}
	};
	
	/**
	 * Cooldown for cancelling the movement alarm; it posts 17.
	 */
	Runnable qxywbjRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(17);
		}
	};

	/**
	 * Cooldown for deleting an area; it posts 16.
	 */
	Runnable scqyRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(16);
		}
	};

	Runnable sgbjRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(15);
		}
	};

	Runnable wdddbjRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(14);
		}
	};

	Runnable ylbjRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(12);
		}
	};

	Runnable accgztzRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(11);
		}
	};

	Runnable jyRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(10);
		}
	};

	/**
	 * Cooldown for the arm/disarm toggle; it posts 9.
	 */
	Runnable bfcfRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(9);
		}
	};

	Runnable zdbjRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(8);
		}
	};

	Runnable mqbjRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(7);
		}
	};

	Runnable ddbjRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(6);
		}
	};

	Runnable dqyglRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(5);
		}
	};

	/**
	 * Cooldown for the temperature alarm; it posts 3, which re-enables both temperature fields.
	 */
	Runnable wdbjRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(3);
		}
	};

	Runnable csbjRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);
		}
	};

	/**
	 * Cooldown for the movement alarm; it posts 1, which re-enables the distance field.
	 */
	Runnable ywbjRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * Cooldown for cancelling the fence; it posts 0.
	 */
	Runnable qxdzzlRunnable = new Runnable() {
		public void run() {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	};



}
