/*
 * Shows the group and child lists held statically by ConsoleActivity in an expandable list for the
 * sub-account named by the "AccountID" extra. That key is capitalised differently from the
 * "accountID" key read elsewhere. The lists and the account ID are handed to ZzhglXzsbAdapter in
 * initDate. The top right button is hidden, and socket replies are ignored here.
 */
package com.dorbenia.en.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.adapter.ZzhglXzsbAdapter;

public class ZzhglXzsbActivity extends BaseActivity
{
	private ExpandableListView exlistview;
	private ZzhglXzsbAdapter mAdapter;
	private String accountID;

	@Override
	public void initView()
	{
		accountID = getIntent().getExtras().getString("AccountID");
		setLoadView(R.layout.zzhgl_xzsb_activity,
				R.string.toptitle_zzhgl_xzsb);

		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setVisibility(View.INVISIBLE);
		exlistview = (ExpandableListView) findViewById(R.id.zzhgl_xzsb_activity_exlistview);
	}

	@Override
	public void initDate()
	{
		mAdapter = new ZzhglXzsbAdapter(mContext, ConsoleActivity.mGroupList,
				ConsoleActivity.mChildList, accountID);
		exlistview.setAdapter(mAdapter);
	}

	@Override
	public void onClickTopLeftBtn()
	{
		finish();
	}

	@Override
	public void initEvents()
	{

	}

	@Override
	public void onClickTopRightBtn()
	{

	}

	@Override
	public void iSocketResponse(String content)
	{

	}
}
