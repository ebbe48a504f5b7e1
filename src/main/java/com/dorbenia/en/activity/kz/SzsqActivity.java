/*
 * Lets the user pick a time zone offset from -12 to +12 in half-hour steps and send it to a
 * tracker in one of two modes. When Cache.User.IS_GPRS_SUBMIT is set, initView reads a
 * ConsoleChildVO from the intent and the submit button packs a socket request, whose reply is
 * handled in iSocketResponse. Otherwise initView loads the GpsInfo row by id, picks the phone
 * number, and the button sends an SMS. The SMS path is throttled: sqCanSend is cleared on each
 * send, and a background thread waits 20 seconds before posting to handler, which sets it again.
 * initDate and initEvents use the spinner, button and mode fields that initView sets, so it has to
 * run first.
 */
package com.dorbenia.en.activity.kz;

import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.custom.MySpinner;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.OpertionInfotwo;
import com.dorbenia.en.requset.GpsKzRequest;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.SpinnerItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SzsqActivity extends BaseActivity {
	private Button submitBTN;
	private MySpinner mSpinner;
	private ArrayAdapter<SpinnerItem> adapter;
	private SmsManager smsManager;
	private String tel;
	/**
	 * Database id of the GpsInfo row in SMS mode, left at 0 in socket mode; it is also stored as
	 * the gps id of every saved operation record.
	 */
	private long id;
	private ConsoleChildVO vo;
	private List<SpinnerItem> list = new ArrayList<SpinnerItem>();
	
	/**
	 * Send gate for SMS mode: cleared after each SMS and set again by handler about 20 seconds
	 * later, so taps in between only show the "too fast" toast.
	 */
	private boolean sqCanSend = true;
	/**
	 * Tracks whether the spinner has had its first selection callback; the listener hides the
	 * selected view on the first callback and shows it on later ones. initDate sets it true before
	 * preselecting a matching zone, so that preselection stays visible.
	 */
	private boolean spinnerFirst = false;
	@Override
	public void initView() {
		if(Cache.User.IS_GPRS_SUBMIT){
			vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
		}else{
            id = getIntent().getLongExtra("id", 0);
            gpsInfo = DataSupport.find(GpsInfo.class, id);
            // Card 2's number is used only when the flag is exactly "2"; null or any other value
            // falls back to tel1.
            if(gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")){
                tel = gpsInfo.getTel2();
            }else {
                tel = gpsInfo.getTel1();
            }
			smsManager = SmsManager.getDefault();
		}
		setLoadView(R.layout.gps_kz_scsj_activity, R.string.gpskz_szsq);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);
		mSpinner= (MySpinner) findViewById(R.id.gps_kz_zjdw_activity_spinner);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				if (view!=null)
				{
					if (!spinnerFirst)
					{
						spinnerFirst = true;
						view.setVisibility(View.GONE);
					}
					else
					{
						view.setVisibility(View.VISIBLE);//show selected statues
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		submitBTN = (Button) findViewById(R.id.gps_kz_zjdw_activity_submiyBTN);
	}

	@Override
	public void initDate() {
		Log.i("mc9", "Cache.User.IS_GPRS_SUBMIT:" + Cache.User.IS_GPRS_SUBMIT);
        // Both branches build the same 49 keys, from -12 to 12 in steps of 0.5. They differ only
        // in the second field, which carries an explicit "+" for zero and positive offsets in
        // socket mode.
        if (Cache.User.IS_GPRS_SUBMIT) {
			list.add(new SpinnerItem("-12", "-12"));
			list.add(new SpinnerItem("-11.5", "-11.5"));
			list.add(new SpinnerItem("-11", "-11"));
			list.add(new SpinnerItem("-10.5", "-10.5"));
			list.add(new SpinnerItem("-10", "-10"));
			list.add(new SpinnerItem("-9.5", "-9.5"));
			list.add(new SpinnerItem("-9", "-9"));
			list.add(new SpinnerItem("-8.5", "-8.5"));
			list.add(new SpinnerItem("-8", "-8"));
			list.add(new SpinnerItem("-7.5", "-7.5"));
			list.add(new SpinnerItem("-7", "-7"));
			list.add(new SpinnerItem("-6.5", "-6.5"));
			list.add(new SpinnerItem("-6", "-6"));
			list.add(new SpinnerItem("-5.5", "-5.5"));
			list.add(new SpinnerItem("-5", "-5"));
			list.add(new SpinnerItem("-4.5", "-4.5"));
			list.add(new SpinnerItem("-4", "-4"));
			list.add(new SpinnerItem("-3.5", "-3.5"));
			list.add(new SpinnerItem("-3", "-3"));
			list.add(new SpinnerItem("-2.5", "-2.5"));
			list.add(new SpinnerItem("-2", "-2"));
			list.add(new SpinnerItem("-1.5", "-1.5"));
			list.add(new SpinnerItem("-1", "-1"));
			list.add(new SpinnerItem("-0.5", "-0.5"));
			list.add(new SpinnerItem("0", "+0"));
			list.add(new SpinnerItem("0.5", "+0.5"));
			list.add(new SpinnerItem("1", "+1"));
			list.add(new SpinnerItem("1.5", "+1.5"));
			list.add(new SpinnerItem("2", "+2"));
			list.add(new SpinnerItem("2.5", "+2.5"));
			list.add(new SpinnerItem("3", "+3"));
			list.add(new SpinnerItem("3.5", "+3.5"));
			list.add(new SpinnerItem("4", "+4"));
			list.add(new SpinnerItem("4.5", "+4.5"));
			list.add(new SpinnerItem("5", "+5"));
			list.add(new SpinnerItem("5.5", "+5.5"));
			list.add(new SpinnerItem("6", "+6"));
			list.add(new SpinnerItem("6.5", "+6.5"));
			list.add(new SpinnerItem("7", "+7"));
			list.add(new SpinnerItem("7.5", "+7.5"));
			list.add(new SpinnerItem("8", "+8"));
			list.add(new SpinnerItem("8.5", "+8.5"));
			list.add(new SpinnerItem("9", "+9"));
			list.add(new SpinnerItem("9.5", "+9.5"));
			list.add(new SpinnerItem("10", "+10"));
			list.add(new SpinnerItem("10.5", "+10.5"));
			list.add(new SpinnerItem("11", "+11"));
			list.add(new SpinnerItem("11.5", "+11.5"));
			list.add(new SpinnerItem("12", "+12"));
		}
		else{
			list.add(new SpinnerItem("-12", "-12"));
			list.add(new SpinnerItem("-11.5", "-11.5"));
			list.add(new SpinnerItem("-11", "-11"));
			list.add(new SpinnerItem("-10.5", "-10.5"));
			list.add(new SpinnerItem("-10", "-10"));
			list.add(new SpinnerItem("-9.5", "-9.5"));
			list.add(new SpinnerItem("-9", "-9"));
			list.add(new SpinnerItem("-8.5", "-8.5"));
			list.add(new SpinnerItem("-8", "-8"));
			list.add(new SpinnerItem("-7.5", "-7.5"));
			list.add(new SpinnerItem("-7", "-7"));
			list.add(new SpinnerItem("-6.5", "-6.5"));
			list.add(new SpinnerItem("-6", "-6"));
			list.add(new SpinnerItem("-5.5", "-5.5"));
			list.add(new SpinnerItem("-5", "-5"));
			list.add(new SpinnerItem("-4.5", "-4.5"));
			list.add(new SpinnerItem("-4", "-4"));
			list.add(new SpinnerItem("-3.5", "-3.5"));
			list.add(new SpinnerItem("-3", "-3"));
			list.add(new SpinnerItem("-2.5", "-2.5"));
			list.add(new SpinnerItem("-2", "-2"));
			list.add(new SpinnerItem("-1.5", "-1.5"));
			list.add(new SpinnerItem("-1", "-1"));
			list.add(new SpinnerItem("-0.5", "-0.5"));
			list.add(new SpinnerItem("0", "0"));
			list.add(new SpinnerItem("0.5", "0.5"));
			list.add(new SpinnerItem("1", "1"));
			list.add(new SpinnerItem("1.5", "1.5"));
			list.add(new SpinnerItem("2", "2"));
			list.add(new SpinnerItem("2.5", "2.5"));
			list.add(new SpinnerItem("3", "3"));
			list.add(new SpinnerItem("3.5", "3.5"));
			list.add(new SpinnerItem("4", "4"));
			list.add(new SpinnerItem("4.5", "4.5"));
			list.add(new SpinnerItem("5", "5"));
			list.add(new SpinnerItem("5.5", "5.5"));
			list.add(new SpinnerItem("6", "6"));
			list.add(new SpinnerItem("6.5", "6.5"));
			list.add(new SpinnerItem("7", "7"));
			list.add(new SpinnerItem("7.5", "7.5"));
			list.add(new SpinnerItem("8", "8"));
			list.add(new SpinnerItem("8.5", "8.5"));
			list.add(new SpinnerItem("9", "9"));
			list.add(new SpinnerItem("9.5", "9.5"));
			list.add(new SpinnerItem("10", "10"));
			list.add(new SpinnerItem("10.5", "10.5"));
			list.add(new SpinnerItem("11", "11"));
			list.add(new SpinnerItem("11.5", "11.5"));
			list.add(new SpinnerItem("12", "12"));
		}
		adapter = new ArrayAdapter<SpinnerItem>(mContext, R.layout.spinner_item2, list);
		mSpinner.setAdapter(adapter);
		// A missing extra defaults to 8, and the lookup compares parsed keys with == on doubles,
		// which matches because multiples of 0.5 are exact in binary. For example, 8.0 matches key
		// "8" at index 40, since -12 is index 0 and each step adds 0.5. A value such as 5.75
		// matches nothing, so index stays -1 and the spinner keeps its default selection.
		double timezone = getIntent().getDoubleExtra("timezone", 8);
		int index=-1;
		for(int i=0; i<list.size(); i++){
			double key = Double.parseDouble(list.get(i).getKey());
			if(key == timezone){
				index = i;
				break;
			}
		}
		if(index !=-1){
			spinnerFirst = true;
			mSpinner.setSelection(index);
		}
	}

	@Override
	public void initEvents() {
		submitBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(Cache.User.IS_GPRS_SUBMIT){
					// Socket mode sends the IMEI and the selected item's value; success or failure
					// is reported later through iSocketResponse, not here.
					mSocketPacket.pack(GpsKzRequest.terminalTime(vo.getIMEI(), ((SpinnerItem)mSpinner.getSelectedItem()).getValue()));
					sendSocketDataForISocketResponse(mSocketPacket);
				}else{
					if(sqCanSend){
						// The SMS body is "time zone" followed directly by the device password,
						// then a space and the selected item's string form.
						String str = mSpinner.getSelectedItem().toString();
						Log.i("mc3",""+str+"sq");
						str = "time zone" + gpsInfo.getPassWord() + " " + str;
						Log.i("mc3",""+str);
						smsManager.sendTextMessage(tel, null, str, null, null);
				    	Toast.makeText(mContext, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
				    	// The gate closes before the delay thread starts; that thread later posts
				    	// to handler, which reopens it.
				    	sqCanSend = false;
				    	new Thread(sqRunnable).start();
				    	String msg = getResources().getString(R.string.sms_dsfdxzf);
						// Records the send as an operation with a success status whatever the
						// outcome, since sendTextMessage is given no sent or delivery intents.
						setOpertion(msg);
					}else{
						Toast.makeText(mContext, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	@Override
	public void onClickTopLeftBtn() {
		 finish();
	}

	@Override
	public void onClickTopRightBtn() {

	}
	
	@Override
	public void iSocketResponse(String resp) {
		try{
			// Only replies that CheckMethodUtil accepts for "GPST" are handled; others are
			// ignored. The alert is broadcast with 1 when GPSTime, trimmed, equals "OK", and with
			// 0 when it is missing or holds anything else.
			if(CheckMethodUtil.getResult("GPST", resp)){
				JsonObject gpstJSON = jsonparer.parse(resp).getAsJsonObject();
				if(gpstJSON.get("GPSTime")!=null&&gpstJSON.get("GPSTime").getAsString().trim().equals("OK")){
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.gpskz_szsq, 1));
				}else{
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.gpskz_szsq, 0));
				}
			}
		}catch(JsonSyntaxException e){
			e.printStackTrace();
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.gpskz_szsq, 0));
		}
	}
	
	//store the command opertion
    public void setOpertion(String str){
    	// Each call persists a new row linked to the current id, with the given name and the fixed
    	// success status string.
    	OpertionInfotwo info = new OpertionInfotwo();
    	info.setOpertionName(str);
    	info.setOpertionStatus(mContext.getResources().getString(R.string.sms_sus));
    	info.setGpsid(id);
    	info.save();
    }

	/**
	 * The handler is created with the activity, so sqCanSend is reset on that thread rather than
	 * on the sleeping worker thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			sqCanSend = true;
		}
	};

	Runnable sqRunnable = new Runnable(){
		@Override
		public void run() {
			try {
				// If the sleep is interrupted, the message is still sent, so the gate reopens
				// early.
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	};
}
