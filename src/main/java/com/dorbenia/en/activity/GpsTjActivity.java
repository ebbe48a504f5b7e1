/*
 * Presents six statistics entries for one device. Tapping any entry opens the matching screen with
 * the device as "gpsvo". The alarm code is only carried through so the top-left button can hand it
 * back to GpsInfoActivity.
 */
package com.dorbenia.en.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.tj.GjhfActivity;
import com.dorbenia.en.activity.tj.GzsjtjActivity;
import com.dorbenia.en.activity.tj.LctjActivity;
import com.dorbenia.en.activity.tj.LsjlActivity;
import com.dorbenia.en.activity.tj.SddwActivity;
import com.dorbenia.en.activity.tj.YltjActivity;
import com.dorbenia.en.vo.AlarmCodeVO;
import com.dorbenia.en.vo.ConsoleChildVO;

public class GpsTjActivity extends BaseActivity{
	
	private TextView gjhfTV,lsjlTV,yltjTV,lctjTV,gzsjtjTV,sgdwTV;
	private ConsoleChildVO vo;
	private AlarmCodeVO alarmCodeVO;

	/**
	 * The target class depends on which of the six views was tapped, and every target receives the
	 * same vo.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
   			i.putExtra("gpsvo",vo);
			if(v.equals(gjhfTV)){
				i.setClass(mContext, GjhfActivity.class);
			}else if(v.equals(lsjlTV)){
				i.setClass(mContext, LsjlActivity.class);
			}else if(v.equals(yltjTV)){
				i.setClass(mContext, YltjActivity.class);
			}else if(v.equals(lctjTV)){
				i.setClass(mContext, LctjActivity.class);
			}else if(v.equals(gzsjtjTV)){
				i.setClass(mContext, GzsjtjActivity.class);
			}else if(v.equals(sgdwTV)){
				i.setClass(mContext, SddwActivity.class);
			}
			mContext.startActivity(i);
		}
	};
	
	@Override
	public void initView() {
		try{
			// The alarm code is optional here and is kept only to pass back to GpsInfoActivity.
			alarmCodeVO=(AlarmCodeVO)getIntent().getSerializableExtra("alarmCodeVO");
		}catch(Exception e){
			e.printStackTrace();
		}
		vo = (ConsoleChildVO)getIntent().getSerializableExtra("gpsvo");
		
		setLoadView(R.layout.gps_tj_activity, R.string.toptitle_gpstj);
		
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);
		
		gjhfTV = (TextView)findViewById(R.id.gps_tj_activity_gjhfTV);
		lsjlTV = (TextView)findViewById(R.id.gps_tj_activity_lsjlTV);
		yltjTV = (TextView)findViewById(R.id.gps_tj_activity_yltjTV);
		lctjTV = (TextView)findViewById(R.id.gps_tj_activity_lctjTV);
		gzsjtjTV = (TextView)findViewById(R.id.gps_tj_activity_gzsjtjTV);
		sgdwTV = (TextView)findViewById(R.id.gps_tj_activity_sgdwTV);
		
	}

	@Override
	public void initDate() {
	}

	@Override
	public void initEvents() {
		gjhfTV.setOnClickListener(mOnClickListener);
		lsjlTV.setOnClickListener(mOnClickListener);
		yltjTV.setOnClickListener(mOnClickListener);
		lctjTV.setOnClickListener(mOnClickListener);
		gzsjtjTV.setOnClickListener(mOnClickListener);
		sgdwTV.setOnClickListener(mOnClickListener);
	}

	/**
	 * Reopens the info screen with both extras so it can rebuild its text. Unlike GpsInfoActivity,
	 * this does not call finish(), so this screen stays on the back stack.
	 */
	@Override
	public void onClickTopLeftBtn() {
		Intent i = new Intent(mContext,GpsInfoActivity.class);
   			i.putExtra("gpsvo",vo);
   			i.putExtra("alarmCodeVO",alarmCodeVO);
       	 	mContext.startActivity(i);
	}

	@Override
	public void onClickTopRightBtn() {
	}

	@Override
	public void iSocketResponse(String result) {
		
	}
	
}
