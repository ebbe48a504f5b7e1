/*
 * Registers a tracking device with the server. initView binds the views, and initData fills the
 * type, group and model spinners; their selection listeners store the user's type and model
 * choices in public fields. initEvents wires the buttons. The OK click checks the input, packs a
 * ConsoleRequest.addIMEI call and sends it over the socket. The reply arrives in iSocketResponse
 * and is passed to mHandler; on an "OK" result the dialog shows an alert, asks the console
 * listener to refresh and closes. Input errors and server errors are shown as alerts broadcast
 * through AlertIntentUtils.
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
import com.dorbenia.en.vo.ConsoleGroupVO;
import com.dorbenia.en.vo.SpinnerItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加设备..
 */
public class AddDeviceDialog extends BaseDialog {

    private EditText imeiET, sbmcET, telET, emailET;
    /**
     * 设备类型
     */
    public String type;
    private SimpleAdapter typeAdapter;
    private SimpleAdapter modelAdapter;
    /**
     * 设备型号
     */
    public String modelstring;
    private ArrayAdapter<SpinnerItem> groupAdapter;

    private Spinner typeSpinner, groupSpinner;
    private Spinner modelSpinner;
    private List<SpinnerItem> typeList = new ArrayList<SpinnerItem>();
    /**
     * Built in initData from ConsoleActivity.mGroupList and used as the data of groupAdapter. Each
     * item pairs a group ID (the key) with the group name.
     */
    private List<SpinnerItem> groupList = new ArrayList<SpinnerItem>();
    /**
     * Row maps for the SimpleAdapters. "icon" holds a drawable id and "name" holds the label. The
     * listeners read "name" back by position, so the list order must match the order shown in the
     * spinner.
     */
    public List<Map<String, Object>> items;
    public List<Map<String, Object>> model;

    private Button okBtn, cancelBtn;

    private ConsoleActivity.RefreshDataChangeListener mRefreshDataChangeListener;

    public AddDeviceDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        setLoadView(R.layout.add_device_dialog);

        imeiET = (EditText) findViewById(R.id.add_device_dialog_imei);
        sbmcET = (EditText) findViewById(R.id.add_device_dialog_sbmc);
        typeSpinner = (Spinner) findViewById(R.id.add_device_dialog_sblx);
        groupSpinner = (Spinner) findViewById(R.id.add_device_dialog_zbbm);
        modelSpinner = (Spinner) findViewById(R.id.add_device_dialog_model);
        telET = (EditText) findViewById(R.id.add_device_dialog_tel);
        emailET = (EditText) findViewById(R.id.add_device_dialog_email);

        okBtn = (Button) findViewById(R.id.add_device_dialog_okbtn);
        cancelBtn = (Button) findViewById(R.id.add_device_dialog_cancelbtn);

    }

    @Override
    public void initData() {
        mContext.getResources();

        items = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("icon", R.drawable.gpscar);
        // The "name" values are what the type spinner sends, as the string "0" to "4": the codes
        // of GpsTypeBitmapUtil and EditImeiDialog (person 0, car 1, pet 2, motorcycle 3, bicycle 4).
        map.put("name", 1);
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("icon", R.drawable.gpsmotorcycle);
        map1.put("name", 3);
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("icon", R.drawable.gpsbicycle);
        map2.put("name", 4);
        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("icon", R.drawable.gpsperson);
        map3.put("name", 0);
        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("icon", R.drawable.gpspet);
        map4.put("name", 2);
        // The display order is car, motorcycle, bicycle, person, pet, so position 0 is the car and
        // sends code "1".
        items.add(map);
        items.add(map1);
        items.add(map2);
        items.add(map3);
        items.add(map4);
        // SimpleAdapter matches the two keys to spinner_icon and spinner_name by their index in
        // the arrays. The integer names are shown as their text.
        typeAdapter = new SimpleAdapter(mContext, items, R.layout.spinner_item,
                new String[]{"icon", "name"}, new int[]{R.id.spinner_icon,
                R.id.spinner_name});
        typeSpinner.setAdapter(typeAdapter);

        // 第一个组别不加入下拉列表
        if (ConsoleActivity.mGroupList != null && ConsoleActivity.mGroupList.size() > 0) {
            int size = ConsoleActivity.mGroupList.size();
            for (int i = 0; i < size; i++) {
                ConsoleGroupVO vo = ConsoleActivity.mGroupList.get(i);
                if (i != 0) {
                    // onClick later reads the key of the selected SpinnerItem back as the group
                    // ID.
                    groupList.add(new SpinnerItem(vo.getGroupID(), vo.getGroupName()));
                }
            }
        }

        groupAdapter = new ArrayAdapter<SpinnerItem>(mContext, R.layout.spinner_item2, groupList);
        groupSpinner.setAdapter(groupAdapter);

        model = new ArrayList<Map<String, Object>>();
        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("icon", R.drawable.d102);
        map5.put("name", "Track Mode");
        Map<String, Object> map6 = new HashMap<String, Object>();
        map6.put("icon", R.drawable.d103);
        map6.put("name", "OBDII");
        Map<String, Object> map7 = new HashMap<String, Object>();
        map7.put("icon", R.drawable.d103ab_plus);
        map7.put("name", "107");
        model.add(map5);
        model.add(map6);
        model.add(map7);

        modelAdapter = new SimpleAdapter(mContext, model, R.layout.spinner_item3,
                new String[]{"icon", "name"}, new int[]{R.id.spinner_icon3,
                R.id.spinner_name3});
        modelSpinner.setAdapter(modelAdapter);

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Spinner also reports its initial selection, so type normally holds "1" before
                // the user touches the spinner.
                type = items.get(position).get("name").toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                modelstring = model.get(position).get("name").toString();

                // Example: choosing the first row gives "Track"; "OBDII" and "107" are sent
                // unchanged.
                if (modelstring.equals("Track Mode")) {
                    modelstring = "Track";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    @Override
    public void initEvents() {
        okBtn.setOnClickListener(mOnClickListener);
        cancelBtn.setOnClickListener(mOnClickListener);
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.equals(okBtn)) {
                String number = imeiET.getText().toString().trim();
                String sbmc = sbmcET.getText().toString().trim();
                // The group is optional. With an empty group list nothing is selected, groupID
                // stays the empty string, and preValidateRegister does not check it.
                String groupID = "";
                if (groupSpinner.getSelectedItem() != null) {
                    groupID = ((SpinnerItem) groupSpinner.getSelectedItem()).getKey();
                }
                if (preValidateRegister(number, sbmc, type, modelstring)) {
                    // The loading dialog is shown before sending. Only mHandler dismisses it, and
                    // only when an AddIMEI reply arrives.
                    mLoadingDialog.show();
                    // The request carries the IMEI text, name, type code, model, group ID and two
                    // empty strings.
                    mSocketPacket.pack(ConsoleRequest.addIMEI(number, sbmc, type,
                            modelstring, groupID, "", ""));
                    Log.i("mc6", mSocketPacket.getMsg());
                    sendSocketData(mSocketPacket);
                }
            } else if (v.equals(cancelBtn)) {
                mDialog.dismiss();
            }
        }
    };

    @Override
    public void iSocketResponse(String data) {
        // Puts the raw reply into a Bundle under "data" and posts it to mHandler. Parsing and view
        // work then run on the thread that created the dialog, not on the caller's thread.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Receives every reply posted by iSocketResponse. A reply that CheckMethodUtil does not match
     * to "AddIMEI" is ignored, and the loading dialog keeps showing.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                String rs = msg.getData().getString("data");
                System.out.println(rs);
                if (CheckMethodUtil.getResultForMethod("AddIMEI", rs)) {
                    mLoadingDialog.dismiss();
                    JsonObject data = jsonparer.parse(rs).getAsJsonObject();
                    // Success requires an AddIMEI member that trims to exactly "OK". Any other
                    // value, or a missing member, goes to the error branch.
                    if (data.get("AddIMEI") != null && data.get("AddIMEI").getAsString().trim().equals("OK")) {
                        mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_device_dialog_title, 1));
                        refreshData();
                        mDialog.dismiss();
                    } else {
                        // The alert shows the server's MSG text when it is present; otherwise it
                        // carries an empty string.
                        String msgdata = "";
                        if (data.get("MSG") != null && data.get("MSG").getAsString() != null) {
                            msgdata = data.get("MSG").getAsString();
                        }
                        mContext.sendBroadcast(mAlertIntentUtils.getIntent(msgdata));
                    }

                }
            } catch (JsonSyntaxException e) {
                // A JSON syntax error is only printed. The loading dialog was already dismissed
                // above, and the dialog stays open.
                e.printStackTrace();
            }
        }
    };

    private AlertIntentUtils mAlertIntentUtils = new AlertIntentUtils(mContext);

    /**
     * Checks the IMEI, name, type and model in that order and stops at the first null or empty
     * value, so each click shows at most one alert. Example: if both the IMEI and the name are
     * blank, only the IMEI message appears.
     */
    private boolean preValidateRegister(String number, String name, String type, String model) {
        if (number == null || number.equals("")) {
            mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_device_dialog_imei_null));
            return false;
        }
        if (name == null || name.equals("")) {
            mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_device_dialog_sbmc_null));
            return false;
        }
        if (type == null || type.equals("")) {
            mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_device_dialog_sblx_null));
            return false;
        }
        if (model == null || model.equals("")) {
            mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.add_device_dialog_model_null));
            return false;
        }
        return true;
    }

    public void setRefreshDataChangeListener(ConsoleActivity.RefreshDataChangeListener refreshDataChangeListener) {
        mRefreshDataChangeListener = refreshDataChangeListener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void refreshData() {
        if (mRefreshDataChangeListener != null) {
            mRefreshDataChangeListener.refreshData();
        }
    }

}
