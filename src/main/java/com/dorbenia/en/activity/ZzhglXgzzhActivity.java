/*
 * Lets the user view and change two yes/no permissions, view and control, for the sub-account and
 * device passed in the starting intent. initView reads the account ID and IMEI and binds two
 * spinners. initDate fills both spinners with the keys "0" and "1" and then sends a permission
 * query. The reply to that query reaches iSocketResponse, which preselects both spinners. The top
 * right button sends the selected keys as an edit request, and iSocketResponse reports the edit
 * outcome through alert broadcasts.
 */
package com.dorbenia.en.activity;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.requset.SubAccountRequest;
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.vo.SpinnerItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class ZzhglXgzzhActivity extends BaseActivity
{
	private String accountID;
	private String imei;
	private Spinner viewSpinner,controlSpinner;
	private List<SpinnerItem> viewlist = new ArrayList<SpinnerItem>();
	private List<SpinnerItem> controlList = new ArrayList<SpinnerItem>();
	private ArrayAdapter<SpinnerItem> viewAdapter,controlAdapter;
	@Override
	public void initView()
	{
		// The intent must carry extras with the case-sensitive keys "accountID" and "IMEI",
		// because getExtras() is dereferenced directly.
		accountID = getIntent().getExtras().getString("accountID");
		imei = getIntent().getExtras().getString("IMEI");
		setLoadView(R.layout.zzhgl_xgzzh_activity,
				R.string.toptitle_zzhgl_xgzzh);
		
		topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
		topRightBtn.setImageResource(R.drawable.base_icon_title_05_zh);
		viewSpinner = (Spinner) findViewById(R.id.zzhgl_xgzzh_activity_viewSpinner);
		controlSpinner = (Spinner) findViewById(R.id.zzhgl_xgzzh_activity_controlSpinner);
	}

	@Override
	public void initDate()
	{
		// Each item's list index equals its key: index 0 holds "0" (no) and index 1 holds "1"
		// (yes). iSocketResponse relies on this when it uses the server's numeric value as an
		// index.
		viewlist.add(new SpinnerItem("0",getResources().getString(R.string.zzhgl_xgzzh_no))); 
		viewlist.add(new SpinnerItem("1",getResources().getString(R.string.zzhgl_xgzzh_yes)));
		
		// Uses the same index-equals-key layout as viewlist, so the server's Control value can
		// index it directly.
		controlList.add(new SpinnerItem("0",getResources().getString(R.string.zzhgl_xgzzh_no))); 
		controlList.add(new SpinnerItem("1",getResources().getString(R.string.zzhgl_xgzzh_yes)));
		//视图spinner适配器
		viewAdapter = new ArrayAdapter<SpinnerItem>(
				mContext, R.layout.spinner_item2, viewlist);
		viewSpinner.setAdapter(viewAdapter);
		//控制spinner适配器
		controlAdapter = new ArrayAdapter<SpinnerItem>(
				mContext, R.layout.spinner_item2, controlList);
		controlSpinner.setAdapter(controlAdapter);
		//发送指令获取子账号权限
		mSocketPacket.pack(SubAccountRequest.subAccountPermission(accountID, imei));
		sendSocketDataForISocketResponse(mSocketPacket);
	}

	@Override
	public void onClickTopLeftBtn()
	{
		finish();
	}

	@Override
	public void onClickTopRightBtn()
	{
		// 发送更新数据指令
		mSocketPacket.pack(SubAccountRequest.editSubAccountPermission(accountID, imei, 
				((SpinnerItem)viewSpinner.getSelectedItem()).getKey(), 
				((SpinnerItem)controlSpinner.getSelectedItem()).getKey()));
		// Sends the keys of the current selections. For example, a view of yes and a control of no
		// are sent as "1" and "0".
		sendSocketData(mSocketPacket, true);
	}

	@Override
	public void initEvents()
	{
	}

	@Override
	public void iSocketResponse(String content)
	{
		try
		{
			// Replies are told apart by method name. Content that matches neither name is ignored.
			if(CheckMethodUtil.getResultForMethod("SubAccountPermission", content))
			{
				//获取子账号权进行反显
				JsonObject json = jsonparer.parse(content).getAsJsonObject();
				if(json.get("SubAccountPermission").getAsString().trim().equals("OK"))
				{
					// View and Control must be 0 or 1 to index the lists. For example, View 1
					// selects viewlist.get(1), the "yes" item, and getPosition returns 1.
					int view = json.get("View").getAsInt();
					int control = json.get("Control").getAsInt();
					viewSpinner.setSelection(viewAdapter.getPosition(viewlist.get(view)));
					controlSpinner.setSelection(controlAdapter.getPosition(controlList.get(control)));
				}else
				{
					// A non-OK reply shows the comm_fail text joined by ":" to the trimmed MSG
					// field.
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_fail)+":"+json.get("MSG").getAsString().trim()));
				}
			}else if(CheckMethodUtil.getResultForMethod("EditSubAccountPermission", content))
			{
				//修改后返回提示
				JsonObject json = jsonparer.parse(content).getAsJsonObject();
				if(json.get("EditSubAccountPermission").getAsString().trim().equals("OK"))
				{
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_ok)));
				}else
				{
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_fail)+":"+json.get("MSG").getAsString().trim()));
				}
			}
		} catch (JsonSyntaxException e)
		{
			// Malformed JSON produces a generic failure alert without any server message.
			e.printStackTrace();
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.comm_fail)));
		}
	}
}
