/*
 * Shows an edit form for one stored GpsInfo device record, prefilled from that record, and writes
 * the changes back to the database when OK is pressed. initView fills the text fields and the two
 * SIM checkboxes, initData builds the model and group spinners and preselects the stored values,
 * and initEvents attaches the button and checkbox listeners. The string field isUseCard1 is the
 * state these steps share: it starts from the record, the checkboxes flip it, and it decides both
 * what checkInfo requires and which number onClick saves. After a successful save, an optional
 * refresh listener is notified and the dialog closes.
 */
package com.dorbenia.en.custom;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.SmsConsoleActivity;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GroupInfo;
import com.dorbenia.en.util.AlertIntentUtils;
import com.dorbenia.en.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class SmsEditDeviceDialog extends BaseDialog implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private EditText sbmcET;//设备名称
	private EditText tel1,tel2;
	private EditText pwd;

	private CheckBox checkBox1,checkBox2;

	private Spinner groupSpinner;
	private Spinner modelSpinner;
	/**
	 * Name of the chosen model. It starts as the stored model, the model spinner's selection
	 * listener replaces it, and it is the value saved on OK.
	 */
	private String modelString;
	
	private Button okBtn;
	private Button cancelBtn;
	private ArrayAdapter<SpinnerItem> groupAdapter;
	private SimpleAdapter modelAdapter;
	private List<SpinnerItem> groupList= new ArrayList<SpinnerItem>();
	private String selectgroup;
	private String name;
	private String group;
	private String telnum1;
	private String telnum2;
	private List<GroupInfo> groupInfo;
	private RelativeLayout tel1tab;
	private RelativeLayout tel2tab;
	private RelativeLayout pwdtab;
	private Context mContext;
	/**
	 * Spinner rows, each a map holding an "icon" drawable id and a "name" string. A selected
	 * position is turned back into a model name by indexing this list.
	 */
	public List<Map<String, Object>> model;
	private AlertIntentUtils mAlertIntentUtils;

	private Resources mResources;
	private GpsInfo gpsInfo;
	/**
	 * Holds "1" or "2" on the paths in this class, meaning the first or second SIM number is
	 * active. It is copied from the record's isUseCard2 value at construction and written back on
	 * OK.
	 */
	private String isUseCard1;

	private TextView sms_edit_device_title;

	public SmsEditDeviceDialog(Context context, GpsInfo gpsInfo) {
		super(context);
		this.mContext=context;
		this.gpsInfo = gpsInfo;
		mAlertIntentUtils = new AlertIntentUtils(mContext);
		// The record must carry a non-null card flag, because initView, checkInfo and onClick call
		// equals on this value directly.
		isUseCard1 = gpsInfo.getIsUseCard2();
	}

	@Override
	public void initView() {
		setLoadView(R.layout.sms_add_device_dialog);
		sms_edit_device_title = (TextView)findViewById(R.id.sms_edit_device_title);
		sbmcET = (EditText) findViewById(R.id.sms_add_device_dialog_sbmc);
		tel1 = (EditText) findViewById(R.id.sms_add_device_dialog_tel1);
		tel2 = (EditText) findViewById(R.id.sms_add_device_dialog_tel2);
		pwd = (EditText) findViewById(R.id.sms_add_device_dialog_pwd);
		groupSpinner = (Spinner) findViewById(R.id.sms_add_device_dialog_zbbm);
		modelSpinner = (Spinner) findViewById(R.id.sms_add_device_dialog_model);
		okBtn = (Button) findViewById(R.id.sms_add_device_dialog_okbtn);
		cancelBtn = (Button) findViewById(R.id.sms_add_device_dialog_cancelbtn);
		pwdtab = (RelativeLayout) findViewById(R.id.pwdtab);
		tel2tab = (RelativeLayout) findViewById(R.id.tel2tab);
		tel1tab = (RelativeLayout) findViewById(R.id.tel1tab);
		checkBox1 = (CheckBox) findViewById(R.id.sms_add_device_dialog_tel1cb);
		checkBox2 = (CheckBox) findViewById(R.id.sms_add_device_dialog_tel2cb);
		sms_edit_device_title.setText("Edit Addvice");
		// The password row is hidden, so this dialog never edits the password.
		pwdtab.setVisibility(View.GONE);
		mResources = mContext.getResources();


		modelString = gpsInfo.getModel();
		sbmcET.setText(gpsInfo.getGpsName());
		tel1.setText(gpsInfo.getTel1());
		// A null second number leaves the field as the layout defines it instead of setting null
		// text.
		if(gpsInfo.getTel2()!=null){
			tel2.setText(gpsInfo.getTel2());
		}
		// Only the field for the active SIM stays enabled. Any value other than "1" is treated as
		// the second card here.
		if(isUseCard1.equals("1")){
			checkBox1.setChecked(true);
			checkBox2.setChecked(false);
			tel2.setEnabled(false);
		}else{
			checkBox1.setChecked(false);
			checkBox2.setChecked(true);
			tel1.setEnabled(false);
		}

	}

	@Override
	public void initData() {
		Resources res = mContext.getResources();
		selectgroup = res.getString(R.string.add_device_dialog_selectgroup);
		model = new ArrayList<Map<String, Object>>();
		Map<String, Object> at8 = new HashMap<String, Object>();
		at8.put("icon", R.drawable.d102);
		at8.put("name", res.getString(R.string.model_102));
		Map<String, Object> tt8 = new HashMap<String, Object>();
		tt8.put("icon", R.drawable.d103ab_plus);
		tt8.put("name", res.getString(R.string.model_103abplus));
		Map<String, Object> at9 = new HashMap<String, Object>();
		at9.put("icon", R.drawable.d104);
		at9.put("name", res.getString(R.string.model_104 ));
		Map<String, Object> tt9 = new HashMap<String, Object>();
		tt9.put("icon", R.drawable.d105);
		tt9.put("name", res.getString(R.string.model_105));
		Map<String, Object> tt10 = new HashMap<String, Object>();
		tt10.put("icon", R.drawable.d106);
		tt10.put("name", res.getString(R.string.model_106));
		Map<String, Object> tt11 = new HashMap<String, Object>();
		tt11.put("icon", R.drawable.d107);
		tt11.put("name", res.getString(R.string.model_107));
		Map<String, Object> tt12 = new HashMap<String, Object>();
		tt12.put("icon", R.drawable.d301);
		tt12.put("name", res.getString(R.string.model_301));
		Map<String, Object> tt13 = new HashMap<String, Object>();
		tt13.put("icon", R.drawable.d302);
		tt13.put("name", res.getString(R.string.model_302));
		Map<String, Object> tt14 = new HashMap<String, Object>();
		tt14.put("icon", R.drawable.d303a);
		tt14.put("name", res.getString(R.string.model_303a));
		Map<String, Object> tt15 = new HashMap<String, Object>();
		tt15.put("icon", R.drawable.d303b);
		tt15.put("name", res.getString(R.string.model_303b));
		Map<String, Object> tt16 = new HashMap<String, Object>();
		tt16.put("icon", R.drawable.d303cd);
		tt16.put("name", res.getString(R.string.model_303cd));
		Map<String, Object> tt17 = new HashMap<String, Object>();
		tt17.put("icon", R.drawable.d303fg);
		tt17.put("name", res.getString(R.string.model_303hi));
		Map<String, Object> tt18 = new HashMap<String, Object>();
		tt18.put("icon", R.drawable.d303fg);
		tt18.put("name", res.getString(R.string.model_303fg));
		Map<String, Object> tt19 = new HashMap<String, Object>();
		tt19.put("icon", R.drawable.d304ab);
		tt19.put("name", res.getString(R.string.model_304ab));
		Map<String, Object> tt20 = new HashMap<String, Object>();
		tt20.put("icon", R.drawable.d305);
		tt20.put("name", res.getString(R.string.model_305));
		Map<String, Object> tt21 = new HashMap<String, Object>();
		tt21.put("icon", R.drawable.d306);
		tt21.put("name", res.getString(R.string.model_306));
		Map<String, Object> tt22 = new HashMap<String, Object>();
		tt22.put("icon", R.drawable.d306);
		tt22.put("name", "103AB");
		// Spinner positions follow the order in which rows are added, not the variable names:
		// there are 17 rows, and the "103AB" row is second.
		model.add(at8);
		model.add(tt22);
		model.add(tt8);
		model.add(at9);
		model.add(tt9);
		model.add(tt10);
		model.add(tt11);
		model.add(tt12);
		model.add(tt13);
		model.add(tt14);
		model.add(tt15);
		model.add(tt16);
		model.add(tt17);
		model.add(tt18);
		model.add(tt19);
		model.add(tt20);
		model.add(tt21);
		// The last matching row wins, and if the stored model matches no row, position 0 is
		// selected. For example, a stored model equal to the model_104 string matches the fourth
		// row added, so index 3 is selected.
		int gpsModel=0;
		for(int i =0;i<model.size();i++){
			if(gpsInfo.getModel().equals(model.get(i).get("name"))){
				gpsModel=i;
			}
		}
		modelAdapter = new SimpleAdapter(mContext, model, R.layout.spinner_item3,
				new String[] { "icon", "name" }, new int[] {
						R.id.spinner_icon3, R.id.spinner_name3 });
		for(int i =0;i<model.size();i++){
			Log.i("mc6",(String)model.get(i).get("name"));
		}
		modelSpinner.setAdapter(modelAdapter);
		modelSpinner.setSelection(gpsModel);
		// Loads every group row. Index 0 is skipped, and each remaining row is added with its list
		// position as a string as the first SpinnerItem argument.
		groupInfo = DataSupport.findAll(GroupInfo.class);
		int groupInfoSize = groupInfo.size();
		for (int i = 0; i < groupInfoSize; i ++ ) {
			String tempString = Integer.toString(i);
			if ( i != 0 ) {
				groupList.add(new SpinnerItem(tempString, groupInfo.get(i).getGroupName()));
			}
		}
		// The stored group is preselected, so it is saved on OK unless changed.
		groupAdapter = new ArrayAdapter<SpinnerItem>(mContext, R.layout.spinner_item2, groupList);
		groupSpinner.setAdapter(groupAdapter);
		// Each item's value is compared with the stored group name and the last match is selected.
		// With no match, the spinner keeps its default first item.
		for (int i = 0; i < groupList.size(); i ++ ) {
			if (groupList.get(i).getValue().equals(gpsInfo.getGroupName())) {
				groupSpinner.setSelection(i);
			}
		}
		
		// Keeps modelString in step with the spinner so that onClick saves the chosen name.
		modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				modelString = model.get(position).get("name").toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	@Override
	public void initEvents() {
		// Both checkboxes share onCheckedChanged, which tells them apart by the button passed in.
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		checkBox1.setOnCheckedChangeListener(this);
		checkBox2.setOnCheckedChangeListener(this);
	}


	/**
	 * Broadcasts an alert for the first failed check and returns false. The name is checked first,
	 * then the number for the active card only. group is not checked, and a card flag other than
	 * "1" or "2" skips both number checks.
	 */
	public boolean checkInfo(String name, String group, String telnum1, String telnum2) {
		if(name==null||name.equals("")){
            mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_device_dialog_sbmc_null));
			return false;
		}else if( isUseCard1.equals("1") && (telnum1 == null || telnum1.equals("")) ) {
			mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_device_dialog_tel_null));
			return false;
		} else if ( isUseCard1.equals("2") && (telnum2 == null || telnum2.equals("")) ) {
			mContext.sendBroadcast(mAlertIntentUtils.getIntent("请输入电话号码"));
			return false;
		} 
		return true;
	}
	/**
	 * Uses the non-short-circuit |, so all four comparisons run. It returns true only when
	 * modelString equals one of the four listed model names, and it throws if modelString is null.
	 */
	public boolean IsTwoSimCard(){
		if( modelString.equals(mResources.getString(R.string.model_103abplus))	
			| modelString.equals(mResources.getString(R.string.model_105))
			| modelString.equals(mResources.getString(R.string.model_106))
			| modelString.equals(mResources.getString(R.string.model_107))){
			return true;			
		}else{
			return false;
		}
	}


	@Override
	public void onClick(View v) {
		if(v.equals(okBtn)){
			name = sbmcET.getText().toString().trim();
			// With an empty group list there is no selected item, so the group is stored as an
			// empty string.
			if ( groupSpinner.getSelectedItem() != null ) {
				group = ( (SpinnerItem)groupSpinner.getSelectedItem() ).toString();
			} else {
				group = "";
			}
			telnum1 = tel1.getText().toString().trim();
			// telnum2 is re-read only for the second card. Otherwise it keeps the value from an
			// earlier click, which is null on the first click.
			if(isUseCard1.equals("2"))
			telnum2 = tel2.getText().toString().trim();
			if(checkInfo(name, group, telnum1, telnum2)){
				// The IMEI is cleared on every successful save.
				gpsInfo.setImei("");
				gpsInfo.setGpsName(name);
				gpsInfo.setModel(modelString);
				gpsInfo.setGroupName(group);
				// Only the active card's number is written. The other stored number stays as it
				// was.
				if(isUseCard1.equals("2"))
					gpsInfo.setTel2(telnum2);
				else{
					gpsInfo.setTel1(telnum1);
				}
				gpsInfo.setIsUseCard2(isUseCard1);
				// The LitePal update writes the changed fields to the row with this record's id.
				long id = gpsInfo.getId();
				gpsInfo.update(id);
				// Alert, refresh and dismiss happen only after a valid save. A failed check leaves
				// the dialog open for correction.
				mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_editimei_dialog_alert_success));
				refreshData();
				mDialog.dismiss();
			}
		}else if(v.equals(cancelBtn)){
			mDialog.dismiss();
		}
		
	}

	@Override
	public void iSocketResponse(String resp) {
		
	}
	/**
	 * Optional and set by the caller. refreshData does nothing while it is null.
	 */
	private SmsConsoleActivity.RefreshListener mRefreshListener;
	public void setRefreshListener(SmsConsoleActivity.RefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void refreshData() {
		if (mRefreshListener != null) {
			mRefreshListener.refreshData();
		}
	}


	/**
	 * Keeps the two checkboxes mutually exclusive. Calling setChecked on the other box fires this
	 * method again only when its state actually changes, and that nested call does part of the
	 * work. For example, checking checkBox2 unchecks checkBox1, whose nested call enables tel2,
	 * disables tel1 and sets "2". Back in the outer call, tel1 is disabled again and the flag
	 * stays "2".
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.equals(checkBox1)) {
			if (isChecked) {
				checkBox2.setChecked(false);
				tel2.setEnabled(false);
				isUseCard1 = "1";
			} else {
				checkBox2.setChecked(true);
				tel2.setEnabled(true);
				tel1.setEnabled(false);
				isUseCard1 = "2";
			}
		}
		if (buttonView.equals(checkBox2)) {
			if (isChecked) {
				checkBox1.setChecked(false);
				tel1.setEnabled(false);
				isUseCard1 = "2";
			} else {
				checkBox1.setChecked(true);
				tel1.setEnabled(true);
				tel2.setEnabled(false);
				isUseCard1 = "1";
			}
		}
	}

}
