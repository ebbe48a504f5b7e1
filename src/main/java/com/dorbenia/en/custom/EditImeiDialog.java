/*
 * Edits a device record. initData fills a type spinner, a group spinner built from
 * ConsoleActivity.mGroupList and a model spinner, placing or selecting the device's current value
 * first, and prefills the name. OK packs an editIMEI request from the IMEI, the trimmed name,
 * type, model and group key, and sends it with sendSocketData. The reply comes back through
 * iSocketResponse, which reposts it to mHandler. On an OK EditIMEI reply the dialog broadcasts
 * success, pushes the new values to the listener and dismisses; any other result broadcasts
 * failure and leaves the dialog open.
 */
package com.dorbenia.en.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.dorbenia.en.R;
import com.dorbenia.en.activity.ConsoleActivity;
import com.dorbenia.en.requset.ConsoleRequest;
import com.dorbenia.en.util.AlertIntentUtils;
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.ConsoleGroupVO;
import com.dorbenia.en.vo.SpinnerItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditImeiDialog extends BaseDialog{

	private EditText nameET;
	private ArrayAdapter<SpinnerItem> groupAdapter;
	private SimpleAdapter modelAdapter;
	private SimpleAdapter typeAdapter;
	private Spinner groupSpinner,typeSpinner,modelSpinner;
	private Button cancelBtn,okBtn;
	private ConsoleChildVO consoleChildVO;
	private List<Map<String, Object>> typeList=new ArrayList<Map<String,Object>>();
	private List<Map<String, Object>> model=new ArrayList<Map<String,Object>>();
	private List<SpinnerItem> groupList=new ArrayList<SpinnerItem>();
	/**
	 * Starts empty, so an empty group key is sent when no group can be selected.
	 */
	private String grounp="";
	/**
	 * type and modelstring are written only by the spinner listeners set up in initData.
	 */
	public String type;
	public String modelstring;
	private AlertIntentUtils mAlertIntentUtils;
	private ConsoleActivity.RefreshDataChangeListener mRefreshDataChangeListener;
	public EditImeiDialog(Context context,ConsoleChildVO mVO) {
		super(context);
		consoleChildVO=mVO;
		mAlertIntentUtils=new AlertIntentUtils(mContext);
	}

	@Override
	public void initView() {
		setLoadView(R.layout.add_editimei_dialog);
		nameET=(EditText)findViewById(R.id.add_editimei_dialog_nameTV);
		modelSpinner=(Spinner) findViewById(R.id.add_editimei_dialog_modelSP);
		groupSpinner=(Spinner)findViewById(R.id.add_editimei_dialog_groupSP);
		typeSpinner=(Spinner)findViewById(R.id.add_editimei_dialog_typeSP);
		okBtn=(Button)findViewById(R.id.add_editimei_dialog_okbtn);
		cancelBtn=(Button)findViewById(R.id.add_editimei_dialog_cancelbtn);
	}

	@Override
	public void initData() {
		mContext.getResources();

		Map<String, Object> mapCar = new HashMap<String, Object>();
		mapCar.put("icon", R.drawable.gpscar);
		mapCar.put("name", 1);
		Map<String, Object> mapMotorcycle = new HashMap<String, Object>();
		mapMotorcycle.put("icon", R.drawable.gpsmotorcycle);
		mapMotorcycle.put("name", 3);
		Map<String, Object> mapBicycle = new HashMap<String, Object>();
		mapBicycle.put("icon", R.drawable.gpsbicycle);
		mapBicycle.put("name", 4);
		Map<String, Object> mapPerson = new HashMap<String, Object>();
		mapPerson.put("icon", R.drawable.gpsperson);
		mapPerson.put("name", 0);
		Map<String, Object> mapPet = new HashMap<String, Object>();
		mapPet.put("icon", R.drawable.gpspet);
		mapPet.put("name", 2);

		// getType must parse as an int; a value outside 0 to 4 leaves typeList empty. Each case
		// puts the current type first so it shows as the spinner's first row; for example "3" puts
		// mapMotorcycle first, and choosing that row sets type to "3".
		int type_int=Integer.parseInt(consoleChildVO.getType());
		Log.i("mc8", "type_int:" + type_int);
		switch (type_int) {
		case 0://person
			typeList.add(mapPerson);
			typeList.add(mapCar);
			typeList.add(mapMotorcycle);
			typeList.add(mapBicycle);
			typeList.add(mapPet);
			break;
		case 1://car
			typeList.add(mapCar);
			typeList.add(mapMotorcycle);
			typeList.add(mapBicycle);
			typeList.add(mapPerson);
			typeList.add(mapPet);
			break;
		case 2://pet
			typeList.add(mapPet);
			typeList.add(mapCar);
			typeList.add(mapMotorcycle);
			typeList.add(mapBicycle);
			typeList.add(mapPerson);
			break;
		case 3://Motorcycle
			Log.i("mc8", "qazwsx........");
			typeList.add(mapMotorcycle);
			typeList.add(mapCar);
			typeList.add(mapBicycle);
			typeList.add(mapPerson);
			typeList.add(mapPet);
			break;
		case 4://bicycle
			typeList.add(mapBicycle);
			typeList.add(mapCar);
			typeList.add(mapMotorcycle);
			typeList.add(mapPerson);
			typeList.add(mapPet);
			break;
		default:
			break;
		}
		typeAdapter=new SimpleAdapter(mContext, typeList, R.layout.spinner_item, new String[]{"icon","name"}, new int[]{R.id.spinner_icon,R.id.spinner_name});
		typeSpinner.setAdapter(typeAdapter);


		// Index 0 of mGroupList is skipped, so at least two entries are needed; [g0, g1, g2] gives
		// the rows [g1, g2].
		if(ConsoleActivity.mGroupList!=null&&ConsoleActivity.mGroupList.size()>1){
			for(int i=0;i<ConsoleActivity.mGroupList.size();i++){
				ConsoleGroupVO mVO=ConsoleActivity.mGroupList.get(i);
				if(i!=0){
					Log.i("mc6", mVO.getGroupName()+"nameeeeeee");
					groupList.add(new SpinnerItem(mVO.getGroupID(), mVO.getGroupName()));
				}
			}
		}
		groupAdapter=new ArrayAdapter<SpinnerItem>(mContext, R.layout.spinner_item2, groupList);
		groupSpinner.setAdapter(groupAdapter);
		if(groupList.size()>0){
			// searchItem falls back to the first item when no key matches, so indexOf yields 0 and
			// the first row is selected.
			groupSpinner.setSelection(groupList.indexOf(searchItem(groupList, consoleChildVO.getGroup())));
		}

		nameET.setText(consoleChildVO.getName());


		Map<String, Object> map102 = new HashMap<String, Object>();
		map102.put("icon", R.drawable.d102);
		map102.put("name", "Track Mode");
		Map<String, Object> map103 = new HashMap<String, Object>();
		map103.put("icon", R.drawable.d103);
		map103.put("name", "OBDII");
		Map<String, Object> map103plus = new HashMap<String, Object>();
		map103plus.put("icon", R.drawable.d103ab_plus);
		map103plus.put("name", "107");
		model.add(map102);
		model.add(map103);
		model.add(map103plus);

		// move the device's current model to the first position
		int si=0;
		// The last matching index wins; with no match si stays 0 and the swap below changes
		// nothing.
		for(int i=0;i<model.size();i++){
			if(consoleChildVO.getModel().equals(model.get(i).get("name"))){
				si=i;
			}
		}
		// Swaps rows 0 and si: for a model of "107", si is 2 and the list becomes [107, OBDII,
		// Track Mode].
		Map<String, Object> vv=model.get(0);
		model.set(0, model.get(si));
		model.set(si, vv);

		modelAdapter=new SimpleAdapter(mContext, model, R.layout.spinner_item3, new String[]{"icon","name"}, new int[]{R.id.spinner_icon3,R.id.spinner_name3});
		modelSpinner.setAdapter(modelAdapter);

		//for TYPE
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// The "name" values here are Integers, so toString yields the numeric type code,
				// such as "3".
				type=typeList.get(position).get("name").toString();
				Log.i("mc18", "typessss:" + type);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		//for Model
		modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				modelstring = model.get(position).get("name").toString();
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void initEvents() {
		okBtn.setOnClickListener(mOnClickListener);
		cancelBtn.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v.equals(okBtn)){
				// The loading dialog stays up until a reply for EditIMEI arrives in mHandler.
				mLoadingDialog.show();
				if(groupSpinner.getSelectedItem()!=null&&
						((SpinnerItem)groupSpinner.getSelectedItem()).getKey()!=null){
					// If nothing is selected, the previous key (initially empty) is kept.
					grounp=((SpinnerItem)groupSpinner.getSelectedItem()).getKey();
				}
				// Maps the spinner label back to the value sent in the request.
				if(modelstring.equals("Track Mode")){
					modelstring = "Track";
				}
				mSocketPacket.pack(ConsoleRequest.editIMEI(consoleChildVO.getIMEI(), 
						nameET.getText().toString().trim(), type, modelstring, grounp));
				Log.i("mc18","type2:"+type);
				Log.i("mc18",mSocketPacket.getMsg());
				sendSocketData(mSocketPacket);
			}else if(v.equals(cancelBtn)){
				mDialog.dismiss();
			}
		}
	};

	@Override
	public void iSocketResponse(String json) {
		Message msg=new Message();
		Bundle mBundle=new Bundle();
		mBundle.putString("data", json);
		msg.setData(mBundle);
		// Reposting runs the handling on mHandler's thread; a Handler made with no arguments binds
		// to the looper of the thread that built this dialog.
		mHandler.sendMessage(msg);
	}

	public Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Bundle mBundle=msg.getData();
				String result_json=mBundle.getString("data");
				System.out.println(result_json);
				// Replies for other methods are ignored, and the loading dialog stays visible.
				if(CheckMethodUtil.getResultForMethod("EditIMEI", result_json)){
					mLoadingDialog.dismiss();
					JsonObject jobj = jsonparer.parse(result_json).getAsJsonObject();
					String result = null;
					// A missing EditIMEI key leaves result null, which takes the failure branch.
					if(jobj.get("EditIMEI")!=null){
						result = jobj.get("EditIMEI").getAsString();
					}
					if(result != null && result.trim().equals("OK")){
						// The flag is 1 on the OK branch and 0 on the failure branch below.
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_editimei_dialog_title,1));
						refreshData();
						mDialog.dismiss();
					}else{
						mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_editimei_dialog_title,0));
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	};

	public void setRefreshDataChangeListener(ConsoleActivity.RefreshDataChangeListener mRefreshDataChangeListener){
		this.mRefreshDataChangeListener = mRefreshDataChangeListener;
	}

	public void refreshData(){
		// With no listener set, nothing is refreshed and the name is not copied onto the record.
		if(mRefreshDataChangeListener != null){
			// the console refreshes model, type and group only: the new name goes on the row's own item
			consoleChildVO.setName(nameET.getText().toString().trim());
			mRefreshDataChangeListener.refreshData(consoleChildVO.getIMEI(),modelstring,type, grounp);
		}
	}

	/**
	 * Returns the first item whose key equals key, or the first item when none matches; the list
	 * must not be empty, because get(0) is the fallback.
	 */
	public SpinnerItem searchItem(List<SpinnerItem> groupList, String key){
		if(groupList!=null && groupList.size()>0){
			for(SpinnerItem o:groupList){
				if(o.getKey().equals(key)){
					return o;
				}
			}
		}
		return groupList.get(0);
	}

	/**
	 * Searches all of mGroupList, including the index 0 entry that the spinner skips, and returns
	 * an empty string when no ID matches.
	 */
	public String searchGroupName(String group_id){
		for(ConsoleGroupVO vo : ConsoleActivity.mGroupList){
			if(vo.getGroupID().equals(group_id)){
				return vo.getGroupName();
			}
		}
		return "";
	}

	/**
	 * Returns the ID of the first group with this exact name, or null when none matches.
	 */
	public String searchGroupId(String groupName){
		for(ConsoleGroupVO vo : ConsoleActivity.mGroupList){
			if(vo.getGroupName().equals(groupName)){
				return vo.getGroupID();
			}
		}
		return null;
	}
}
