/*
 * Dialog that sets the tracker's sensitivity level by SMS. initData loads the tracker's GpsInfo by
 * id, picks the phone number (Tel2 when IsUseCard2 is "2", otherwise Tel1) and fills the spinner
 * with three items, "1" to "3". On OK, the selected item's text is appended to "Sensitivity" +
 * password + " " and sent. An OpertionInfotwo row with the sms_sus status is then saved and the
 * dialog closes. Cancel only closes the dialog.
 */
package com.dorbenia.en.custom;

import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.OpertionInfotwo;
import com.dorbenia.en.util.AlertIntentUtils;
import com.dorbenia.en.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ZdcgqDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Used to load GpsInfo and stored as the gpsid of the logged operation.
     */
    private long          id;
    private Button                cancelBtn, okBtn;
    private AlertIntentUtils mAlertIntentUtils;
    private Spinner               spinner;
    private ArrayAdapter<SpinnerItem> lmdAdapter;
    private SmsManager smsManager;
    private GpsInfo    gpsInfo;
    private String tel;

    public ZdcgqDialog(Context context,long id) {
        super(context);
        mContext = context;
        this.id = id;
        mAlertIntentUtils = new AlertIntentUtils(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialog = this;
        initView();
        initData();
        initEvents();
    }

    @Override
    public void initView() {
        setContentView(R.layout.zdcgqlmd_dialog);
        cancelBtn = (Button) findViewById(R.id.zdcgq_dialog_cancelbtn);
        okBtn = (Button) findViewById(R.id.zdcgq_dialog_okbtn);
        spinner= (Spinner) findViewById(R.id.zdcgqlmd_spinner);
    }

    @Override
    public void initData() {
        gpsInfo= DataSupport.find(GpsInfo.class,id);
        // Only the exact value "2" selects the second card; null or anything else uses Tel1.
        if(gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")){
            tel=gpsInfo.getTel2();
        }else {
            tel = gpsInfo.getTel1();
        }
        smsManager = SmsManager.getDefault();

        List<SpinnerItem> list=new ArrayList<>();
        list.add(new SpinnerItem("1","1"));
        list.add(new SpinnerItem("2","2"));
        list.add(new SpinnerItem("3","3"));
        // ArrayAdapter displays each SpinnerItem through its toString().
        lmdAdapter=new ArrayAdapter<>(mContext,R.layout.spinner_item2,list);
        spinner.setAdapter(lmdAdapter);
    }

    @Override
    public void initEvents() {
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String sendData;
        String opertionName;
        if (v.equals(cancelBtn)) {
            mDialog.dismiss();
        } else if (v.equals(okBtn)) {
            opertionName=mContext.getResources().getString(R.string.sms_lmd);
            // The sent value is the selected item's toString(); if that yields "2" and the
            // password is "123456", the text is "Sensitivity123456 2".
            String value = ((SpinnerItem) spinner.getSelectedItem()).toString();

            sendData="Sensitivity"+gpsInfo.getPassWord()+" "+value;
            Log.i("mc3",sendData);
            // No sent or delivery intents are given, so the toast and the success log entry do not
            // depend on the message actually being delivered.
            smsManager.sendTextMessage(tel, null, sendData, null, null);
            Toast.makeText(mContext,mContext.getResources().getString( R.string.sms_position_issend),Toast.LENGTH_LONG).show();
            setOpertion(opertionName);
            mDialog.dismiss();
        }
    }
    /**
     * The logged status is always the sms_sus text, written at send time.
     */
    public  void  setOpertion(String opertioname){
        OpertionInfotwo opertionInfo=new OpertionInfotwo();
        opertionInfo.setOpertionName(opertioname);
        opertionInfo.setOpertionStatus(mContext.getResources().getString(R.string.sms_sus));
        opertionInfo.setGpsid(id);
        opertionInfo.save();
    }
    @Override
    public void iSocketResponse(String data) {

    }

}
