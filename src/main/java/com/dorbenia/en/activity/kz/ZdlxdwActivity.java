/*
 * Lets the user choose a continuous tracking interval and sends it to the device as a
 * TrackerByTime socket request. initDate fills a spinner with twelve labels from 10s to 24h and
 * preselects the one that matches the "interval" extra, given in seconds. The submit button sends
 * the selected key. iSocketResponse turns the reply into a success or failure alert broadcast.
 * spinnerFirst hides the selected view on the first automatic selection when no preset matched.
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
 * 自动连续定位
 *
 */
public class ZdlxdwActivity extends BaseActivity {
	private ConsoleChildVO vo;
	private List<SpinnerItem> list = new ArrayList<SpinnerItem>();
	private ArrayAdapter<SpinnerItem> adapter;
	private MySpinner mSpinner;
	private Button submitBTN;
	/**
	 * False until the first selection event or a successful preselection; it decides whether the
	 * selected view is hidden or shown.
	 */
	private boolean spinnerFirst = false;
	
	/**
	 * 初始化布局
	 */
	@Override
	public void initView() {
		vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
    	setLoadView(R.layout.gps_kz_zdlxdw_activity, R.string.gpskz_zdlxdw);
		
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);
		
		mSpinner = (MySpinner) findViewById(R.id.gps_kz_zdlxdw_activity_spinner);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	            if (view != null) {
	            	// The first selection after the adapter is set, when nothing was preselected,
	            	// hides the shown item; every later selection shows it.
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
		submitBTN = (Button) findViewById(R.id.gps_kz_zdlxdw_activity_submiyBTN);
	}

	/**
	 * 数据初始化
	 */
	@Override
	public void initDate() {
		// Key and label are the same, and the key is sent to the device exactly as written, for
		// example "05m".
		list.add(new SpinnerItem("10s", "10s"));
		list.add(new SpinnerItem("15s", "15s"));
		list.add(new SpinnerItem("20s", "20s"));
		list.add(new SpinnerItem("30s", "30s"));
		list.add(new SpinnerItem("01m", "01m"));
		list.add(new SpinnerItem("05m", "05m"));
		list.add(new SpinnerItem("10m", "10m"));
		list.add(new SpinnerItem("30m", "30m"));
		list.add(new SpinnerItem("01h", "01h"));
		list.add(new SpinnerItem("05h", "05h"));
		list.add(new SpinnerItem("10h", "10h"));
		list.add(new SpinnerItem("24h", "24h"));
        
		adapter = new ArrayAdapter<SpinnerItem>(mContext, R.layout.spinner_item2, list);
		mSpinner.setAdapter(adapter);
		
		// Interval in seconds; the default 0 matches no case, so i stays -1 and nothing is
		// preselected.
		int interval = getIntent().getIntExtra("interval", 0);
		int i = -1;
		// Maps seconds to a list index, for example 300 to 5, which is "05m"; a value not in the
		// list leaves no preset.
		switch (interval) {
			case 10:
				i = 0;
				break;
			case 15:
				i = 1;
				break;
			case 20:
				i = 2;
				break;
			case 30:
				i = 3;
				break;
			case 60:
				i = 4;
				break;
			case 300:
				i = 5;
				break;
			case 600:
				i = 6;
				break;
			case 1800:
				i = 7;
				break;
			case 3600:
				i = 8;
				break;
			case 18000:
				i = 9;
				break;
			case 36000:
				i = 10;
				break;
			case 86400:
				i = 11;
				break;
			default:
				break;
		}
		if (i != -1) {
			// Set before setSelection so the selection event that follows shows the item instead
			// of hiding it.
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
				// Sends the key of whatever item the spinner currently holds, which is index 0
				// ("10s") if the user never picked one.
				mSocketPacket.pack(GpsKzRequest.trackerByTime(vo.getIMEI(),((SpinnerItem) mSpinner.getSelectedItem()).getKey()));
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
			// Replies that CheckMethodUtil.getResultForMethod does not accept for "TrackerByTime"
			// are ignored.
			if (CheckMethodUtil.getResultForMethod("TrackerByTime", response)) {
				JsonObject result = jsonparer.parse(response).getAsJsonObject();
				// Only a trimmed "OK" value counts as success; a missing key or any other value
				// shows the failure alert.
				if (result.get("TrackerByTime") != null && result.get("TrackerByTime").getAsString().trim().equals("OK"))
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.gpskz_zdlxdw, 1));
				else 
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.gpskz_zdlxdw, 0));
			}
		} catch (JsonSyntaxException e) {
			// Malformed JSON shows the same failure alert.
			e.printStackTrace();
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.gpskz_zdlxdw, 0));
		}
	}

}
