/*
 * Sends SMS commands that forward or stop forwarding to the GpsInfo record's number, chosen as in
 * the other SMS screens from tel1 or tel2. One header row expands and collapses a section holding
 * a text field and a send button. The send button builds "Forward" plus the password, a space and
 * the field's text. Another row sends "noforward" plus the password. Each send locks its own
 * controls for 20 seconds: a background thread sleeps, then posts to handler, which unlocks the
 * controls on the main thread. Both locks are independent, so the two commands can be pending at
 * once.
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

public class SmsFsmsActivity extends Activity implements View.OnClickListener {
    private ImageButton topleftBTN;
    private TextView dsfdxzfTV,qxdsfdxzfTV,dsfdxzfdh;
    private ImageView dsfdxzfIV;
    private RelativeLayout dsfdxzflayout;
    private EditText dsfdxzfET;
    private ImageButton dsfdxzfsend;
    /**
     * dsfdxzfStatus records whether the section was last expanded by a tap; false means the next
     * tap expands it. The two CanSend flags are per-command resend locks, cleared on send and
     * restored only by handler.
     */
    private boolean  dsfdxzfStatus=false,dsfdxzfCanSend=true,qxdsfdxzfCanSend=true;
    private String tel;
    private long id;
    private SmsManager smsManager;
    private GpsInfo gpsInfo;
    private String lng,lat;
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smsfsms);
        ActivityCollector.addActivity(this);
        initdata();
        initview();
        initevent();

    }

    private void initview() {
            topleftBTN=(ImageButton)findViewById(R.id.smsfsms_back_button);
            dsfdxzfTV=(TextView)findViewById(R.id.sms_opertion_cx_dsfdxzftv);
            qxdsfdxzfTV=(TextView)findViewById(R.id.sms_opertion_cx_qxdsfdxzftv);
            dsfdxzfIV=(ImageView)findViewById(R.id.sms_opertion_cx_dsfdxzfiv);
            dsfdxzflayout=(RelativeLayout)findViewById(R.id.dsfdxzflayout);
            dsfdxzfdh=(TextView)findViewById(R.id.dsfdxzfdh);
            dsfdxzfET=(EditText)findViewById(R.id.dsfdxzfedit1);
            dsfdxzfsend=(ImageButton)findViewById(R.id.Sms_opertion_cx_dsfdxzf_send);


    }

    private void initdata() {
            // The long extra, default 1, is narrowed to int before LitePal's find loads the
            // record.
            id=(int)getIntent().getLongExtra("id",1);
            Log.i("mc5",""+id+"idsms");
            gpsInfo= DataSupport.find(GpsInfo.class,id);
            // Only the exact string "2" picks tel2; null or anything else uses tel1.
            if(gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")){
                tel=gpsInfo.getTel2();
            }else {
                tel=gpsInfo.getTel1();
            }
            // A null or empty number leaves nothing to send to, so the screen closes.
            if(tel==null||tel.equals("")){
                Toast.makeText(this, getResources().getString(R.string.sms_no_tel), Toast.LENGTH_LONG).show();
                // onCreate keeps running after finish(), so the views are still found and wired.
                finish();
            }
            smsManager=SmsManager.getDefault();
    }

    private void initevent() {
            topleftBTN.setOnClickListener(this);
            dsfdxzfTV.setOnClickListener(this);
            dsfdxzfsend.setOnClickListener(this);
            qxdsfdxzfTV.setOnClickListener(this);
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
            if(v.equals(topleftBTN)){
                finish();
            }else if(v.equals(dsfdxzfTV)){
                // The toggle swaps the arrow icon and the layout visibility together, so the icon
                // always matches the state this flag records.
                if(dsfdxzfStatus){
                    dsfdxzfStatus=false;
                    dsfdxzfIV.setImageResource(R.drawable.base_icon_arrow_left);
                    dsfdxzflayout.setVisibility(View.GONE);
                }else {
                    dsfdxzfStatus=true;
                    dsfdxzfIV.setImageResource(R.drawable.base_icon_arrow_down);
                    dsfdxzflayout.setVisibility(View.VISIBLE);
                }
            }else if(v.equals(dsfdxzfsend)){
                if(dsfdxzfCanSend){
                    // The field's text is sent as typed without any check; an empty field still
                    // sends, ending the message with a space.
                    String speed=dsfdxzfET.getText().toString();
                    Log.i("mc3",speed+"speed");
                    // With password 123456 and field text 60, the message is "Forward123456 60".
                    // The log line below omits the password.
                    String sendMsg="Forward"+gpsInfo.getPassWord()+" "+speed;
                    Log.i("mc3","Forward "+speed);
                    smsManager.sendTextMessage(tel,null,sendMsg,null,null);
                    Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    // The label dsfdxzfdh is greyed, not the send button, and the field is
                    // disabled so the text cannot change during the 20 second lock.
                    dsfdxzfdh.setTextColor(Color.parseColor("#808080"));
                    dsfdxzfET.setEnabled(false);
                    // Clearing the flag before starting the thread makes a repeat tap within 20
                    // seconds show the too-fast toast and send nothing.
                    dsfdxzfCanSend=false;
                    new Thread(dsfdxzfRunnable).start();
                }else {
                    Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            }else if(v.equals(qxdsfdxzfTV)){
                if(qxdsfdxzfCanSend){
                    // No separator is added; password 123456 gives "noforward123456".
                    String sendMsg="noforward"+gpsInfo.getPassWord();
                    Log.i("mc3","noforward");
                    smsManager.sendTextMessage(tel, null, sendMsg, null, null);
                    Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    qxdsfdxzfTV.setTextColor(Color.parseColor("#808080"));
                    qxdsfdxzfCanSend=false;
                    new Thread(qxdsfdxzfRunnable).start();
                }else {
                    Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            }
    }
    /**
     * The handler is built on the main thread as a field, so it can safely change views. what 0
     * undoes the forward-send lock (label colour, field enabled, flag) and 1 undoes the noforward
     * lock.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dsfdxzfdh.setTextColor(Color.parseColor("#ffffff"));
                    dsfdxzfET.setEnabled(true);
                    dsfdxzfCanSend=true;
                    break;
                case 1:
                    qxdsfdxzfTV.setTextColor(Color.parseColor("#ffffff"));
                    qxdsfdxzfCanSend=true;
                    break;
            }
        }
    };
    /**
     * The runnable sleeps 20 seconds on its own thread, then posts what 0. If interrupted, it
     * posts early. Each send starts a new Thread with the same runnable.
     */
    Runnable dsfdxzfRunnable=new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    };
        Runnable qxdsfdxzfRunnable=new Runnable() {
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
