/*
 * Lets the user choose a tracking distance and sends it to the device as a TrackerByDistance
 * socket request. initDate fills a spinner with ten distance labels from 0050m to 10000m and
 * preselects the one that matches the "distance" extra, given in meters. The submit button sends
 * the selected key. iSocketResponse turns the reply into a success or failure alert broadcast.
 * spinnerFirst controls whether the selected view is hidden on the first selection.
 */
package com.dorbenia.en.activity.kz;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.custom.MySpinner;
import com.dorbenia.en.requset.GpsKzRequest;
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.SpinnerItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 按距离定位
 *
 */
public class ZjdwActivity extends BaseActivity {
	private ConsoleChildVO vo;
	private List<SpinnerItem> list = new ArrayList<SpinnerItem>();
	private ArrayAdapter<SpinnerItem> adapter;
	private MySpinner mSpinner;
	private Button submitBTN;
	/**
	 * False until the first selection event or a successful preselection; the listener uses it to
	 * hide or show the selected view.
	 */
	private boolean spinnerFirst = false;
	
	/**
	 * 初始化布局
	 */
	@Override
	public void initView() {
		vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
    	setLoadView(R.layout.gps_kz_zjdw_activity, R.string.gpskz_zjdw);
		
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);
		
		mSpinner = (MySpinner) findViewById(R.id.gps_kz_zjdw_activity_spinner);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	            if (view != null) {
	            	// With no preselection, the first automatic selection hides the shown item;
	            	// every later selection shows it.
	            	if (!spinnerFirst) {
	            		spinnerFirst = true;
	            		view.setVisibility(View.GONE);
	            	} else {            		
	            		view.setVisibility(View.VISIBLE);
	            	}
	            }
	        }

	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {}
		});
		submitBTN = (Button) findViewById(R.id.gps_kz_zjdw_activity_submiyBTN);
	}

	/**
	 * 数据初始化
	 */
	@Override
	public void initDate() {
		// Labels are zero-padded to four digits, except "10000m", and are sent as keys exactly as
		// written.
		list.add(new SpinnerItem("0050m", "0050m"));
		list.add(new SpinnerItem("0100m", "0100m"));
		list.add(new SpinnerItem("0200m", "0200m"));
		list.add(new SpinnerItem("0300m", "0300m"));
		list.add(new SpinnerItem("0500m", "0500m"));
		list.add(new SpinnerItem("0800m", "0800m"));
		list.add(new SpinnerItem("1000m", "1000m"));
		list.add(new SpinnerItem("2000m", "2000m"));
		list.add(new SpinnerItem("5000m", "5000m"));
		list.add(new SpinnerItem("10000m", "10000m"));
        
		adapter = new ArrayAdapter<SpinnerItem>(mContext, R.layout.spinner_item2, list);
		mSpinner.setAdapter(adapter);
		
		// Defaults to 50, so a missing extra still preselects "0050m"; only a value outside the
		// list leaves i at -1.
		int distance = getIntent().getIntExtra("distance", 50);
		int i = -1;
		// Maps meters to a list index, for example 800 to 5, which is "0800m".
		switch (distance) {
			case 50:
				i = 0;
				break;
			case 100:
				i = 1;
				break;
			case 200:
				i = 2;
				break;
			case 300:
				i = 3;
				break;
			case 500:
				i = 4;
				break;
			case 800:
				i = 5;
				break;
			case 1000:
				i = 6;
				break;
			case 2000:
				i = 7;
				break;
			case 5000:
				i = 8;
				break;
			case 10000:
				i = 9;
				break;
			default:
				break;
		}
		if (i != -1) {
			// Set before setSelection so the resulting selection event keeps the item visible.
			spinnerFirst = true;
			mSpinner.setSelection(i);
		}
	}

	/**
	 * 事件绑定
	 */
	@Override
	public void initEvents() {
		submitBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the selected key, for example "0800m", in the TrackerByDistance request
				// for this IMEI.
				mSocketPacket.pack(GpsKzRequest.trackerByDistance(vo.getIMEI(),((SpinnerItem) mSpinner.getSelectedItem()).getKey()));
				sendSocketDataForISocketResponse(mSocketPacket);
				
			}
		});
	}

	/**
	 * 点击左上角按钮
	 */
	@Override
	public void onClickTopLeftBtn() {
		finish();
	}

	/**
	 * 点击右上角按钮
	 */
	@Override
	public void onClickTopRightBtn() {
		
	}

	/**
	 * GPRS包回传信息
	 */
	@Override
	public void iSocketResponse(String response) {
		try {
			// Replies that CheckMethodUtil.getResultForMethod does not accept for
			// "TrackerByDistance" are ignored.
			if (CheckMethodUtil.getResultForMethod("TrackerByDistance", response)) {
				JsonObject result = jsonparer.parse(response).getAsJsonObject();
				// Only a trimmed "OK" value counts as success; a missing key or any other value
				// shows the failure alert.
				if (result.get("TrackerByDistance") != null && result.get("TrackerByDistance").getAsString().trim().equals("OK"))
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.gpskz_zjdw, 1));
				else 
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.gpskz_zjdw, 0));
			}
		} catch (JsonSyntaxException e) {
			// Malformed JSON is reported with the same failure alert.
			e.printStackTrace();
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.gpskz_zjdw, 0));
		}
	}

}
