/*
 * Creates a device group in one of two ways, chosen on each click by Cache.User.IS_GPRS_SUBMIT. In
 * GPRS mode the name goes to the server through ConsoleRequest.addGroup. The reply passes through
 * iSocketResponse to mHandler, and a success triggers the ConsoleActivity refresh listener. In SMS
 * mode the group is saved locally as a GroupInfo row, and the SmsConsoleActivity listener is
 * refreshed instead. Each mode therefore needs its own listener to be set.
 */
package com.dorbenia.en.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.ConsoleActivity;
import com.dorbenia.en.activity.SmsConsoleActivity;
import com.dorbenia.en.db.GroupInfo;
import com.dorbenia.en.requset.ConsoleRequest;
import com.dorbenia.en.util.AlertIntentUtils;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.CheckMethodUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/**
 * 添加组别.
 */
public class AddGroupDialog extends BaseDialog {

	private EditText nameET;

	private Button okBtn, cancelBtn;

	private ConsoleActivity.RefreshDataChangeListener mRefreshDataChangeListener;
	private SmsConsoleActivity.RefreshListener mRefreshListener;
	/**
	 * Holds the GroupInfo built by the most recent SMS-mode click, whether or not save()
	 * succeeded.
	 */
	public GroupInfo groupInfo;

	public AddGroupDialog(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		setLoadView(R.layout.add_group_dialog);

		nameET = (EditText) findViewById(R.id.add_group_dialog_name);

		okBtn = (Button) findViewById(R.id.add_group_dialog_okbtn);
		cancelBtn = (Button) findViewById(R.id.add_group_dialog_cancelbtn);

	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initEvents() {
		okBtn.setOnClickListener(mOnClickListener);
		cancelBtn.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v.equals(okBtn)){
				//判断短信与GPRS
				if(Cache.User.IS_GPRS_SUBMIT){
					// The GPRS path sends the trimmed name with no empty check in this code.
					mLoadingDialog.show();
					mSocketPacket.pack(ConsoleRequest.addGroup(nameET.getText().toString().trim()));
					sendSocketData(mSocketPacket);
				}else{
					// 短信
					String groupName = nameET.getText().toString();
					if(groupName != null && !"".equals(groupName)){
						groupInfo = new GroupInfo();
						groupInfo.setGroupName(groupName);
						// Whether save() returns true or false, the SMS list refreshes and the
						// dialog closes; only the alert text differs.
						if (groupInfo.save()) {
							mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getResources().getString(R.string.add_group_dialog_success)));
						}else{
							mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getResources().getString(R.string.add_group_dialog_fail)));
						}
						refreshData2();
						mDialog.dismiss();
					}else{
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getResources().getString(R.string.add_group_dialog_null)));
					}

				}
			}else if(v.equals(cancelBtn)){
				mDialog.dismiss();
			}
		}
	};
	
	@Override
	public void iSocketResponse(String data) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * A reply that CheckMethodUtil does not match to "AddGroup" is ignored, and the loading dialog
	 * keeps showing.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String rs = msg.getData().getString("data");
				if (CheckMethodUtil.getResultForMethod("AddGroup", rs)) {
					mLoadingDialog.dismiss();
					JsonObject data = jsonparer.parse(rs).getAsJsonObject();
					// Success requires an AddGroup member that trims to exactly "OK". Otherwise
					// the alert is sent with 0 instead of 1, and the dialog stays open for another
					// try.
					if(data.get("AddGroup")!=null&&data.get("AddGroup").getAsString().trim().equals("OK")){
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_group_dialog_title, 1));
						refreshData();
						mDialog.dismiss();
					}else{
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_group_dialog_title, 0));
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	};
	private AlertIntentUtils mAlertIntentUtils = new AlertIntentUtils(mContext);

	public void setRefreshDataChangeListener(ConsoleActivity.RefreshDataChangeListener refreshDataChangeListener){
		mRefreshDataChangeListener = refreshDataChangeListener;
	}
	
	public void refreshData(){
		if(mRefreshDataChangeListener != null){
			mRefreshDataChangeListener.refreshData();
		}
	}

	/**
	 * 刷新数据
	 * @param refreshListener
     */
	public void setRefreshListener(SmsConsoleActivity.RefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	/**
	 * Used only by the SMS path. It does nothing unless setRefreshListener was called.
	 */
	public void refreshData2() {
		if (mRefreshListener != null) {
			mRefreshListener.refreshData();
		}
	}

}
