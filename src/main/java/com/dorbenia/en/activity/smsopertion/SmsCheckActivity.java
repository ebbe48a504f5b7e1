/*
 * Sends query commands to the device stored in a GpsInfo record: a balance query carrying two
 * typed values, a status query and an IMEI query. initdata loads the record and picks the
 * destination number, then initview binds views and initevent routes the five clickable views to
 * onClick. The balance section has a header that shows or hides its panel and a separate send
 * button; the status and IMEI labels send as soon as they are tapped. Each query has its own send
 * flag, cleared on send and restored 20 seconds later when a worker thread posts a numbered
 * message that handler processes on the main thread.
 */
package com.dorbenia.en.activity.smsopertion;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.util.ActivityCollector;

import org.litepal.crud.DataSupport;

public class SmsCheckActivity extends Activity implements View.OnClickListener{
    private ImageButton topleftBTN;
    private long id;
    private GpsInfo gpsInfo;
    private String tel,lng,lat;
    private TextView hfcxTV,ztcxTV,imeicxTV;
    private EditText hfcxedit1,hfcxedit2;
    /**
     * Expanded state of the balance panel; the header toggle only changes visibility, with no
     * arrow icon to swap.
     */
    private boolean hfcxStatus=false;   //闭合
    /**
     * One gate per query, so for example a status query can go out while the balance cooldown is
     * running.
     */
    private boolean hfcxCanSend=true ,ztcxCanSend=true,imeicxCanSend=true;
    private SmsManager smsManager;
    private ImageButton Sms_opertion_sz_hfcx_send;
    private RelativeLayout hfcx_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smscheck);
        ActivityCollector.addActivity(this);
        initdata();
        initview();
        initevent();
    }

    private void initview() {
        //绑定初始化页面
        topleftBTN = (ImageButton) findViewById(R.id.smscheck_back_button);
        //话费查询
        hfcxTV = (TextView) findViewById(R.id.sms_opertion_cx_hfcxtv);
        hfcx_layout = (RelativeLayout) findViewById(R.id.hfcx_layout);
        hfcxedit1 = (EditText) findViewById(R.id.hfcxedit1);
        hfcxedit2 = (EditText) findViewById(R.id.hfcxedit2);
        Sms_opertion_sz_hfcx_send = (ImageButton) findViewById(R.id.Sms_opertion_sz_hfcx_send);
        //状态查询与IMEI查询
        ztcxTV = (TextView) findViewById(R.id.sms_opertion_cx_ztcxtv);
        imeicxTV = (TextView) findViewById(R.id.sms_opertion_cx_imeicxtv);

    }

    private void initdata() {
        //获取到id
        id = getIntent().getLongExtra("id", 1);
        id = (int) id;
        Log.i("mc5", id + "idsms");
        // The id comes from the intent extra "id", falling back to 1 when absent; LitePal then
        // loads that row.
        gpsInfo = DataSupport.find(GpsInfo.class, id);
        // "2" in isUseCard2 selects tel2; null or any other value selects tel1.
        if (gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")) {
            tel = gpsInfo.getTel2();
        } else {
            tel = gpsInfo.getTel1();
        }
        // A null or empty number closes the screen, so no send goes out without a destination.
        if(tel==null||tel.equals("")){
            Toast.makeText(this, getResources().getString(R.string.sms_no_tel), Toast.LENGTH_LONG).show();
            finish();
        }
        smsManager = SmsManager.getDefault();
    }

    private void initevent() {
        topleftBTN.setOnClickListener(this);
        hfcxTV.setOnClickListener(this);
        Sms_opertion_sz_hfcx_send.setOnClickListener(this);
        ztcxTV.setOnClickListener(this);
        imeicxTV.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Assigned in each send branch before the message goes out.
        String sms;
        if (v.equals(topleftBTN)) {   //返回
            finish();
        } else if (v.equals(hfcxTV)) {//话费查询
            if (hfcxStatus) {
                hfcxStatus = false;
                hfcx_layout.setVisibility(View.GONE);
            } else {
                hfcxStatus = true;
                hfcx_layout.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(Sms_opertion_sz_hfcx_send)) {
            // While the flag is false the tap shows the too-fast toast and sends nothing.
            if(hfcxCanSend) {
                // Layout is "balance" + password + space + first field + space + second field,
                // e.g. password 123456 with fields 10086 and YE give "balance123456 10086 YE";
                // empty fields leave the spaces in place.
                sms = "" + "balance" + gpsInfo.getPassWord()+" "+hfcxedit1.getText().toString()
                        +" "+hfcxedit2.getText().toString();
                // Null sent and delivery intents mean the next toast reports the hand-off to the
                // SMS service, not delivery.
                smsManager.sendTextMessage(tel, null, sms, null, null);
                Toast.makeText(SmsCheckActivity.this,
                        getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                // Both fields are locked for the cooldown and no label color changes in this
                // branch; handler case 0 re-enables them.
                hfcxedit1.setEnabled(false);
                hfcxedit2.setEnabled(false);
                hfcxCanSend = false;
                //开启新线程
                Thread thread = new Thread(hfcxRunnable);
                // hfcxRunnable posts what 0 after 20 seconds.
                thread.start();
            }else{
                Toast.makeText(SmsCheckActivity.this,
                        getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        }else if(v.equals(ztcxTV)){//状态查询
            if(ztcxCanSend) {
                // Takes no argument: password 123456 gives "check123456".
                sms = "" + "check" + gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel, null, sms, null, null);
                Toast.makeText(SmsCheckActivity.this,
                        getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                // Grey text marks the cooldown; handler case 1 turns it white again.
                ztcxTV.setTextColor(Color.parseColor("#808080"));
                ztcxCanSend = false;
                //开启新线程
                Thread thread = new Thread(ztcxRunnable);
                thread.start();
            }else{
                Toast.makeText(SmsCheckActivity.this,
                        getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        }else if(v.equals(imeicxTV)){
            if(imeicxCanSend) {
                // Gives e.g. "imei123456"; its cooldown ends through handler case 2.
                sms = "" + "imei" + gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel, null, sms, null, null);
                Toast.makeText(SmsCheckActivity.this,
                        getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                imeicxTV.setTextColor(Color.parseColor("#808080"));
                imeicxCanSend = false;
                //开启新线程
                Thread thread = new Thread(imeicxRunnable);
                thread.start();
            }else{
                Toast.makeText(SmsCheckActivity.this,
                        getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Main-thread handler: what 0, 1 and 2 reopen the balance, status and IMEI queries, matching
     * the three runnables below.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://话费查询
                    hfcxedit1.setEnabled(true);
                    hfcxedit2.setEnabled(true);
                    hfcxCanSend = true;
                    break;
                case 1://状态查询
                    ztcxTV.setTextColor(Color.parseColor("#ffffff"));
                    ztcxCanSend=true;
                    break;
                case 2://IMEI查询
                    imeicxTV.setTextColor(Color.parseColor("#ffffff"));
                    imeicxCanSend=true;
                    break;
            }
        }
    };
    Runnable hfcxRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Interrupting the sleep shortens the cooldown; the message is still posted
                // afterwards.
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    };
    Runnable ztcxRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 1 targets the status case in handler.
            handler.sendEmptyMessage(1);
        }
    };
    Runnable imeicxRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 2 targets the IMEI case in handler.
            handler.sendEmptyMessage(2);
        }
    };

}
