/*
 * Sends text-message commands to one tracker record's phone number and logs each one sent.
 * onCreate loads the record named by the "id" intent extra and picks its phone number. It then
 * looks up the views and routes every click to onClick. onClick either expands or collapses a
 * settings section, or builds a command string from the inputs, sends it with SmsManager and saves
 * a log row through setOpertion. After each send, that command is blocked for a cooldown. A
 * background thread sleeps 20 s, then posts a code to handler, which unblocks the command and
 * restores its colours and inputs on the UI thread.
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
import com.dorbenia.en.db.OpertionInfotwo;
import com.dorbenia.en.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * One Activity acts as the click listener for every button and header, so onClick tells the
 * sources apart by comparing the clicked view with each stored field.
 */
public class SmsOpertionDw extends Activity implements View.OnClickListener{
	private RelativeLayout xsxcLayout;
	private	RelativeLayout xsbxcLayout;
	private RelativeLayout xjdwLayout;
	private RelativeLayout dsdcccLayout;
	private RelativeLayout bxcsccLayout;
	private RelativeLayout zdrqscsjLayout;

	private ImageButton topleftButton;
	private TextView xsxcTV;
	private TextView xsbxcTV;
	private TextView xjTV;
	private TextView dcTV;
	private TextView dsdcccTV;
	private TextView bxcsccTV;
	private TextView qcccsjTV;
	private TextView zdrqscsjTV;
	private TextView qxdcTV;
	
	private TextView xsxcdwcs;
	private TextView xsxcdwsj;
	private TextView dsdcccsj;
	private TextView dsdccccs;
	private TextView bxcsccsj;
	private TextView xsbxcdwsj;
	private TextView zdrqrq;
	private TextView xjdwjl;

	private ImageView xsxcIV;
	private ImageView xsbxcIV;
	private ImageView xjIV;
	private ImageView dsdcccIV;
	private ImageView bxcsccIV;
	private ImageView zdrqscsjIV;
	
	private EditText xsxcsjET;
	private EditText xsxccsET;
	private EditText xsbxcsjET;
	private EditText dsdcsjET;
	private EditText dsdccsET;
	private EditText bxcssjET;
	private EditText zdrqET;
	private EditText xjET;

	private ImageButton xsxcsend;
	private ImageButton xsbxcsend;
	private ImageButton dsdcsend;
	private ImageButton bxcsend;
	private ImageButton zdrqsend;
	private ImageButton xjsend;
	
	/**
	 * Expanded flags for the six collapsible sections: true means the section's layout is VISIBLE
	 * and its arrow points down. All start false, so the first click on a header always expands
	 * it.
	 */
	private boolean xsxcStatus = false;
	private boolean xsbxcStatus = false;
	private boolean xjStatus = false;
	private boolean dsdcccStatus = false;
	private boolean bxcsccStatus = false;
	private boolean zdrqscsjStatus = false;
	
	/**
	 * Cooldown gates, one per command: set false as soon as its SMS goes out, and set back to true
	 * only by handler after the 20 s delay. While false, a click only shows the "too fast" toast.
	 */
	private boolean xsxcCanSend = true;
	private boolean xsbxcCanSend = true;
	private boolean xjdwCanSend = true;
	private boolean qxdcdwCanSend = true;
	private boolean dcdwCanSend = true;
	private boolean dsdcccCanSend = true;
	private boolean bxcsccCanSend = true;
	private boolean qcccsjCanSend = true;
	private boolean zdrqCanSend = true;
	
	/**
	 * Backing list for all four unit spinners; initdata fills it before initview wraps it in the
	 * shared adapter.
	 */
	private List<SpinnerItem> xsxcdwList = new ArrayList<SpinnerItem>();
	private Spinner xsxcdwspinner;
	private Spinner xsbxcdwspinner;
	private Spinner dsdcccspinner;
	private Spinner bxcsccspinner;
	private ArrayAdapter<SpinnerItem> xsxcdwAdapter;
	
	/**
	 * Row id of the tracker record. It is used to load gpsInfo and is stored as the gpsid of every
	 * logged operation.
	 */
	private int id;
	private GpsInfo gpsInfo;
	/**
	 * Destination number for every command, fixed once in initdata and not re-read while the
	 * Activity lives.
	 */
	private String tel;
	private String result;
	
	private SmsManager smsManager;
	private TextView qxscTV;
	private boolean qxscCanSend = true;
	private TextView sms_opertion_dw_qxcctv;
	private boolean qxccCanSend = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_opertion_dw);

		// Order matters: initdata must fill the spinner list and load gpsInfo before initview
		// builds the adapter, and initview must find the views before initevent attaches listeners
		// to them.
		initdata();
		initview();
		initevent();
		smsManager = SmsManager.getDefault();
		result = getResources().getString(R.string.sms_sus);
	}
	
	private void initdata(){
		// Falls back to record 1 when the launching intent carries no "id" extra.
		id = getIntent().getIntExtra("id", 1);
    	Log.i("mc3", id+"iddw");
    	// gpsInfo supplies both the phone number and the password appended to every command, so it
    	// is dereferenced on every send.
    	gpsInfo = DataSupport.find(GpsInfo.class, id);
    	// Card choice: only the exact string "2" selects tel2. A null, any other value or a
    	// missing flag falls through to tel1.
    	if(gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")){
    		tel = gpsInfo.getTel2();
    	}else{
    		tel = gpsInfo.getTel1();
    	}
		// Three spinner entries; whatever getValue returns for the selected one is spliced
		// straight into the fix and save commands.
		xsxcdwList.add(new SpinnerItem("1", "s"));
		xsxcdwList.add(new SpinnerItem("2", "m"));
		xsxcdwList.add(new SpinnerItem("3", "h"));
	}

	private void initview(){
		topleftButton = (ImageButton) findViewById(R.id.Sms_opertion_dw_topleftBTN);
		xsxcLayout = (RelativeLayout) findViewById(R.id.xsxcdwlayout);
		xsbxcLayout = (RelativeLayout) findViewById(R.id.xsbxcdwlayout);
		xjdwLayout = (RelativeLayout) findViewById(R.id.xjdwlayout);
		dsdcccLayout = (RelativeLayout) findViewById(R.id.dsdccclayout);
		bxcsccLayout = (RelativeLayout) findViewById(R.id.bxcscclayout);
		zdrqscsjLayout = (RelativeLayout) findViewById(R.id.zdrqscsjlayout);
		
		xsxcTV = (TextView) findViewById(R.id.sms_opertion_dw_xsxcdwtv);
		xsbxcTV = (TextView) findViewById(R.id.sms_opertion_dw_xsbxcdwtv);
		xjTV = (TextView) findViewById(R.id.sms_opertion_dw_xjdwtv);
		xjdwjl = (TextView) findViewById(R.id.xjdwjl);
		qxdcTV = (TextView) findViewById(R.id.sms_opertion_dw_qxdcdwtv);
		dcTV = (TextView) findViewById(R.id.sms_opertion_dw_dcdwtv);
		dsdcccTV = (TextView) findViewById(R.id.sms_opertion_dw_dsdccctv);
		bxcsccTV = (TextView) findViewById(R.id.sms_opertion_dw_bxcscctv);
		qcccsjTV = (TextView) findViewById(R.id.sms_opertion_dw_qcccsjtv);
		zdrqscsjTV = (TextView) findViewById(R.id.sms_opertion_dw_zdrqscsjtv);
		xsxcdwsj = (TextView) findViewById(R.id.xsxcdwsj);
		xsxcdwcs = (TextView) findViewById(R.id.xsxcdwcs);
		dsdcccsj = (TextView) findViewById(R.id.dsdcccsj);
		dsdccccs = (TextView) findViewById(R.id.dsdccccs);
		bxcsccsj = (TextView) findViewById(R.id.bxcsccsj);
		xsbxcdwsj = (TextView) findViewById(R.id.xsbxcdwsj);
		zdrqrq = (TextView) findViewById(R.id.zdrqscsjsj);
		
		xsxcIV = (ImageView) findViewById(R.id.sms_opertion_dw_xsxcdwiv);
		xsbxcIV = (ImageView) findViewById(R.id.sms_opertion_dw_xsbxcdwiv);
		xjIV = (ImageView) findViewById(R.id.sms_opertion_dw_xjdwiv);
		dsdcccIV = (ImageView) findViewById(R.id.sms_opertion_dw_dsdccciv);
		bxcsccIV = (ImageView) findViewById(R.id.sms_opertion_dw_bxcscciv);
		zdrqscsjIV = (ImageView) findViewById(R.id.sms_opertion_dw_zdrqscsjiv);
		
		xsxcsjET = (EditText) findViewById(R.id.xsxcdwedit1);
		xsxccsET = (EditText) findViewById(R.id.xsxcdwedit2);
		xsbxcsjET = (EditText) findViewById(R.id.xsbxcdwedit1);
		xjET = (EditText) findViewById(R.id.xjdwedit1);
		dsdcsjET = (EditText) findViewById(R.id.dsdcccedit1);
		dsdccsET = (EditText) findViewById(R.id.dsdcccedit2);
		bxcssjET = (EditText) findViewById(R.id.bxcsccedit1);
		zdrqET = (EditText) findViewById(R.id.zdrqscsjedit1);

		xsxcsend = (ImageButton) findViewById(R.id.Sms_opertion_dw_xsxcdw_send);
		xsbxcsend = (ImageButton) findViewById(R.id.Sms_opertion_dw_xsbxcdw_send);
		xjsend = (ImageButton) findViewById(R.id.Sms_opertion_dw_xjdw_send);
		dsdcsend = (ImageButton) findViewById(R.id.Sms_opertion_dw_dsdccc_send);
		bxcsend = (ImageButton) findViewById(R.id.Sms_opertion_dw_bxcscc_send);
		zdrqsend = (ImageButton) findViewById(R.id.Sms_opertion_dw_zdrqscsj_send);
		
		xsxcdwspinner = (Spinner) findViewById(R.id.xsxcdwspinner);
		// This one adapter is set on all four spinners, so they all offer the same three entries
		// from xsxcdwList.
		xsxcdwAdapter = new ArrayAdapter<SpinnerItem>(this, R.layout.spinner_item2, xsxcdwList);
		xsxcdwspinner.setAdapter(xsxcdwAdapter);
		
		xsbxcdwspinner = (Spinner) findViewById(R.id.xsbxcdwspinner);
		xsbxcdwspinner.setAdapter(xsxcdwAdapter);
		
		dsdcccspinner = (Spinner) findViewById(R.id.dsdcccspinner);
		dsdcccspinner.setAdapter(xsxcdwAdapter);
		
		bxcsccspinner = (Spinner) findViewById(R.id.bxcsccspinner);
		bxcsccspinner.setAdapter(xsxcdwAdapter);
		
		qxscTV = (TextView) findViewById(R.id.sms_opertion_dw_qxsctv);
		sms_opertion_dw_qxcctv = (TextView) findViewById(R.id.sms_opertion_dw_qxcctv);
	}

	private void initevent(){
		topleftButton.setOnClickListener(this);
		xsxcTV.setOnClickListener(this);
		xsbxcTV.setOnClickListener(this);
		xjTV.setOnClickListener(this);
		dsdcccTV.setOnClickListener(this);
		bxcsccTV.setOnClickListener(this);
		zdrqscsjTV.setOnClickListener(this);
		xsxcsend.setOnClickListener(this);
		xsbxcsend.setOnClickListener(this);
		xjsend.setOnClickListener(this);
		qxdcTV.setOnClickListener(this);
		dcTV.setOnClickListener(this);
		dsdcsend.setOnClickListener(this);
		bxcsend.setOnClickListener(this);
		qcccsjTV.setOnClickListener(this);
		zdrqsend.setOnClickListener(this);
		qxscTV.setOnClickListener(this);
		sms_opertion_dw_qxcctv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs rather than else-ifs; each compares v with a different view,
		// so at most one branch acts per click. The back button finishes the Activity, and the
		// later checks simply match nothing.
		if(v.equals(topleftButton)){
			finish();
		}
		// Every section header toggles the same way: flip its flag, show or hide its layout, and
		// swap the arrow icon between left when collapsed and down when expanded.
		if(v.equals(xsxcTV)){
			if(xsxcStatus){
				xsxcStatus = false;
				xsxcLayout.setVisibility(View.GONE);
				xsxcIV.setImageResource(R.drawable.base_icon_arrow_left);
			}else{
				xsxcStatus = true;
				xsxcLayout.setVisibility(View.VISIBLE);
				xsxcIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}
		if(v.equals(xsbxcTV)){
			if(xsbxcStatus){
				xsbxcStatus = false;
				xsbxcLayout.setVisibility(View.GONE);
				xsbxcIV.setImageResource(R.drawable.base_icon_arrow_left);
			}else{
				xsbxcStatus = true;
				xsbxcLayout.setVisibility(View.VISIBLE);
				xsbxcIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}
		if(v.equals(xjTV)){
			if(xjStatus){
				xjStatus = false;
				xjdwLayout.setVisibility(View.GONE);
				xjIV.setImageResource(R.drawable.base_icon_arrow_left);
			}else{
				xjStatus = true;
				xjdwLayout.setVisibility(View.VISIBLE);
				xjIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}
		if(v.equals(dsdcccTV)){
			if(dsdcccStatus){
				dsdcccStatus = false;
				dsdcccLayout.setVisibility(View.GONE);
				dsdcccIV.setImageResource(R.drawable.base_icon_arrow_left);
			}else{
				dsdcccStatus = true;
				dsdcccLayout.setVisibility(View.VISIBLE);
				dsdcccIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}
		if(v.equals(bxcsccTV)){
			if(bxcsccStatus){
				bxcsccStatus = false;
				bxcsccLayout.setVisibility(View.GONE);
				bxcsccIV.setImageResource(R.drawable.base_icon_arrow_left);
			}else{
				bxcsccStatus = true;
				bxcsccLayout.setVisibility(View.VISIBLE);
				bxcsccIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}
		if(v.equals(zdrqscsjTV)){
			if(zdrqscsjStatus){
				zdrqscsjStatus = false;
				zdrqscsjLayout.setVisibility(View.GONE);
				zdrqscsjIV.setImageResource(R.drawable.base_icon_arrow_left);
			}else{
				zdrqscsjStatus = true;
				zdrqscsjLayout.setVisibility(View.VISIBLE);
				zdrqscsjIV.setImageResource(R.drawable.base_icon_arrow_down);
			}
		}
		// Both numeric inputs go into the command with a fixed width of three characters.
		if(v.equals(xsxcsend)){
			if(xsxcCanSend){
				String time = xsxcsjET.getText().toString();
				String cs = xsxccsET.getText().toString();
				// Left-pads with zeros to three characters: "5" becomes "005" and an empty field
				// becomes "000". Input already three characters or longer passes through
				// untouched.
				while(time.length()<3){
					time = "0"+time;
				}
				while(cs.length()<3){
					cs = "0"+cs;
				}
				// With time "005" and count "010", the text is "fix005" + the selected spinner
				// item's value + "010n" + the record's password.
				String xsxcOrder = "fix"+time+((SpinnerItem)xsxcdwspinner.getSelectedItem()).getValue()+cs+"n"+gpsInfo.getPassWord();
				Log.i("mc8", xsxcOrder);
				smsManager.sendTextMessage(tel, null, xsxcOrder, null, null);
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				xsxcdwsj.setTextColor(Color.parseColor("#808080"));
				xsxcdwcs.setTextColor(Color.parseColor("#808080"));
				// The inputs are greyed and locked while the cooldown runs; handler case 0
				// re-enables them.
				xsxcsjET.setEnabled(false);
				xsxccsET.setEnabled(false);
				xsxcCanSend = false;
				// Starts the 20 s timer thread whose message 0 reopens this command.
				new Thread(xsxcRunnable).start();
				// The log text is read from the fields again, so it holds the user's unpadded
				// input, not the zero-padded values sent.
				String opertion = getResources().getString(R.string.sms_xsxcdw)+":"+xsxcsjET.getText().toString()+xsxccsET.getText().toString()+getResources().getString(R.string.sms_c);
				setOpertion(opertion);
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(xsbxcsend)){
			if(xsbxcCanSend){
				String time = xsbxcsjET.getText().toString();
				while(time.length()<3){
					time = "0"+time;
				}
				Log.i("mc3", time+"time");
				// Same layout as the fix command above, but with no count: the literal "***" fills
				// the three-character count slot.
				String xsbxcsjOrder = "fix"+time+((SpinnerItem)xsbxcdwspinner.getSelectedItem()).getValue()+"***n"+gpsInfo.getPassWord();
				Log.i("mc3", xsbxcsjOrder);
				smsManager.sendTextMessage(tel, null, xsbxcsjOrder, null, null);

				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				xsbxcdwsj.setTextColor(Color.parseColor("#808080"));
				xsbxcsjET.setEnabled(false);
				xsbxcCanSend = false;
				new Thread(xsbxcRunnable).start();
				String opertion = xsbxcTV.getText().toString()+":"+xsbxcsjET.getText().toString()+getResources().getString(R.string.sms_s);
				setOpertion(opertion);
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(xjsend)){
			if(xjdwCanSend){
				String m = xjET.getText().toString();
				// Distance is padded to four characters instead of three: "50" becomes "0050".
				while(m.length()<4){
					m = "0"+m;
				}
				Log.i("mc3", m+"distance");
				// The password comes before the value here, separated by a space, e.g. "distance"
				// + password + " 0050".
				String xjdwOrder = "distance"+gpsInfo.getPassWord()+" "+m;
				Log.i("mc3", xjdwOrder);
				smsManager.sendTextMessage(tel, null, xjdwOrder, null, null);

				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				xjdwjl.setTextColor(Color.parseColor("#808080"));
				xjET.setEnabled(false);
				xjdwCanSend = false;
				new Thread(xjdwRunnable).start();
				String opertion = getResources().getString(R.string.sms_xjdw)+":"+xjET.getText().toString()+getResources().getString(R.string.sms_mi);
				setOpertion(opertion);
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(qxdcTV)){
			if(qxdcdwCanSend){
				// No inputs are involved, so only the header colour marks the cooldown; handler
				// case 3 restores it.
				String qxsdOrder = "nofix"+gpsInfo.getPassWord();
				Log.i("mc3", qxsdOrder);
				smsManager.sendTextMessage(tel, null, qxsdOrder, null, null);
				
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				qxdcTV.setTextColor(Color.parseColor("#808080"));
				qxdcdwCanSend = false;
				new Thread(qxdcdwRunnable).start();
				String opertion = getResources().getString(R.string.sms_qxdcdw);
				setOpertion(opertion);
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(dcTV)){
			if(dcdwCanSend){
				// Fixed command with no user input: the numeric and unit parts are hard-coded,
				// followed by the password.
				String dcdwOrder = "fix010s001n"+gpsInfo.getPassWord();
				Log.d("Demo Tracker", "click 3" + ", dcdwOrder=" + dcdwOrder);
				smsManager.sendTextMessage(tel, null, dcdwOrder, null, null);
				
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				dcTV.setTextColor(Color.parseColor("#808080"));
				dcdwCanSend = false;
				new Thread(dcdwRunnable).start();
				String opertion = getResources().getString(R.string.sms_dcdw);
				setOpertion(opertion);
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(dsdcsend)){
			if(dsdcccCanSend){
				String time = dsdcsjET.getText().toString();
				String cs = dsdccsET.getText().toString();
				while(time.length()<3){
					time = "0"+time;
				}
				while(cs.length()<3){
					cs = "0"+cs;
				}
				Log.i("mc3", time+"time");
				Log.i("mc3", cs+"cs");
				// Built like the fix command with both time and count padded to three characters,
				// but prefixed "save".
				String dsdcsjOrder = "save"+time+((SpinnerItem)dsdcccspinner.getSelectedItem()).getValue()+cs+"n"+gpsInfo.getPassWord();
				Log.i("mc3", dsdcsjOrder);
				smsManager.sendTextMessage(tel, null, dsdcsjOrder, null, null);
				
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				dsdcccsj.setTextColor(Color.parseColor("#808080"));
				dsdccccs.setTextColor(Color.parseColor("#808080"));
				dsdcsjET.setEnabled(false);
				dsdccsET.setEnabled(false);
				dsdcccCanSend = false;
				new Thread(dsdcccRunnable).start();
				String opertion = getResources().getString(R.string.sms_dsdccc)+":"+dsdcsjET.getText().toString()+getResources().getString(R.string.sms_s)+dsdccsET.getText().toString()+getResources().getString(R.string.sms_c);
				setOpertion(opertion);
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(bxcsend)){
			if(bxcsccCanSend){
				String time = bxcssjET.getText().toString();
				while(time.length()<3){
					time = "0"+time;
				}
				Log.i("mc3", time+"time");
				// "save" variant with no count, using "***" in the count slot like the fix variant
				// above.
				String bxcsjOrder = "save"+time+((SpinnerItem)bxcsccspinner.getSelectedItem()).getValue()+"***n"+gpsInfo.getPassWord();
				Log.i("mc3", bxcsjOrder);
				smsManager.sendTextMessage(tel, null, bxcsjOrder, null, null);

				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				bxcsccsj.setTextColor(Color.parseColor("#808080"));
				bxcssjET.setEnabled(false);
				bxcsccCanSend = false;
				new Thread(bxcsccRunnable).start();
				String opertion = getResources().getString(R.string.sms_bxcscc)+":"+bxcssjET.getText().toString()+getResources().getString(R.string.sms_s);
				setOpertion(opertion);
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(qcccsjTV)){
			if(qcccsjCanSend){
				String qcccsjOrder = "clear"+gpsInfo.getPassWord();
				Log.i("mc3", qcccsjOrder);
				smsManager.sendTextMessage(tel, null, qcccsjOrder, null, null);
				
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				qcccsjTV.setTextColor(Color.parseColor("#808080"));
				qcccsjCanSend = false;
				new Thread(qcccsjRunnable).start();
				String opertion = getResources().getString(R.string.sms_qcccsj);
				setOpertion(opertion);
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(zdrqsend)){
			if(zdrqCanSend){
				// Unlike the other inputs, this value is sent exactly as typed, with no padding,
				// after the password and a space.
				String time = zdrqET.getText().toString();
				Log.i("mc3", time+"time");
				String zdrqOrder = "load"+gpsInfo.getPassWord()+" "+time;
				Log.i("mc3", zdrqOrder);
				smsManager.sendTextMessage(tel, null, zdrqOrder, null, null);

				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				zdrqrq.setTextColor(Color.parseColor("#808080"));
				zdrqET.setEnabled(false);
				zdrqCanSend = false;
				new Thread(zdrqRunnable).start();
				String opertion = getResources().getString(R.string.sms_zdrq)+":"+zdrqET.getText().toString();
				setOpertion(opertion);
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(sms_opertion_dw_qxcctv)){
			if(qxccCanSend){
				// Parameterless command; cooldown and greying work as for the other text-only
				// commands, released by handler case 9.
				String qxccOrder = "nosave"+gpsInfo.getPassWord();
				Log.i("mc3", qxccOrder);
				smsManager.sendTextMessage(tel, null, qxccOrder, null, null);
				
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				sms_opertion_dw_qxcctv.setTextColor(Color.parseColor("#808080"));
				qxccCanSend = false;
				new Thread(qxccRunnable).start();
				String opertion = getResources().getString(R.string.sms_qxcc);
				setOpertion(opertion);
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(qxscTV)){
			if(qxscCanSend){
				// Parameterless command released by handler case 10.
				String qxscOrder = "noload"+gpsInfo.getPassWord();
				Log.i("mc3", qxscOrder);
				smsManager.sendTextMessage(tel, null, qxscOrder, null, null);
				
				Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				qxscTV.setTextColor(Color.parseColor("#808080"));
				qxscCanSend = false;
				new Thread(qxscRunnable).start();
				String opertion = getResources().getString(R.string.sms_qxsc);
				setOpertion(opertion);
			}else{
				Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
			}
		}
	}
	// Re-enables a command's inputs once its 20 s send cooldown has passed
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message message){
			switch (message.what){
			case 0:
				xsxcdwsj.setTextColor(Color.parseColor("#ffffff"));
				xsxcdwcs.setTextColor(Color.parseColor("#ffffff"));
				xsxcsjET.setEnabled(true);
				xsxccsET.setEnabled(true);
				xsxcCanSend = true;
				break;
			case 1:
				xsbxcdwsj.setTextColor(Color.parseColor("#ffffff"));
				xsbxcsjET.setEnabled(true);
				xsbxcCanSend = true;
				break;
			case 2:
				xjdwjl.setTextColor(Color.parseColor("#ffffff"));
				xjET.setEnabled(true);
				xjdwCanSend = true;
				break;
			case 3:
				qxdcTV.setTextColor(Color.parseColor("#ffffff"));
				qxdcdwCanSend = true;
				break;
			case 4:
				dcTV.setTextColor(Color.parseColor("#ffffff"));
				dcdwCanSend = true;
				break;
			case 5:
				dsdcccsj.setTextColor(Color.parseColor("#ffffff"));
				dsdccccs.setTextColor(Color.parseColor("#ffffff"));
				dsdcsjET.setEnabled(true);
				dsdccsET.setEnabled(true);
				dsdcccCanSend = true;
				break;
			case 6:
				bxcsccsj.setTextColor(Color.parseColor("#ffffff"));
				bxcssjET.setEnabled(true);
				bxcsccCanSend = true;
				break;
			case 7:
				qcccsjTV.setTextColor(Color.parseColor("#ffffff"));
				qcccsjCanSend = true;
				break;
			case 8:
				zdrqrq.setTextColor(Color.parseColor("#ffffff"));
				zdrqET.setEnabled(true);
				zdrqCanSend = true;
				break;
			case 9:
				sms_opertion_dw_qxcctv.setTextColor(Color.parseColor("#ffffff"));
				qxccCanSend = true;
				break;
			case 10:
				qxscTV.setTextColor(Color.parseColor("#ffffff"));
				qxscCanSend = true;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Each Runnable runs on its own new thread and differs only in the code it posts; it must
	 * match the handler case that reopens the same command.
	 */
	Runnable qxscRunnable = new Runnable(){
		@Override
		public void run(){
			try{
				// If the sleep is interrupted, the exception is only printed and the message is
				// still sent, so the cooldown just ends early.
				Thread.sleep(20000L);
			}
			catch (InterruptedException e){
				e.printStackTrace();
			}
			handler.sendEmptyMessage(10);
		}
	};
	Runnable qxccRunnable = new Runnable(){
		@Override
		public void run(){
			try{
				Thread.sleep(20000L);
			}
			catch (InterruptedException e){
				e.printStackTrace();
			}
			handler.sendEmptyMessage(9);
		}
	};
	Runnable zdrqRunnable = new Runnable(){
		@Override
		public void run(){
			try{
				Thread.sleep(20000L);
			}
			catch (InterruptedException e){
				e.printStackTrace();
			}
			handler.sendEmptyMessage(8);
		}
	};
	Runnable qcccsjRunnable = new Runnable(){
		@Override
		public void run(){
			try{
				Thread.sleep(20000L);
			}
			catch (InterruptedException e){
				e.printStackTrace();
			}
			handler.sendEmptyMessage(7);
		}
	};
	Runnable bxcsccRunnable = new Runnable(){
		@Override
		public void run(){
			try{
				Thread.sleep(20000L);
			}
			catch (InterruptedException e){
				e.printStackTrace();
			}
			handler.sendEmptyMessage(6);
		}
	};
	Runnable dsdcccRunnable = new Runnable(){
		@Override
		public void run(){
			try{
				Thread.sleep(20000L);
			}
			catch (InterruptedException e){
				e.printStackTrace();
			}
			handler.sendEmptyMessage(5);
		}
	};
	Runnable dcdwRunnable = new Runnable(){
		@Override
		public void run(){
			try{
				Thread.sleep(20000L);
			}
			catch (InterruptedException e){
				e.printStackTrace();
			}
			handler.sendEmptyMessage(4);
		}
	};
	Runnable qxdcdwRunnable = new Runnable(){
		@Override
		public void run(){
			try{
				Thread.sleep(20000L);
			}
			catch (InterruptedException e){
				e.printStackTrace();
			}
			handler.sendEmptyMessage(3);
		}
	};
	Runnable xjdwRunnable = new Runnable(){
		@Override
		public void run(){
			try{
				Thread.sleep(20000L);
			}
			catch (InterruptedException e){
				e.printStackTrace();
			}
			handler.sendEmptyMessage(2);
		}
	};
	Runnable xsbxcRunnable = new Runnable(){
		@Override
		public void run(){
			try{
				Thread.sleep(20000L);
			}
			catch (InterruptedException e){
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	};
	Runnable xsxcRunnable = new Runnable(){
		@Override
		public void run(){
			try{
				Thread.sleep(20000L);
			}
			catch (InterruptedException e){
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	};

	/**
	 * Records one sent command for this tracker as a new OpertionInfotwo row, saved through
	 * LitePal. Each call inserts a new row, so repeated sends produce repeated entries.
	 */
	public void setOpertion(String name){
    	OpertionInfotwo opertionInfoTwoUtils = new OpertionInfotwo();
		opertionInfoTwoUtils.setOpertionName(name);
		// The status is always the sms_sus string. It is written right after sendTextMessage
		// returns, with no delivery or sent callback attached.
		opertionInfoTwoUtils.setOpertionStatus(getResources().getString(R.string.sms_sus));
		opertionInfoTwoUtils.setGpsid(id);
		opertionInfoTwoUtils.save();
    }
}
