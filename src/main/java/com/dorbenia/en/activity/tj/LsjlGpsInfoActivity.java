/*
 * Shows one history record, passed as the "ReportHistory" extra, as labelled lines of text, with
 * the record's name as the screen title and both action buttons hidden. fullData builds the text
 * in a fixed order, and checkVo drops each field whose value is null or empty.
 */
package com.dorbenia.en.activity.tj;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.vo.AlarmCodeVO;
import com.dorbenia.en.vo.ReportHistory;

public class LsjlGpsInfoActivity extends BaseActivity {
	private TextView infoTV;
	private Button kzBtn , tjBtn;
	private ReportHistory mReportHistory;
	private AlarmCodeVO alarmCodeVO;
	@Override
	public void iSocketResponse(String result) {
	}

	@Override
	public void initView() {
		try {
			mReportHistory = (ReportHistory) getIntent().getSerializableExtra("ReportHistory");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setLoadView(R.layout.gpsinfo_activity , mReportHistory.getName());
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);
		infoTV = (TextView) findViewById(R.id.gpsinfo_activity_infoTV);
		kzBtn = (Button) findViewById(R.id.gpsinfo_activity_kzBtn);
		tjBtn = (Button) findViewById(R.id.gpsinfo_activity_tjBtn);
	}
	
	@Override
	public void initDate() {
		this.infoTV.setText(fullData(mReportHistory));
		kzBtn.setVisibility(View.GONE);
		tjBtn.setVisibility(View.GONE);
	}

	@Override
	public void initEvents() {
	}


	@Override
	public void onClickTopLeftBtn() {
		finish();
	}

	@Override
	public void onClickTopRightBtn() {
	}
	/**
	 * The Type line appears only when alarmCodeVO has a non-empty description. Oil always has "%"
	 * appended, so an empty oil value still shows as "%". ACC and door map "1" to ON and anything
	 * else, including null, to OFF.
	 */
	private String fullData(ReportHistory reportHistory) {
		String text = "";
		if(alarmCodeVO != null && !alarmCodeVO.getDescription().equals(""))
		{
			text += "[Type]:\t" + alarmCodeVO.getDescription() + "\n";
		}
		text += checkVo("[Name]:\t", reportHistory.getName()) ;
		text += checkVo("[IMEI]:\t", reportHistory.getImei()) ;
		text += checkVo("[Location]:\t", reportHistory.getLat() + "," + reportHistory.getLng()) ;
		text += checkVo("[Speed]:\t", reportHistory.getSpeed()) ;
		text += checkVo("[Direction]:\t", reportHistory.getDirection()) ;
		text += checkVo("[Altitude]:\t", reportHistory.getAltitude()) ;
		text += checkVo("[Oil]:\t", reportHistory.getOil() + "%") ;
		text += checkVo("[Temperature]:\t", reportHistory.getTempereture()) ;
		text += checkVo("[ACC Status]:\t", "1".equals(reportHistory.getAccStatus())?"ON" : "OFF") ;
		text += checkVo("[Door Status]:\t", "1".equals(reportHistory.getDoorStatus())?"ON" : "OFF") ;
		text += checkVo("[Updated Time]:\t", reportHistory.getAlarmTime()) ;
		text += checkVo("[ExpiryDate]:\t", "") ;
		text += checkVo("[Address]:\t", reportHistory.getGpsAddress()) ;
		return text;
	}
	/**
	 * Returns "" for a null or empty value; otherwise it returns label, tab, value and newline.
	 * The labels already end in a tab, so ("[Speed]:\t", "60") gives "[Speed]:\t\t60\n".
	 */
	private String checkVo(String str1 , String str2)
	{
		String result = str1 + "\t";
		if(str2 != null && !str2.equals(""))
		{
			result += str2;
		}
		else
		{
			return "";
		}
		return result + "\n";
	}
}
