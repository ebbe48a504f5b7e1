/*
 * Shows the message passed under the "alertMsg" extra in the alert_dialog layout with the top bar
 * hidden, and closes when the OK button is pressed.
 */
package com.dorbenia.en.custom;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;

public class AlertActivity extends BaseActivity{
	private String alertMsg;
	private Button okBtn;
	private TextView contentTV;
	@Override
	public void onClickTopLeftBtn() {
	}

	@Override
	public void onClickTopRightBtn() {
		
	}

	@Override
	public void initView() {
		alertMsg=getIntent().getStringExtra("alertMsg");
		setLoadView(R.layout.alert_dialog);
		showTopBox(false);
		changeBaseBg(R.drawable.alarm_dialog_bg);
		okBtn=(Button)findViewById(R.id.alert_dialog_ok);
		contentTV=(TextView)findViewById(R.id.alert_dialog_content);
	}

	@Override
	public void initDate() {
		// contentTV was found in initView, and alertMsg was read there from the Intent.
		contentTV.setText(alertMsg);
	}

	@Override
	public void iSocketResponse(String json) {
	}

	@Override
	public void initEvents() {
		okBtn.setOnClickListener(mClickListener);
		
	}
	
	private View.OnClickListener mClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The OK button only closes this screen; it sends and stores nothing.
			if(v.equals(okBtn)){
				finish();
			}
		}
	};

}
