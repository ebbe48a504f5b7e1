/*
 * Shows a menu of SMS operations for one tracker record and opens a separate screen for each,
 * passing along the record id taken from the launching intent. onCreate registers the activity
 * with ActivityCollector, then reads the intent, binds the views and attaches the listeners, in
 * that order, because the listeners need the bound views. onDestroy removes the activity from the
 * collector again. Only the playback screen also gets lat and lng.
 */
package com.dorbenia.en.activity.smsopertion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.tj.GjhfActivity;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.OpertionInfotwo;
import com.dorbenia.en.util.ActivityCollector;

import org.litepal.crud.DataSupport;

public class SmsOpertion extends Activity implements OnClickListener{

	private RelativeLayout dwrelativeLayout,bfrelativeLayout,kzrelativeLayout,cxrelativeLayout,szrelativeLayout;
	private ImageButton topleftBTN;
	private OpertionInfotwo opertionInfo;
	private GpsInfo gpsInfo;
	private int id;
	private RelativeLayout record1layout,record2layout,record3layout,gjhf;
	private String lat,lng;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_opertion);
		ActivityCollector.addActivity(this);
		
		initdata();
		initview();
		initevent();
	}
	private void initview() {
		
		dwrelativeLayout=(RelativeLayout) findViewById(R.id.opertion_layout1);
		bfrelativeLayout=(RelativeLayout) findViewById(R.id.opertion_layout2);
		kzrelativeLayout=(RelativeLayout) findViewById(R.id.opertion_layout3);
		cxrelativeLayout=(RelativeLayout) findViewById(R.id.opertion_layout4);
		szrelativeLayout=(RelativeLayout) findViewById(R.id.opertion_layout5);
		topleftBTN=(ImageButton) findViewById(R.id.Sms_opertion_activity_topleftBTN);
		gjhf=(RelativeLayout) findViewById(R.id.opertion_gjhf);
		// A GONE view cannot be tapped, so the gjhf branch in onClick only runs once this row is
		// made visible again.
		gjhf.setVisibility(View.GONE);
		
	}

	private void initdata() {
		
		// The id arrives as a long extra and is narrowed to int; a missing extra gives 1, and a
		// long 42 becomes int 42.
		id=(int) getIntent().getLongExtra("id", 1);
		Log.i("mc5", id+"idsms");
		// Looks up the GpsInfo row with this id through LitePal.
		gpsInfo= DataSupport.find(GpsInfo.class, id);
		// lat and lng stay null when the launcher leaves them out; this class only passes them on,
		// to the playback screen.
		lat=getIntent().getStringExtra("lat");
		lng=getIntent().getStringExtra("lng");
	}

	private void initevent() {
		
		dwrelativeLayout.setOnClickListener(this);
		bfrelativeLayout.setOnClickListener(this);
		kzrelativeLayout.setOnClickListener(this);
		cxrelativeLayout.setOnClickListener(this);
		szrelativeLayout.setOnClickListener(this);
		topleftBTN.setOnClickListener(this);
		gjhf.setOnClickListener(this);
	}
	
	
	
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}
	protected void onResume() {
		super.onResume();
	}
	protected void onPause() {
		super.onPause();
	}
	public void onClick(View v) {
		
		// Each branch compares the clicked view with one bound field, so exactly one screen opens
		// per click.
		if (v.equals(topleftBTN)) {
			finish();
		}
		
		
		//if 语句后面要加入else if
		else if (v.equals(dwrelativeLayout)) {
			Intent intent=new Intent(SmsOpertion.this,SmsOpertionDw.class);
			Log.i("mc3", id+"caozuo");
			// Sent as an int extra, so the target has to read it as an int; SmsOpertionCx does
			// this with getIntExtra.
			intent.putExtra("id", id);
			startActivity(intent);
		}
		
		else if (v.equals(bfrelativeLayout)) {
			Intent intent1=new Intent(SmsOpertion.this,SmsOpertionBf.class);
			intent1.putExtra("id", id);
			intent1.putExtra("lat", lat);
			intent1.putExtra("lng", lng);
			startActivity(intent1);
		}
		
		else if (v.equals(kzrelativeLayout)) {
			Intent intent2=new Intent(SmsOpertion.this,SmsOpertionKz.class);
			intent2.putExtra("id", id);
			startActivity(intent2);
		}
		
		else if (v.equals(cxrelativeLayout)) {
			Intent intent3=new Intent(SmsOpertion.this,SmsOpertionCx.class);
			intent3.putExtra("id", id);
			startActivity(intent3);
		}
		
		else if (v.equals(szrelativeLayout)) {
			Intent intent4=new Intent(SmsOpertion.this,SmsOpertionSz.class);
			intent4.putExtra("id", id);
			startActivity(intent4);
		}
		
		else if (v.equals(gjhf)) {
			System.out.println("111111111111111");
			Intent intent5=new Intent(SmsOpertion.this,GjhfActivity.class);
			// Cast back to long for this target only; every other screen gets the int.
			intent5.putExtra("id", (long) id);
			startActivity(intent5);
		}
	}

}
