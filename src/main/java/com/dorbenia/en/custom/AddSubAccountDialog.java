/*
 * Creates a sub-account for the logged-in user. The OK click sends the trimmed name and password,
 * together with Cache.getUserID(), through SubAccountRequest.addSubAccount. The reply comes back
 * through iSocketResponse and is posted to mHandler. An "OK" result shows an alert, refreshes the
 * ZzhglActivity list through its listener and closes the dialog.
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
import com.dorbenia.en.activity.ZzhglActivity;
import com.dorbenia.en.requset.SubAccountRequest;
import com.dorbenia.en.util.AlertIntentUtils;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.CheckMethodUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/**
 * 添加子账号
 */
public class AddSubAccountDialog extends BaseDialog{

	private EditText nameET,pwdET;
	
	private Button okBtn,cancelBtn;
	
	private ZzhglActivity.RefreshDataChangeListener mRefreshDataChangeListener;
	
	public AddSubAccountDialog(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		setLoadView(R.layout.add_subaccount_dialog);
		
		nameET = (EditText) findViewById(R.id.add_subaccount_dialog_nameTV);
        pwdET = (EditText) findViewById(R.id.add_subaccount_dialog_pwdTV);
		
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
			// No field is checked before sending, so an empty name or password goes into the
			// request as an empty string.
			if(v.equals(okBtn)){
				mLoadingDialog.show();
				mSocketPacket.pack(SubAccountRequest.addSubAccount(nameET.getText().toString().trim(),pwdET.getText().toString().trim(),Cache.getUserID()));
				sendSocketData(mSocketPacket);
			}else if(v.equals(cancelBtn)){
				mDialog.dismiss();
			}
		}
	};
	
	@Override
	public void iSocketResponse(String data) {
		// Posting to mHandler moves the handling of the reply onto the thread that created the
		// dialog.
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}
	
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String rs = msg.getData().getString("data");
				// Only replies matched to "AddSubAccount" are handled; any other reply leaves the
				// loading dialog showing.
				if (CheckMethodUtil.getResultForMethod("AddSubAccount", rs)) {
					mLoadingDialog.dismiss();
					JsonObject data = jsonparer.parse(rs).getAsJsonObject();
					// A failure, including a missing member, shows the alert sent with 0 and keeps
					// the dialog open with the typed values.
					if(data.get("AddSubAccount")!=null&&data.get("AddSubAccount").getAsString().trim().equals("OK")){
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_subaccount_dialog_title, 1));
						refreshData();
						mDialog.dismiss();
					}else{
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_subaccount_dialog_title, 0));
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	};
	private AlertIntentUtils mAlertIntentUtils = new AlertIntentUtils(mContext);

	public void setRefreshDataChangeListener(ZzhglActivity.RefreshDataChangeListener refreshDataChangeListener){
		mRefreshDataChangeListener = refreshDataChangeListener;
	}
	
	/**
	 * Does nothing when no listener has been set.
	 */
	public void refreshData(){
		if(mRefreshDataChangeListener != null){
			mRefreshDataChangeListener.refreshData();
		}
	}
}
