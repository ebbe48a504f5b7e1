/*
 * Lists the history records that LsjlActivity passes as the "alarmList" extra, along with the
 * device from "gpsvo". initView reads both extras and finds the ListView; initDate then binds an
 * LsjlListAdapter built from them, so it depends on initView running first.
 */
package com.dorbenia.en.activity.tj;

import android.view.View;
import android.widget.ListView;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.adapter.LsjlListAdapter;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.ReportHistory;

import java.util.ArrayList;

public class LsjlListActivity extends BaseActivity {
	private ListView listView;
	private LsjlListAdapter adapter;
	private ArrayList<ReportHistory> reportHistoryList;
	private ConsoleChildVO vo;
	
	@Override
	public void iSocketResponse(String result) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initView() {
		vo = (ConsoleChildVO)getIntent().getSerializableExtra("gpsvo");
		// The list arrives as a Serializable, so the cast to the generic type cannot be checked.
		reportHistoryList= (ArrayList<ReportHistory>)getIntent().getSerializableExtra("alarmList");
		setLoadView(R.layout.gps_tj_lsjl_list_activity , R.string.gpstj_lsjl);
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.gps_tj_lsjl_list_activity_listview);
	}

	@Override
	public void initDate() {
		adapter = new LsjlListAdapter(mContext, reportHistoryList, vo);
		this.listView.setAdapter(adapter);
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

}
