/*
 * Sends one of two SMS commands to the phone number of a GpsInfo record loaded from the "id"
 * intent extra: "oilzero" or "oilfull", each followed by the record's password. onCreate runs
 * initdata before initview and initevent, so the record, the number and the SmsManager exist
 * before any view is wired. Each command has its own resend flag. Sending clears the flag and
 * greys the row's text, then a background thread waits 20 seconds and messages handler, which
 * restores the colour and the flag. A tap during that wait only shows a too-fast toast.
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.util.ActivityCollector;

import org.litepal.crud.DataSupport;

public class SmsFscActivity extends Activity implements View.OnClickListener {
    private ImageButton topleftBTN;
    private TextView zeroTV,fullTV;
    private String tel;
    private long id;
    private SmsManager smsManager;
    private GpsInfo gpsInfo;
    private String lng,lat;
    /**
     * Resend locks, one per command; true means the row may send. onClick sets them false and only
     * handler sets them true again, so each row has at most one pending unlock thread.
     */
    private boolean  zeroCanSend=true,fullCanSend=true;
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smsfsc);
        ActivityCollector.addActivity(this);
        initdata();
        initview();
        initevent();

    }

    private void initview() {
            topleftBTN=(ImageButton)findViewById(R.id.smsfsc_back_button);
            zeroTV=(TextView)findViewById(R.id.sms_opertion_kz_zerotv);
            fullTV=(TextView)findViewById(R.id.sms_opertion_kz_fulltv);
    }

    private void initdata() {
            // The extra is read as a long with default 1, narrowed to int and widened back into
            // id. DataSupport.find then loads that GpsInfo row.
            id=(int)getIntent().getLongExtra("id",1);
            Log.i("mc5",""+id+"idsms");
            gpsInfo= DataSupport.find(GpsInfo.class,id);
            // Only the exact string "2" selects tel2; null or any other value falls back to tel1.
            if(gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")){
                tel=gpsInfo.getTel2();
            }else {
                tel=gpsInfo.getTel1();
            }
            // A null or empty number leaves nothing to send to, so the screen closes.
            if(tel==null||tel.equals("")){
                Toast.makeText(this, getResources().getString(R.string.sms_no_tel), Toast.LENGTH_LONG).show();
                // finish() does not end onCreate, so initview and initevent still run after this
                // toast.
                finish();
            }
            smsManager=SmsManager.getDefault();
    }

    private void initevent() {
            topleftBTN.setOnClickListener(this);
            zeroTV.setOnClickListener(this);
            fullTV.setOnClickListener(this);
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
            // Views are matched against the references stored in initview, so a new clickable row
            // needs both a lookup there and a listener in initevent.
            if(v.equals(topleftBTN)){
                finish();
            }else if(v.equals(zeroTV)){
                if(zeroCanSend){
                    // The keyword and the password are joined with no separator; a password of
                    // 123456 gives "oilzero123456".
                    String sendMsg="oilzero"+gpsInfo.getPassWord();
                    Log.i("mc3","oilzero");
                    // No sent or delivery intents are passed, so the toast that follows means only
                    // that the text was handed to SmsManager.
                    smsManager.sendTextMessage(tel,null,sendMsg,null,null);
                    Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    zeroTV.setTextColor(Color.parseColor("#808080"));
                    // The flag is cleared before the thread starts, so a second tap inside the
                    // same 20 second window takes the else branch.
                    zeroCanSend=false;
                    new Thread(zeroRunnable).start();
                }else {
                    Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            }else if(v.equals(fullTV)){
                if(fullCanSend){
                    String sendMsg="oilfull"+gpsInfo.getPassWord();
                    Log.i("mc3","oilfull");
                    smsManager.sendTextMessage(tel, null, sendMsg, null, null);
                    Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    fullTV.setTextColor(Color.parseColor("#808080"));
                    fullCanSend=false;
                    new Thread(fullRunnable).start();
                }else {
                    Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            }
    }
    /**
     * The handler is built as a field during construction on the main thread, so handleMessage
     * runs there and may change views. what 0 reopens the zero row and 1 reopens the full row.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    zeroTV.setTextColor(Color.parseColor("#ffffff"));
                        zeroCanSend=true;
                    break;
                case 1:
                    fullTV.setTextColor(Color.parseColor("#ffffff"));
                    fullCanSend=true;
                    break;
            }
        }
    };
    Runnable zeroRunnable=new Runnable() {
        @Override
        public void run() {
            try {
                // 20*1000 ms gives a 20 second lockout. If the thread is interrupted, sleep ends
                // early and the unlock message is still sent.
                Thread.sleep(20*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    };
        Runnable fullRunnable=new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        }
    };
}
