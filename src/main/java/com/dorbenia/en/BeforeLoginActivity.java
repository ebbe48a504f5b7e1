/*
 * First screen, where the user picks a login channel: the GPRS button sets
 * Cache.User.IS_GPRS_SUBMIT to true and any other click sets it to false. Both then open
 * LoginActivity, which reads the flag to choose between network and SMS login.
 */
package com.dorbenia.en;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dorbenia.en.util.Cache;

public class BeforeLoginActivity extends BaseActivity implements View.OnClickListener{
	private Button gprssubmitBtn;
	private Button smssubmitBtn;
	@Override
	public void onClickTopLeftBtn() {
	}
	
	@Override
	public void onClickTopRightBtn() {
	}

	@Override
	public void iSocketResponse(String BacckMsgStr) {
	}

	@Override
	public void initView() {
		this.setLoadView(R.layout.beforelogin_activity, R.string.toptitle_login);
		this.topLeftBtn.setVisibility(Button.INVISIBLE);
		this.topRightBtn.setVisibility(Button.INVISIBLE);
		this.gprssubmitBtn = (Button)this.findViewById(R.id.beforelogin_activity_gprs_submit);
		this.smssubmitBtn = (Button)this.findViewById(R.id.beforelogin_activity_sms_submit);
	}

	@Override
	public void initDate() {
	}

	@Override
	public void initEvents() {
		this.gprssubmitBtn.setOnClickListener(this);
		this.smssubmitBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Only the two submit buttons use this listener, so any click that is not the GPRS button
		// is treated as SMS.
		if(v.equals(this.gprssubmitBtn)){
			Cache.User.IS_GPRS_SUBMIT=true;
		}else{
			Cache.User.IS_GPRS_SUBMIT=false;
		}
		Intent tIntent = new Intent(this, LoginActivity.class);
		startActivity(tIntent);
	}


}
