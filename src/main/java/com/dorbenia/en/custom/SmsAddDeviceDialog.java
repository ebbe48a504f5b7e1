/*
 * Shows a form for registering a new device and stores it as a GpsInfo row. initView binds the
 * widgets and links the two card checkboxes so that exactly one is ticked, and isUseCard1 records
 * which one. initData fills the model spinner from a fixed list and the group spinner from the
 * stored GroupInfo rows; it relies on the spinners that initView bound. When OK is pressed,
 * onClick reads the fields and runs checkInfo. If that passes, it saves the record, broadcasts a
 * success alert, dismisses the dialog and asks the registered RefreshListener to reload.
 */
package com.dorbenia.en.custom;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.SmsConsoleActivity;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GroupInfo;
import com.dorbenia.en.util.AlertIntentUtils;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.SmsObserver;
import com.dorbenia.en.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 短信控制台添加设备dialog
 */
public class SmsAddDeviceDialog extends BaseDialog implements View.OnClickListener {

	public String address;
	public String body;
	private EditText sbmcET, tel1, tel2, pwd;
	private Spinner groupSpinner;
	private Spinner modelSpinner;
	private Button okBtn;
	private Button cancelBtn;
	private String name, group, telnum1, telnum2, password;
	private List<SpinnerItem> groupList = new ArrayList<SpinnerItem>();
	/**
	 * One row per model, mapping "icon" to a drawable id and "name" to its display text; the list
	 * index equals the spinner position that onItemSelected receives.
	 */
	public List<Map<String, Object>> model;
	
	/**
	 * Name of the model row most recently reported by the spinner's selection listener; it is
	 * copied as-is into the saved GpsInfo.
	 */
	public String modelstring;
	private List<GroupInfo> groupInfo;
	private ArrayAdapter<SpinnerItem> groupAdapter;
	private SimpleAdapter modelAdapter;
	private Uri SMS_INBOX = Uri.parse("content://sms");
	private int times=0;
	private String selectgroup;
	/**
	 * Holds "1" or "2". It decides which phone number checkInfo requires and is saved as the card
	 * choice. It starts as "1" to match checkBox being ticked in initView.
	 */
	private String isUseCard1="1";
	private CheckBox checkBox,checkBox2;
	private SmsObserver smsObserver;
	private AlertIntentUtils mAlertIntentUtils = new AlertIntentUtils(mContext);
	
	public GpsInfo gpsInfo = new GpsInfo();
	private TelephonyManager telephonyManager;
	
	private SmsConsoleActivity.RefreshListener mRefreshListener;
	
	private String idString;
	
	public SmsAddDeviceDialog(Context context){
		super(context);
		telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	@Override
	public void initView() {
		setLoadView(R.layout.sms_add_device_dialog);
		sbmcET=(EditText) findViewById(R.id.sms_add_device_dialog_sbmc);
		tel1=(EditText) findViewById(R.id.sms_add_device_dialog_tel1);
		tel2=(EditText) findViewById(R.id.sms_add_device_dialog_tel2);
		pwd=(EditText) findViewById(R.id.sms_add_device_dialog_pwd);
		groupSpinner=(Spinner) findViewById(R.id.sms_add_device_dialog_zbbm); 
		modelSpinner=(Spinner)findViewById(R.id.sms_add_device_dialog_model);
		okBtn=(Button) findViewById(R.id.sms_add_device_dialog_okbtn);
		cancelBtn=(Button) findViewById(R.id.sms_add_device_dialog_cancelbtn);
		checkBox=(CheckBox) findViewById(R.id.sms_add_device_dialog_tel1cb);
		// Ticked before any listener is attached, so no callback fires and isUseCard1 keeps its
		// initial "1".
		checkBox.setChecked(true);
		checkBox2=(CheckBox) findViewById(R.id.sms_add_device_dialog_tel2cb);
		// Unticking one box ticks the other. That change calls the other box's listener, which
		// sets this box to the state it already has, so no further callback follows. Example: the
		// user unticks checkBox, which ticks checkBox2; its listener leaves checkBox unticked, and
		// isUseCard1 ends as "2".
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked) {
					checkBox2.setChecked(false);
					isUseCard1 = "1";
				} else {
					checkBox2.setChecked(true);
					isUseCard1 = "2";
				} 
			}
		});
		checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked) {
					checkBox.setChecked(false);
					isUseCard1 = "2";
				} else {
					checkBox.setChecked(true);
					isUseCard1 = "1";
				}
			}
		});
	}

	@Override
	public void initData() {
		Resources resources= mContext.getResources();
		selectgroup = resources.getString(R.string.add_device_dialog_selectgroup);
		model = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("icon", R.drawable.d102);
		map.put("name", resources.getString(R.string.model_102));
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("icon", R.drawable.d103ab_plus);
		map1.put("name", resources.getString(R.string.model_103abplus));
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("icon", R.drawable.d104);
		map2.put("name", resources.getString(R.string.model_104));
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("icon", R.drawable.d105);
		map3.put("name", resources.getString(R.string.model_105));
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("icon", R.drawable.d106);
		map4.put("name", resources.getString(R.string.model_106));
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("icon", R.drawable.d107);
		map5.put("name", resources.getString(R.string.model_107));
		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("icon", R.drawable.d301);
		map6.put("name", resources.getString(R.string.model_301));
		Map<String, Object> map7 = new HashMap<String, Object>();
		map7.put("icon", R.drawable.d302);
		map7.put("name", resources.getString(R.string.model_302));
		Map<String, Object> map8 = new HashMap<String, Object>();
		map8.put("icon", R.drawable.d303a);
		map8.put("name", resources.getString(R.string.model_303a));
		Map<String, Object> map9 = new HashMap<String, Object>();
		map9.put("icon", R.drawable.d303b);
		map9.put("name", resources.getString(R.string.model_303b));
		Map<String, Object> map10 = new HashMap<String, Object>();
		map10.put("icon", R.drawable.d303cd);
		map10.put("name", resources.getString(R.string.model_303cd));
		Map<String, Object> map11 = new HashMap<String, Object>();
		map11.put("icon", R.drawable.d303fg);
		map11.put("name", resources.getString(R.string.model_303hi));
		Map<String, Object> map12 = new HashMap<String, Object>();
		map12.put("icon", R.drawable.d303fg);
		map12.put("name", resources.getString(R.string.model_303fg));
		Map<String, Object> map13 = new HashMap<String, Object>();
		map13.put("icon", R.drawable.d304ab);
		map13.put("name", resources.getString(R.string.model_304ab));
		Map<String, Object> map14 = new HashMap<String, Object>();
		map14.put("icon", R.drawable.d305);
		map14.put("name", resources.getString(R.string.model_305));
		Map<String, Object> map15 = new HashMap<String,Object>();
		map15.put("icon", R.drawable.d306);
		map15.put("name", resources.getString(R.string.model_306));
		Map<String, Object> map16 = new HashMap<String,Object>();
		map16.put("icon", R.drawable.d306);
		map16.put("name", "103AB");
		// map16 ("103AB") is added second, so spinner position 1 is "103AB" and map1 sits at
		// position 2; the map numbers do not match spinner positions.
		model.add(map);
		model.add(map16);
		model.add(map1);
		model.add(map2);
		model.add(map3);		
		model.add(map4);		
		model.add(map5);
		model.add(map6);		
		model.add(map7);
		model.add(map8);		
		model.add(map9);
		model.add(map10);		
		model.add(map11);
		model.add(map12);
		model.add(map13);
		model.add(map14);
		model.add(map15);

		
		// Binds each row's "icon" value to spinner_icon3 and its "name" value to spinner_name3 in
		// the spinner_item3 layout.
		modelAdapter=new SimpleAdapter(mContext,model,R.layout.spinner_item3,new String[] { "icon", "name" },
				new int[] { R.id.spinner_icon3, R.id.spinner_name3 });
		modelSpinner.setAdapter(modelAdapter);
		groupInfo = DataSupport.findAll(GroupInfo.class);
		int count = groupInfo.size();
		for (int i = 0; i < count; i++) {
			String value = Integer.toString(i);
			// The first GroupInfo row is left out, and each item's value is its index in
			// groupInfo. With three stored groups, the spinner shows items "1" and "2" at
			// positions 0 and 1.
			if (i != 0) {
				SpinnerItem item = new SpinnerItem(value, groupInfo.get(i)
						.getGroupName());
				groupList.add(item);
			}
		}
		groupAdapter = new ArrayAdapter<SpinnerItem>(mContext,
				R.layout.spinner_item2, groupList);
		groupSpinner.setAdapter(groupAdapter);
		
		modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Looks up the display name by spinner position in model, so the list order must
				// match the adapter's.
				modelstring = model.get(position).get("name").toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			} 

		});
	}

	@Override
	public void iSocketResponse(String result) {
		
	}

	@Override
	public void initEvents() {
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	/**
	 * 判断信息是否完整
	 * 
	 * @param name
	 * @param group
	 * @param tel1
	 * @param tel2
	 * @param pwd
	 * @return ${true}信息完整 ${false} 信息不完整
	 */
	public boolean checkInfo(String name, String group, String tel1,
			String tel2, String pwd) {
		if (name == null || name.equals("")) {
			mContext.sendBroadcast(mAlertIntentUtils
					.getIntent(R.string.add_device_dialog_sbmc_null));
			return false;
		}
		if (pwd == null || pwd.equals("")) {
			mContext.sendBroadcast(mAlertIntentUtils
					.getIntent(R.string.add_device_dialog_pwd_null));
			return false;
		} 
		// Only the number for the card chosen by the checkboxes is required; the other may be left
		// empty.
		if (isUseCard1.equals("1")) {
			if (tel1== null || tel1.equals("")) { 
				mContext.sendBroadcast(mAlertIntentUtils
						.getIntent(R.string.add_device_dialog_tel_null));
				return false;
			}
		} else if (isUseCard1.equals("2")) {
			if (tel2== null || tel2.equals("")) {
				mContext.sendBroadcast(mAlertIntentUtils
						.getIntent("请输入电话号码"));
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(okBtn)) {
			name = sbmcET.getText().toString().trim();
			// With no GroupInfo rows beyond the first, the spinner is empty and the group is
			// stored as "".
			if (groupSpinner.getSelectedItem() != null) {
				group = ((SpinnerItem) groupSpinner.getSelectedItem()).toString();
			} else {
				group = "";
			}
			
			telnum1 = tel1.getText().toString().trim();
			telnum2 = tel2.getText().toString().trim();
			password = pwd.getText().toString().trim();
			if (checkInfo(name, group, telnum1, telnum2, password)) {
				// A new GpsInfo is built on each click so that save() inserts a fresh row instead
				// of updating one saved by an earlier click.
				gpsInfo = new GpsInfo();
				gpsInfo.setImei("");
				gpsInfo.setGpsName(name);
				gpsInfo.setModel(modelstring);
				gpsInfo.setGroupName(group);
				gpsInfo.setTel1(telnum1);
				gpsInfo.setTel2(telnum2);
				gpsInfo.setPassWord(password);
				gpsInfo.setIsUseCard2(isUseCard1);
				gpsInfo.save();
				
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext
						.getResources().getString(R.string.add_device_dialog_ok)));
				// The dialog is dismissed before the listener reloads, so the caller's list is
				// refreshed with the new row included.
				mDialog.dismiss();
				refreshData();
			}
		} else if (v.equals(cancelBtn)) {
			mDialog.dismiss();
			// smsObserver is only unregistered when it has been set.
			if(smsObserver!=null){
				mContext.getContentResolver().unregisterContentObserver(smsObserver);
			}
		}
	}
	
	public void setRefreshListener(SmsConsoleActivity.RefreshListener listener){
		mRefreshListener=listener;
	}
	
	/**
	 * Does nothing when setRefreshListener has not been called.
	 */
	public void refreshData(){
		if (mRefreshListener!=null) {
			mRefreshListener.refreshData();
		} 
	}
	
	/**
	 * Orders all messages newest first and stores the _id of the newest one in
	 * Cache.User.IS_SMS_ID.
	 */
	public void getSmsFromPhone(){
		ContentResolver cr = mContext.getContentResolver();
		String order="date desc";
		Cursor cur = cr.query(SMS_INBOX, null,null, null, order);
		if (null == cur)
			return;
		// A new cursor starts before the first row, so moveToNext lands on row 0 and returns false
		// when there are no messages; in that case IS_SMS_ID is left unchanged.
		if (cur.moveToNext()) {
			cur.moveToFirst();
			Cache.User.IS_SMS_ID = cur.getString(cur.getColumnIndex("_id"));
			Log.i("mc2", Cache.User.IS_SMS_ID);
			cur.moveToLast();
		}
		cur.close();
	}
	
	/**
	 * Returns TelephonyManager's line-1 number, which the platform may report as null or empty.
	 */
	public String getNativePhoneNumber() {
		return telephonyManager.getLine1Number();
	}
	
}
