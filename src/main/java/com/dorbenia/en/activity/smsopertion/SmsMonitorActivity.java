/*
 * Lets the user send device commands by SMS ("monitor", "call", "speak", "tracker", "sleep …
 * shock", each carrying the GpsInfo password) or phone the device directly. initdata must run
 * before initview because initview reads the record's model string to hide the rows that do not
 * apply to that model. Every SMS row has its own resend flag: a send greys its text and starts a
 * thread that sleeps 20 seconds and then posts a numbered message to handler, which restores that
 * row. The two call rows share callTel and have no lock. An empty number blocks every row except
 * back.
 */
package com.dorbenia.en.activity.smsopertion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.util.ActivityCollector;

import org.litepal.crud.DataSupport;

public class SmsMonitorActivity extends Activity implements View.OnClickListener {
    private ImageButton topleftBTN;
    private TextView jtmsTV,thmsTV,hhmsTV,jtTV,bddhTV,dwmsTV,sms_opertion_kz_ptms;
    private String tel;
    private long id;
    private SmsManager smsManager;
    private GpsInfo gpsInfo;
    private String lng,lat,model;
    /**
     * One resend lock per SMS row; true means sendable. Each is cleared in onClick and set back
     * only by the matching case in handler.
     */
    private boolean jtmsCanSend=true,thmsCanSend=true,hhmsCanSend=true,dwmsCanSend=true,ptmsCanSend=true;
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smsmonitor);
        ActivityCollector.addActivity(this);
        initdata();
        initview();
        initevent();

    }

    private void initview() {
            topleftBTN=(ImageButton)findViewById(R.id.smsmonitor_back_button);
            jtmsTV=(TextView)findViewById(R.id.sms_opertion_sz_jtmstv);
            thmsTV=(TextView)findViewById(R.id.sms_opertion_sz_thmstv);
            hhmsTV=(TextView)findViewById(R.id.sms_opertion_sz_hhmstv);
            jtTV=(TextView)findViewById(R.id.sms_opertion_sz_jttv);
            bddhTV=(TextView)findViewById(R.id.sms_opertion_sz_bddhtv);
            dwmsTV=(TextView)findViewById(R.id.sms_opertion_sz_dwmstv);
            sms_opertion_kz_ptms=(TextView)findViewById(R.id.sms_opertion_kz_ptms);

        // The single | evaluates every equals call, not just until a match. A model in this list
        // hides the thms, hhms, bddh and ptms rows. Each hidden element is the TextView's parent,
        // so every such TextView must sit directly in a RelativeLayout or the cast fails.
        if(model.equals("102")|model.equals("104")|model.equals("103AB")|model.equals("103AB+")
                |model.equals("105")|model.equals("106")|model.equals("303B")|model.equals("303CD")
                |model.equals("304")|model.equals("304AB")|modelEquals303FG()|model.equals("306")){
            //RelativeLayout 布局取消
            ((RelativeLayout)thmsTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)hhmsTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)bddhTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) sms_opertion_kz_ptms.getParent()).setVisibility(View.GONE);
        }
        // These blocks run in order and later ones can undo earlier ones. For 107 the result is
        // ptms, jt and hhms hidden. For 301 and 302 only ptms and jt are hidden. A model in no
        // list keeps every row visible.
        if(model.equals("107")|model.equals("301")|model.equals("302")|model.equals("303A")){
            ((RelativeLayout) sms_opertion_kz_ptms.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)jtTV.getParent()).setVisibility(View.GONE);
        }
        if(model.equals("107")){
            ((RelativeLayout)hhmsTV.getParent()).setVisibility(View.GONE);
        }
        // For 303A the second block has already hidden jt, so this block shows it again. The net
        // result is thms, hhms, bddh and ptms hidden and jt visible.
        if(model.equals("303A")){
            ((RelativeLayout)thmsTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)hhmsTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)bddhTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout)jtTV.getParent()).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns true for 303FG or 303HI; both get the same layout as the first model list.
     */
    private boolean modelEquals303FG() {
        return model.equals("303FG")|model.equals("303HI");
    }

    private void initdata() {
            id=(int)getIntent().getLongExtra("id",1);
            Log.i("mc5",""+id+"idsms");
            gpsInfo= DataSupport.find(GpsInfo.class,id);
            // The model is read here, before initview, because initview compares it against fixed
            // strings.
            model=gpsInfo.getModel();
            // Only the exact string "2" selects tel2; null or any other value uses tel1.
            if(gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")){
                tel=gpsInfo.getTel2();
            }else {
                tel=gpsInfo.getTel1();
            }
            // A null number is stored as empty. Both the SMS rows and the call rows then refuse
            // to act.
            if(tel==null||tel.equals("")){
                tel="";
            }
            smsManager=SmsManager.getDefault();
    }

    private void initevent() {
            topleftBTN.setOnClickListener(this);

            jtmsTV.setOnClickListener(this);
            thmsTV.setOnClickListener(this);
            hhmsTV.setOnClickListener(this);
            jtTV.setOnClickListener(this);
            bddhTV.setOnClickListener(this);
            dwmsTV.setOnClickListener(this);
            sms_opertion_kz_ptms.setOnClickListener(this);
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
            // This guard comes before the view dispatch, so an empty number stops both the SMS
            // rows and the call rows, while back still works.
            if(!v.equals(topleftBTN)&&tel.equals("")){
                Toast.makeText(this, getResources().getString(R.string.sms_no_tel), Toast.LENGTH_LONG).show();
                return;
            }
            if(v.equals(topleftBTN)){
                finish();
            }else if(v.equals(jtmsTV)){
                if(jtmsCanSend){
                    // The keyword is joined to the password with no separator; password 123456
                    // gives "monitor123456". No sent or delivery intents are passed, so the toast
                    // confirms only the hand-off to SmsManager.
                    String sendMsg="monitor"+gpsInfo.getPassWord();
                    Log.i("mc3","monitor");
                    smsManager.sendTextMessage(tel,null,sendMsg,null,null);
                    Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    jtmsTV.setTextColor(Color.parseColor("#808080"));
                    // The flag is cleared before the thread starts, so a second tap within 20
                    // seconds shows the too-fast toast and does not send.
                    jtmsCanSend=false;
                    new Thread(jtmsRunnable).start();
                }else {
                    Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            }else if(v.equals(thmsTV)){
                if(thmsCanSend){
                    // The thms row sends "call" plus the password and uses lock thmsCanSend,
                    // unlocked by handler case 1.
                    String sendMsg="call"+gpsInfo.getPassWord();
                    Log.i("mc3","call");
                    smsManager.sendTextMessage(tel,null,sendMsg,null,null);
                    Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    thmsTV.setTextColor(Color.parseColor("#808080"));
                    thmsCanSend=false;
                    new Thread(thmsRunnable).start();
                }else {
                    Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            }else if(v.equals(hhmsTV)){
                if(hhmsCanSend){
                    // The hhms row sends "speak" plus the password and uses lock hhmsCanSend,
                    // unlocked by handler case 2.
                    String sendMsg="speak"+gpsInfo.getPassWord();
                    Log.i("mc3","speak");
                    smsManager.sendTextMessage(tel,null,sendMsg,null,null);
                    Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    hhmsTV.setTextColor(Color.parseColor("#808080"));
                    hhmsCanSend=false;
                    new Thread(hhmsRunnable).start();
                }else {
                    Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            }else if(v.equals(jtTV)){
                // ACTION_CALL dials at once and needs the CALL_PHONE permission. Without it,
                // the dialer opens with tel instead. Neither call row has a resend lock.
                callTel();
            }else if(v.equals(bddhTV)){
                // The bddh row places the same call as the jt row; both dial tel.
                callTel();
            }else if(v.equals(dwmsTV)){
                if(dwmsCanSend){
                    // The dwms row sends "tracker" plus the password; its unlock is handler case
                    // 3.
                    String sendMsg="tracker"+gpsInfo.getPassWord();
                    Log.i("mc3","tracker");
                    smsManager.sendTextMessage(tel,null,sendMsg,null,null);
                    Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    dwmsTV.setTextColor(Color.parseColor("#808080"));
                    dwmsCanSend=false;
                    new Thread(dwmsRunnable).start();
                }else {
                    Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            }else if(v.equals(sms_opertion_kz_ptms)){
                if(ptmsCanSend){
                    // Unlike the other rows, this command has a fixed suffix after the password;
                    // password 123456 gives "sleep123456 shock". Its unlock is handler case 4.
                    String sendMsg="sleep"+gpsInfo.getPassWord()+" shock";
                    Log.i("mc3","sleep shock");
                    smsManager.sendTextMessage(tel,null,sendMsg,null,null);
                    Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                    sms_opertion_kz_ptms.setTextColor(Color.parseColor("#808080"));
                    ptmsCanSend=false;
                    new Thread(ptmsRunnable).start();
                }else {
                    Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
                }
            }
    }
    /**
     * Only SecurityException triggers the ACTION_DIAL fallback; any other exception from
     * startActivity propagates to the caller.
     */
    private void callTel() {
        try {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
        } catch (SecurityException e) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
        }
    }
    /**
     * The handler is created as a field on the main thread, so its cases run there and may
     * recolour views. The what codes 0 to 4 map to the jtms, thms, hhms, dwms and ptms rows,
     * matching the number each runnable posts.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    jtmsTV.setTextColor(Color.parseColor("#ffffff"));
                    jtmsCanSend=true;
                    break;
                case 1:
                    thmsTV.setTextColor(Color.parseColor("#ffffff"));
                    thmsCanSend=true;
                    break;
                case 2:
                    hhmsTV.setTextColor(Color.parseColor("#ffffff"));
                    hhmsCanSend=true;
                    break;
                case 3:
                    dwmsTV.setTextColor(Color.parseColor("#ffffff"));
                    dwmsCanSend=true;
                    break;
                case 4:
                    ptmsCanSend=true;
                    sms_opertion_kz_ptms.setTextColor(Color.parseColor("#ffffff"));
                    break;
            }
        }
    };
    Runnable jtmsRunnable=new Runnable() {
        @Override
        public void run() {
            try {
                // 20*1000 ms is the 20 second lockout shared by all five rows. If the thread is
                // interrupted, the sleep ends early and the unlock is still posted.
                Thread.sleep(20*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    };
        Runnable thmsRunnable=new Runnable() {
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
        Runnable hhmsRunnable=new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(2);
        }
    };
        Runnable dwmsRunnable=new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(3);
        }
    };
        /**
         * Each tap starts a new Thread with this same runnable. The lock flag ensures only one
         * such thread is pending per row at a time.
         */
        Runnable ptmsRunnable=new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(4);
        }
    };
}
