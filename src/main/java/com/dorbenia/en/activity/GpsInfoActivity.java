/*
 * Shows a text summary of one device passed in as "gpsvo", with buttons that lead to the control,
 * statistics and OBD screens. initView reads the extras and binds the layout, and initDate fills
 * the text. For sub-accounts, initDate also sends a permission query over the socket;
 * iSocketResponse sets isControl from the reply, and the control button checks it. Back reopens
 * GpsDetailActivity with both extras, while the top-left button reopens it without extras; both
 * finish this screen.
 */
package com.dorbenia.en.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.requset.SubAccountRequest;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.vo.AlarmCodeVO;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.google.gson.JsonParser;

import java.util.List;

public class GpsInfoActivity extends BaseActivity {

	private TextView infoTV;
	private Button kzBtn, tjBtn, gpsinfo_activity_obd_button;
	private ConsoleChildVO vo;
	private AlarmCodeVO alarmCodeVO;
	/**
	 * Stays false until a SubAccountPermission reply carries Control "1", so a sub-account that
	 * taps control before the reply arrives is refused.
	 */
	private boolean isControl = false;//是否拥有远程控制的权限
	private String obdString;

	/**
	 * One listener serves all three buttons; the control and statistics targets get the same vo
	 * under "gpsvo".
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.putExtra("gpsvo", vo);
			if (v.equals(kzBtn)) {
				// Main accounts skip the check, while sub-accounts need isControl to be set by the
				// socket reply.
				if (Cache.User.IS_SUB_ACCOUNT && !isControl) {
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.gpskz_zhz_no_permission)));
				} else {
					i.setClass(mContext, GpsKzActivity.class);
					mContext.startActivity(i);
				}
			} else if (v.equals(tjBtn)) {
				i.setClass(mContext, GpsTjActivity.class);
				mContext.startActivity(i);
			} else if (v.equals(gpsinfo_activity_obd_button)) {
				// The OBD screen receives the raw obd string and the device name, not the vo.
				Intent intent11 = new Intent(GpsInfoActivity.this, ObdInfo.class);
				intent11.putExtra("obd", obdString);
				intent11.putExtra("name",vo.getName());
				startActivity(intent11);
			}
		}
	};

	@Override
	public void initView() {
		// The alarm code is optional, and a failed cast is caught so the screen still opens
		// without it.
		try {
			alarmCodeVO = (AlarmCodeVO) getIntent().getSerializableExtra("alarmCodeVO");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// vo must be present, since getName is called on it right away.
		vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
		setLoadView(R.layout.gpsinfo_activity, vo.getName());
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);

		infoTV = (TextView) findViewById(R.id.gpsinfo_activity_infoTV);
		kzBtn = (Button) findViewById(R.id.gpsinfo_activity_kzBtn);
		tjBtn = (Button) findViewById(R.id.gpsinfo_activity_tjBtn);
		gpsinfo_activity_obd_button = (Button) findViewById(R.id.gpsinfo_activity_obd_button);
		// The button shows for models "OBDII", "107" or the localized unknown-model text. The `|`
		// operators bind tighter than `&&`, so the null check guards all three comparisons, and
		// each of them is evaluated.
		if (vo.getModel() != null && vo.getModel().equals("OBDII")|vo.getModel().equals("107")|vo.getModel().equals(getResources().getString(R.string.model_unknown))) {
			gpsinfo_activity_obd_button.setVisibility(View.VISIBLE);
			obdString = getIntent().getStringExtra("obd");
			// A missing extra becomes "" so ObdInfo gets an empty string. For other models
			// obdString stays null.
			if(obdString==null){
				obdString="";
				Log.i("mc8", "");
			}
		}

	}

	@Override
	public void initDate() {
		if (vo != null)
		infoTV.setText(fullData(vo));
		// The reply to this query arrives later through iSocketResponse and updates isControl.
		if(Cache.User.IS_SUB_ACCOUNT) {
			mSocketPacket.pack(SubAccountRequest.subAccountPermission(Cache.User.USER_ID, vo.getIMEI()));
			sendSocketDataForISocketResponse(mSocketPacket);
		}
	}

	@Override
	public void initEvents() {
		kzBtn.setOnClickListener(mOnClickListener);
		tjBtn.setOnClickListener(mOnClickListener);
		gpsinfo_activity_obd_button.setOnClickListener(mOnClickListener);
	}

	@Override
	public void onClickTopLeftBtn() {
		Intent i = new Intent(mContext, GpsDetailActivity.class);
		mContext.startActivity(i);
		finish();
	}

	@Override
	public void onClickTopRightBtn() {
	}

	@Override
	public void iSocketResponse(String result) {
		try {
			// The marker must appear after the first character. A parse error or a missing
			// "Control" key is caught, which leaves isControl unchanged.
			if (result.indexOf("SubAccountPermission") > 0) {
				JsonParser jp = new JsonParser();
				if (jp.parse(result).getAsJsonObject().get("Control").getAsString().equals("1")) {
					isControl = true;
				} else {
					isControl = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the multi-line text shown in infoTV. It first fills an empty date on vo from the
	 * console list entry with the same IMEI, which changes vo itself, so the filled date also
	 * travels in later intents. Fields whose value is null or empty are dropped by checkVo unless
	 * "-" is substituted; for example, oil "45" yields "[Oil]:\t\t45%\n".
	 */
	private String fullData(ConsoleChildVO vo) {

		//时间为空时，从控制台的车辆列表中补全
		List<ConsoleChildVO> mGpsList = ConsoleActivity.mGpsList;
		if(mGpsList!=null&&mGpsList.size()>0) {
			for (ConsoleChildVO childVO : mGpsList) {
				// Once a non-empty date has been copied, later matches are skipped because the
				// date is no longer empty.
				if((vo.getDateTime()==null||vo.getDateTime().equals(""))&&childVO.getIMEI().equals(vo.getIMEI()))
				vo.setDateTime(childVO.getDateTime());
			}
		}
		StringBuilder sb = new StringBuilder();
		if (alarmCodeVO != null) {
			if (!alarmCodeVO.getDescription().equals(""))
				sb.append("[Type]:\t" + alarmCodeVO.getDescription() + "\n");
		}
		sb.append(checkVo("[Name]:\t", vo.getName()));
		sb.append(checkVo("[IMEI]:\t", vo.getIMEI()));
		// Concatenation never yields an empty string (at worst "null,null"), so the location line
		// always appears.
		sb.append(checkVo("[Location]:\t", vo.getLat() + "," + vo.getLng()));
		if (vo.getSpeed() != null && !vo.getSpeed().equals(""))
			sb.append(checkVo("[Speed]:\t", vo.getSpeed()));
		else
			sb.append(checkVo("[Speed]:\t", "-"));
		sb.append(checkVo("[Direction]:\t", vo.getDirection()));

		if (vo.getAltitude() != null && !vo.getAltitude().equals("")) {
			sb.append(checkVo("[Altitude]:\t", vo.getAltitude()));
		} else {
			sb.append(checkVo("[Altitude]:\t", "-"));
		}

		if (vo.getOil() != null && !vo.getOil().equals("")) {
			sb.append(checkVo("[Oil]:\t", vo.getOil() + "%"));
		} else {
			sb.append(checkVo("[Oil]:\t", "-"));
		}

		if (vo.getTempereture() != null && !vo.getTempereture().equals("")) {
			sb.append(checkVo("[Temperature]:\t", vo.getTempereture()));
		} else {
			sb.append(checkVo("[Temperature]:\t", "-"));
		}

		// getLBS must be non-null; only "1" shows YES.
		sb.append(checkVo("[LBS]:\t", vo.getLBS().equals("1") ? "YES" : "NO"));

		if (vo.getAccStatus() != null)
			sb.append(checkVo("[ACC Status]:\t", vo.getAccStatus().equals("1") ? "ON" : "OFF"));
		else
			sb.append(checkVo("[ACC Status]:\t", "-"));

		if (vo.getDoorStatus() != null)
			sb.append(checkVo("[Door Status]:\t", vo.getDoorStatus().equals("1") ? "ON" : "OFF"));
		else
			sb.append(checkVo("[Door Status]:\t", "-"));

		// Falls back to the last online time when no position time is known.
		sb.append(checkVo("[Updated Time]:\t", (vo.getDateTime() != null && !vo.getDateTime().equals(""))? vo.getDateTime() : vo.getLastOnlineTime()));
		sb.append(checkVo("[ExpiryDate]:\t", vo.getExpiryDate()));

		sb.append(checkVo("[Address]:\t", Cache.User.gprsAddress));
		return sb.toString();
	}

	/**
	 * Appends an extra tab after the label. checkVo("[IMEI]:\t", "123") gives "[IMEI]:\t\t123\n",
	 * and a null or empty info gives "", so the whole line is omitted.
	 */
	private String checkVo(String title, String info) {
		title += "\t";
		if (info == null || info.equals("")) {
			return "";
		} else {
			title += info;
			title += "\n";
			return title;
		}
	}

	@Override
	public void onBackPressed() {
		// Passes both extras back so the detail screen can rebuild for the same device.
		Intent i = new Intent(mContext, GpsDetailActivity.class);
		i.putExtra("alarmCodeVO", alarmCodeVO);
		i.putExtra("gpsvo", vo);
		mContext.startActivity(i);
		finish();
	}
}
