/*
 * Builds and sends text commands that grant or revoke authorization for a phone number on the
 * device stored as a GpsInfo record, whose id arrives in the launching intent. initdata loads the
 * record and picks the destination number before initview binds the widgets and initevent routes
 * the five clickable views to onClick, so the record and number exist before any click can fire.
 * Each of the two sections has a header that expands or collapses its input panel and a send
 * button that composes the command from the stored password and the typed number. After a send,
 * the section's flag blocks repeats and a worker thread sleeps 20 seconds, then posts a message so
 * handler re-enables the section on the main thread.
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

public class SmsAuthActivity extends Activity implements View.OnClickListener{
    private TextView szsqTV,scsqTV;
    private ImageView szsqIV,scsqIV;
    /**
     * True while the grant panel is expanded; onClick flips it on each header tap to choose
     * between showing and hiding.
     */
    private boolean szsqStatus=false;   //闭合
    /**
     * Cleared when a grant command is sent and set again only by handler case 0, so at most one
     * grant goes out per 20-second window.
     */
    private boolean szsqCanSend = true;
    private boolean scsqStatus=false;   //闭合
    private boolean scsqCanSend=true;
    private ImageButton topleftBTN,szsqsend,scsqsend;
    private EditText szsqET,scsqET;
    private RelativeLayout szsqlayout,scsqlayout;

    /**
     * Primary key of the GpsInfo row this screen sends commands for.
     */
    private long id;
    /**
     * Destination number of the device, chosen in initdata from its two stored numbers.
     */
    private String tel,lng,lat;
    private TextView szsqhm,scsqhm;
    private SmsManager smsManager;

    /**
     * Row loaded in initdata; its password is embedded in both commands this screen sends.
     */
    private GpsInfo gpsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smsauth);
        ActivityCollector.addActivity(this);
        // initdata runs before initview and initevent so gpsInfo and tel are set before any
        // listener is attached.
        initdata();
        initview();
        initevent();
    }

    private void initview() {
        //绑定初始化页面
        topleftBTN = (ImageButton) findViewById(R.id.smsauth_back_button);
        //设置授权
        szsqTV = (TextView) findViewById(R.id.sms_opertion_sz_szsqtv);
        szsqIV = (ImageView) findViewById(R.id.sms_opertion_sz_szsqiv);
        szsqlayout = (RelativeLayout) findViewById(R.id.szsqlayout);
        szsqhm = (TextView) findViewById(R.id.szsqhm);
        szsqET = (EditText) findViewById(R.id.szsqedit1);
        szsqsend = (ImageButton) findViewById(R.id.Sms_opertion_sz_szsq_send);
        //取消授权
        scsqTV = (TextView) findViewById(R.id.sms_opertion_sz_scsqtv);
        scsqIV = (ImageView) findViewById(R.id.sms_opertion_sz_scsqiv);
        scsqlayout = (RelativeLayout) findViewById(R.id.scsqlayout);
        scsqhm = (TextView) findViewById(R.id.scsqhm);
        scsqET = (EditText) findViewById(R.id.scsqedit1);
        scsqsend = (ImageButton) findViewById(R.id.Sms_opertion_sz_scsq_send);

    }

    private void initdata() {
        //获取到id
        id = getIntent().getLongExtra("id", 1);
        id = (int) id;
        Log.i("mc5", id + "idsms");
        // The id comes from the intent extra "id", defaulting to 1 when the extra is absent;
        // LitePal then loads the row with that primary key.
        gpsInfo = DataSupport.find(GpsInfo.class, id);
        // An isUseCard2 value of exactly "2" selects tel2; null or any other value, e.g. "1",
        // falls back to tel1.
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
        szsqTV.setOnClickListener(this);
        szsqsend.setOnClickListener(this);
        scsqTV.setOnClickListener(this);
        scsqsend.setOnClickListener(this);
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
        // Views are matched by identity to pick the branch; each header toggles its panel and each
        // send button issues one command.
        if (v.equals(topleftBTN)) {   //返回
            finish();
        } else if(v.equals(szsqTV)){//设置授权
            // Collapse shows the left arrow and hides the panel; expand shows the down arrow and
            // makes it visible.
            if (szsqStatus) {
                szsqStatus = false;
                szsqIV.setImageResource(R.drawable.base_icon_arrow_left);
                szsqlayout.setVisibility(View.GONE);
            } else {
                szsqStatus = true;
                szsqIV.setImageResource(R.drawable.base_icon_arrow_down);
                szsqlayout.setVisibility(View.VISIBLE);
            }
        }else if(v.equals(szsqsend)){
            // While the flag is false the tap only shows the too-fast toast and nothing is sent.
            if(szsqCanSend) {
                String phone = szsqET.getText().toString();
                Log.i("mc3",phone+"phone");
                // Command text is "admin" + password + space + typed number, e.g. password 123456
                // and number 5550100 give "admin123456 5550100"; an empty field still sends,
                // ending in a space.
                String sms = ""+"admin"+gpsInfo.getPassWord()+" "+phone;
                // No sent or delivery intents are passed, so the toast below confirms only the
                // hand-off to the SMS service, not delivery.
                smsManager.sendTextMessage(tel, null, sms, null, null);
                Toast.makeText(SmsAuthActivity.this,
                        getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                // Grey label and disabled field mark the cooldown; handler case 0 restores white
                // text and editing.
                szsqhm.setTextColor(Color.parseColor("#808080"));
                szsqET.setEnabled(false);
                szsqCanSend = false;
                //开启新线程
                Thread thread = new Thread(szsqRunnable);
                // The 20-second wait runs off the main thread so the screen stays responsive
                // during the cooldown.
                thread.start();
            }else{
                Toast.makeText(SmsAuthActivity.this,
                        getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        }else if(v.equals(scsqTV)){//取消授权
            if (scsqStatus) {
                scsqStatus = false;
                scsqIV.setImageResource(R.drawable.base_icon_arrow_left);
                scsqlayout.setVisibility(View.GONE);
            } else {
                scsqStatus = true;
                scsqIV.setImageResource(R.drawable.base_icon_arrow_down);
                scsqlayout.setVisibility(View.VISIBLE);
            }
        }else if(v.equals(scsqsend)){
            if(scsqCanSend) {
                String phone = scsqET.getText().toString();
                Log.i("mc3", phone + "phone");
                // Same layout as the grant command with the prefix "noadmin", e.g. "noadmin123456
                // 5550100".
                String sms = "" + "noadmin" + gpsInfo.getPassWord() + " " + phone;
                smsManager.sendTextMessage(tel, null, sms, null, null);
                Toast.makeText(SmsAuthActivity.this,
                        getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                scsqhm.setTextColor(Color.parseColor("#808080"));
                scsqET.setEnabled(false);
                // Independent of szsqCanSend, so a revoke can be sent while the grant cooldown is
                // still running.
                scsqCanSend = false;
                //开启新线程
                Thread thread = new Thread(scsqRunnable);
                thread.start();
            }else{
                Toast.makeText(SmsAuthActivity.this,
                        getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Created on the main thread, so messages posted from the worker threads run handleMessage
     * there, where views may be changed; what 0 ends the grant cooldown and 1 the revoke cooldown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://设置授权
                    szsqhm.setTextColor(Color.parseColor("#ffffff"));
                    szsqET.setEnabled(true);
                    szsqCanSend=true;
                    break;
                case 1://取消授权
                    scsqhm.setTextColor(Color.parseColor("#ffffff"));
                    scsqET.setEnabled(true);
                    scsqCanSend=true;
                    break;
            }
        }
    };
    Runnable szsqRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // An interrupt cuts the sleep short, but the message below is still posted, ending
                // the cooldown early.
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Message 0 matches the grant case in handler.
            handler.sendEmptyMessage(0);
        }
    };
    Runnable scsqRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Message 1 matches the revoke case in handler.
            handler.sendEmptyMessage(1);
        }
    };

}
