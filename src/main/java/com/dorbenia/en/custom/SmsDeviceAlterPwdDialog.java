package com.dorbenia.en.custom;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.SmsConsoleActivity;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.util.AlertIntentUtils;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.SmsObserver;
import com.dorbenia.en.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 短信密码修改dialog
 */
public class SmsDeviceAlterPwdDialog extends BaseDialog implements View.OnClickListener {
	private LinearLayout layout_spinner;
	private Spinner spinner;
	private EditText dqmmET, xmmET, cfmmET;
	private Button cancelBtn, okBtn;
	/**
	 * Rows whose gpsname matches the selected spinner item; both onClick and Handler use only the
	 * first one.
	 */
	private List<GpsInfo> queryList = new ArrayList<GpsInfo>();
	/**
	 * Device list supplied by SmsConsoleActivity; the spinner positions follow its order.
	 */
	private List<GpsInfo> list;
	private SmsManager smsManager;
	private Uri SMS_INBOX = Uri.parse("content://sms");
	private ArrayAdapter<SpinnerItem> gpsAdapter;
	private SmsObserver smsObserver;
	private AlertIntentUtils mAlertIntentUtils;

	public SmsDeviceAlterPwdDialog(Context context) {
		super(context);
		this.mContext = context;
		mAlertIntentUtils = new AlertIntentUtils(mContext);
		list = SmsConsoleActivity.getmGpsList();
		mLoadingDialog = new LoadingDialog(mContext);
		// Field initializers run before the constructor body, so Handler is already assigned when
		// it is passed here.
		smsObserver = new SmsObserver(mContext, Handler);
		smsManager = SmsManager.getDefault();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 给mDialog赋值
		mDialog = this;
		// 加载布局
		initView();
		// 初始化数据
		initData();
		// 初始化事件
		initEvents();
	}

	@Override
	public void initView() {
		setContentView(R.layout.userinfo_alterpwd_dialog);
		layout_spinner = (LinearLayout) findViewById(R.id.linear_spinner);
		// The layout is shared with the user password dialog, and its device spinner row is made
		// visible only here.
		layout_spinner.setVisibility(View.VISIBLE);
		spinner = (Spinner) findViewById(R.id.device_alterpwd_dialog_spinner);
		dqmmET = (EditText) findViewById(R.id.userinfo_alterpwd_dialog_dqmm);
		xmmET = (EditText) findViewById(R.id.userinfo_alterpwd_dialog_xmm);
		cfmmET = (EditText) findViewById(R.id.userinfo_alterpwd_dialog_cfmm);
		cancelBtn = (Button) findViewById(R.id.userinfo_alterpwd_dialog_cancelbtn);
		okBtn = (Button) findViewById(R.id.userinfo_alterpwd_dialog_okbtn);
	}

	@Override
	public void initData() {
		int count = list.size();
		List<SpinnerItem> spinnerList = new ArrayList<SpinnerItem>();
		for (int i = 0; i < count; i++) {
			String value = Integer.toString(i);
			// Each item's value is the device's index in list, and its text is the device's name.
			SpinnerItem item = new SpinnerItem(value, list.get(i).getGpsName());
			spinnerList.add(item);
		}
		gpsAdapter = new ArrayAdapter<SpinnerItem>(mContext,
				R.layout.spinner_item2, spinnerList);
		spinner.setAdapter(gpsAdapter);
	}

	@Override
	public void iSocketResponse(String result) {
	
	}

	@Override
	public void initEvents() {
		cancelBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops listening for SMS changes once the dialog is no longer shown.
		mContext.getContentResolver().unregisterContentObserver(smsObserver);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(cancelBtn)) {
			mDialog.dismiss();
		} else if (v.equals(okBtn)) {
			// All three fields must be filled, and the new and confirmed passwords must match;
			// otherwise an alert is broadcast and nothing is sent.
			if (xmmET.getText().toString().trim().equals("") || cfmmET.getText().toString().trim().equals("")
					|| dqmmET.getText().toString().trim().equals("")) {
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.userinfo_dialog_null)));
			} else if (xmmET.getText().toString().trim()
					.equals(cfmmET.getText().toString().trim())) {
				// Unregistering first means a second OK tap does not leave the same observer
				// registered twice.
				mContext.getContentResolver().unregisterContentObserver(smsObserver);
				mContext.getContentResolver().registerContentObserver(
						SMS_INBOX, true, smsObserver);
				// Looks the device up by its name, so if several rows share that name, the first
				// one found is used.
				queryList = DataSupport.where("gpsname = ?",
						((SpinnerItem) spinner.getSelectedItem()).toString())
						.find(GpsInfo.class);
				String dqmm = queryList.get(0).getPassWord();
				String tel = queryList.get(0).getTel1();
				// The newest message _id is captured before the request is sent, so it refers to a
				// message that already existed.
				getSmsFromPhone();
				// With old password 1234 and new 5678, the text sent is "password1234 5678".
				String smsContent = "password" + dqmm + " "
						+ xmmET.getText().toString().trim();
				smsManager.sendTextMessage(tel, null, smsContent, null, null);
				mLoadingDialog.show();
				mLoadingDialog.setMsg(mContext.getResources().getString(R.string.add_device_dialog_alert_sending));
			} else {
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.userinfo_dialog_msg_01)));
			}
		}
	}

	public Handler Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				// Removes every character except ASCII letters and digits. For example, "password
				// ok" becomes "passwordok" and matches, while "Password OK" becomes "PasswordOK"
				// and does not, because the check is case-sensitive.
				String str = ((String) msg.obj).replaceAll("[^a-zA-Z0-9]", "");
				if (str.contains("passwordok")) {
					mLoadingDialog.dismiss();
					GpsInfo info = new GpsInfo();
					info.setPassWord(xmmET.getText().toString().trim());
					// Only the password is set on this fresh object, and update writes it to the
					// row with the looked-up id.
					info.update(queryList.get(0).getId());
					mDialog.dismiss();
					mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getResources().getString(R.string.add_device_dialog_alert_password)));
				}
			}
		}
	 };
	 
	 /**
	  * Orders all messages newest first and stores the newest _id in Cache.User.IS_SMS_ID; when
	  * there are no messages, the value is left unchanged.
	  */
	 public void getSmsFromPhone(){
			ContentResolver cr = mContext.getContentResolver();
			String order="date desc";
			Cursor cur = cr.query(SMS_INBOX, null,null, null, order);
			if (null == cur)
				return;
			if (cur.moveToNext()) {
				cur.moveToFirst();
				Cache.User.IS_SMS_ID = cur.getString(cur.getColumnIndex("_id"));
				Log.i("mc2", Cache.User.IS_SMS_ID);
				cur.moveToLast();
			}
			cur.close();
		}
}
