/*
 * Shows three OBD control buttons for the device passed in the "gpsvo" extra. initView binds the
 * views and initEvents attaches the click listener. Each click packs a request with the device
 * IMEI, sends it over the socket, and shows a success alert straight away.
 */
package com.dorbenia.en.activity.kz;

import android.view.View;
import android.widget.TextView;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.requset.GpsKzRequest;
import com.dorbenia.en.vo.ConsoleChildVO;

/**
 * The right title button is hidden, and its handler does nothing.
 */
public class ObdActivity extends BaseActivity implements View.OnClickListener {
	private ConsoleChildVO vo;
	private TextView closeobd;
	private TextView followmul;
	private TextView followonce;

	@Override
	public void initView() {
		vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");

		setLoadView(R.layout.gps_kz_obd_activity, R.string.gpskz_obd);
		
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		
		topRightBtn.setVisibility(View.INVISIBLE);


		closeobd = (TextView) findViewById(R.id.gps_kz_obdactivity_closeobd);

		followmul = (TextView) findViewById(R.id.gps_kz_obdactivity_followmul);

		followonce = (TextView) findViewById(R.id.gps_kz_obdactivity_followonce);

	}

	@Override
	public void initDate() {

	}

	@Override
	public void initEvents() {
		closeobd.setOnClickListener(this);
		followmul.setOnClickListener(this);
		followonce.setOnClickListener(this);
	}

	@Override
	public void onClickTopLeftBtn() {
		finish();
	}
	
	@Override
	public void onClickTopRightBtn() {
		
	}

	@Override
	public void onClick(View v) {
		/**
		 * 关闭OBD
		 */
		if (v.equals(closeobd)) {
			mSocketPacket.pack(GpsKzRequest.closeOBD(vo.getIMEI()));
			sendSocketDataForISocketResponse(mSocketPacket);
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.obd_closesuccess)));
		}
		/**
		 * 连续跟随OBD
		 */
		if (v.equals(followmul)) {
			mSocketPacket.pack(GpsKzRequest.mulOBD(vo.getIMEI()));
			sendSocketDataForISocketResponse(mSocketPacket);
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.obd_mulsuccess)));

		}
		/**
		 * 单次跟随OBD
		 */
		if (v.equals(followonce)) {
			mSocketPacket.pack(GpsKzRequest.onceOBD(vo.getIMEI()));
			sendSocketDataForISocketResponse(mSocketPacket);
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.obd_oncesuccess)));

		}

	}

	@Override
	public void iSocketResponse(String msg) {

	}
}
