/*
 * Sends commands that set or clear a center number on the device held in a GpsInfo record, using
 * the same load-then-bind startup as the other SMS screens: initdata fetches the record and
 * destination number before initview and initevent attach views and listeners. The set section has
 * a header that expands an input panel and a send button that sends the typed number; the clear
 * section is a single label that sends as soon as it is tapped. Each send arms a 20-second
 * cooldown: a flag blocks repeats, a worker thread sleeps, and handler clears the flag on the main
 * thread.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.util.ActivityCollector;

import org.litepal.crud.DataSupport;

public class SmsCenterActivity extends Activity implements View.OnClickListener{
    private TextView szjkzxhmTV ,qxjkzxhmTV ;
    private ImageView szjkzxhmIV ;
    /**
     * Expanded state of the set panel, flipped on each header tap.
     */
    private boolean szjkzxhmStatus=false;   //闭合
    /**
     * Gates the set command; cleared on send and restored only by handler case 0.
     */
    private boolean szjkzxhmCanSend = true;
    /**
     * Gates the clear command separately, so the two cooldowns run independently of each other.
     */
    private boolean qxjkzxhmCanSend = true;

    private ImageButton topleftBTN,szjkzxhmsend;
    private EditText szjkzxhmET ;
    private RelativeLayout szjkzxhmlayout;

    private long id;
    private String tel,lng,lat;
    /**
     * Label tinted grey during the set cooldown and white again once it ends.
     */
    private TextView szjkzxhmbh;
    private SmsManager smsManager;

    private GpsInfo gpsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smscenter);
        ActivityCollector.addActivity(this);
        initdata();
        initview();
        initevent();
    }

    private void initview() {
        //绑定初始化页面
        topleftBTN = (ImageButton) findViewById(R.id.smscenter_back_button);
        //设置中心号码
        szjkzxhmTV = (TextView) findViewById(R.id.sms_opertion_sz_szjkzxhmtv);
        szjkzxhmIV = (ImageView) findViewById(R.id.sms_opertion_sz_szjkzxhmiv);
        szjkzxhmlayout = (RelativeLayout) findViewById(R.id.szjkzxhmlayout);
        szjkzxhmbh= (TextView) findViewById(R.id.szjkzxhmhm);
        szjkzxhmET = (EditText) findViewById(R.id.szjkzxhmedit1);
        szjkzxhmsend = (ImageButton) findViewById(R.id.Sms_opertion_sz_szjkzxhm_send);
        //取消中心号码
        qxjkzxhmTV = (TextView) findViewById(R.id.sms_opertion_sz_qxjkzxhmtv);
    }

    private void initdata() {
        //获取到id
        id = getIntent().getLongExtra("id", 1);
        id = (int) id;
        Log.i("mc5", id + "idsms");
        // The id comes from the intent extra "id", falling back to 1 when the extra is absent;
        // LitePal then loads that row.
        gpsInfo = DataSupport.find(GpsInfo.class, id);
        // isUseCard2 equal to "2" routes commands to tel2; null or anything else uses tel1.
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
        szjkzxhmTV.setOnClickListener(this);
        szjkzxhmsend.setOnClickListener(this);
        qxjkzxhmTV.setOnClickListener(this);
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
        // sms is assigned in each send branch before use; phone is used only by the set branch.
        String sms;
        String phone;
        if (v.equals(topleftBTN)) {   //返回
            finish();
        } else if (v.equals(szjkzxhmTV)) {//设置中心号码
            if (szjkzxhmStatus) {
                szjkzxhmStatus = false;
                szjkzxhmIV.setImageResource(R.drawable.base_icon_arrow_left);
                szjkzxhmlayout.setVisibility(View.GONE);
            } else {
                szjkzxhmStatus = true;
                szjkzxhmIV.setImageResource(R.drawable.base_icon_arrow_down);
                szjkzxhmlayout.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(szjkzxhmsend)) {
            // While the flag is false the tap only shows the too-fast toast.
            if(szjkzxhmCanSend) {
                phone = szjkzxhmET.getText().toString();
                // Gives "centernum" + password + space + number, e.g. password 123456 and number
                // 5550100 give "centernum123456 5550100".
                sms = "" + "centernum" + gpsInfo.getPassWord() + " " + phone;
                // With null sent and delivery intents, the toast after this confirms only that the
                // message was handed off.
                smsManager.sendTextMessage(tel, null, sms, null, null);
                Toast.makeText(SmsCenterActivity.this,
                        getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                // Grey label and disabled field mark the cooldown; handler case 0 undoes both.
                szjkzxhmbh.setTextColor(Color.parseColor("#808080"));
                szjkzxhmET.setEnabled(false);
                szjkzxhmCanSend=false;
                //开启新线程
                Thread thread = new Thread(szjkzxhmRunnable);
                thread.start();
            }else{
                Toast.makeText(SmsCenterActivity.this,
                        getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(qxjkzxhmTV)) {
            if(qxjkzxhmCanSend) {
                // Carries no number: password 123456 gives "Nocenternum123456".
                sms = "" + "Nocenternum" + gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel, null, sms, null, null);
                Toast.makeText(SmsCenterActivity.this,
                        getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                // Only the label is greyed here, since this branch has no field to disable.
                qxjkzxhmTV.setTextColor(Color.parseColor("#808080"));
                qxjkzxhmCanSend=false;
                //开启新线程
                Thread thread = new Thread(qxjkzxhmRunnable);
                thread.start();
            }else{
                Toast.makeText(SmsCenterActivity.this,
                        getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Bound to the main thread's looper when the activity is built, so the worker threads'
     * messages are handled where views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://设置中心号码
                    szjkzxhmbh.setTextColor(Color.parseColor("#ffffff"));
                    szjkzxhmET.setEnabled(true);
                    szjkzxhmCanSend=true;
                    break;
                case 1://取消中心号码
                    qxjkzxhmTV.setTextColor(Color.parseColor("#ffffff"));
                    qxjkzxhmCanSend=true;
                    break;
            }
        }
    };
    Runnable szjkzxhmRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // 20000 ms is the 20-second cooldown; an interrupt ends it early and the message
                // below is still posted.
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // what 0 reopens the set section.
            handler.sendEmptyMessage(0);
        }
    };
    Runnable qxjkzxhmRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // what 1 reopens the clear label.
            handler.sendEmptyMessage(1);
        }
    };

}
