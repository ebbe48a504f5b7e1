/*
 * Dialog form of the alarm prompt on the alarm_dialog layout. The chuliBtn button sends a
 * broadcast that AlertIntentUtils builds from the comm_chuli string and leaves the dialog open.
 * The hulueBtn button only dismisses the dialog.
 */
package com.dorbenia.en.custom;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dorbenia.en.R;
import com.dorbenia.en.util.AlertIntentUtils;

public class AlarmDialog extends BaseDialog{

	private AlertIntentUtils mAlertIntentUtils;
	private Button chuliBtn;
	private Button hulueBtn;
	public AlarmDialog(Context context,String msg) {
		super(context);
		// mContext is already set by BaseDialog's constructor, so it can be used here.
		mAlertIntentUtils=new AlertIntentUtils(mContext);
	}

	@Override
	public void initView() {
		setLoadView(R.layout.alarm_dialog);
		chuliBtn=(Button)findViewById(R.id.alarm_dialog_chuli);
		hulueBtn=(Button)findViewById(R.id.alarm_dialog_hulue);
	}

	@Override
	public void initData() {

	}

	@Override
	public void iSocketResponse(String json) {
	}

	@Override
	public void initEvents() {
		chuliBtn.setOnClickListener(mOnClickListener);
		hulueBtn.setOnClickListener(mOnClickListener);
	}
	
	private View.OnClickListener mOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.equals(chuliBtn)){
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getResources().getString(R.string.comm_chuli)));
			}else if(v.equals(hulueBtn)){
				// mDialog is this same dialog, assigned in BaseDialog.onCreate.
				mDialog.dismiss();
			}
		}
	};
}
