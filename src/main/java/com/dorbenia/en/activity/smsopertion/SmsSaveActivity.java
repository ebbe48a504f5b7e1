/*
 * Sends text-message commands to a tracking device whose record is loaded by id from the LitePal
 * database, using either its second or its first phone number. The screen has two expandable
 * panels and two plain text actions. Each tap on a send control builds a command string from that
 * panel's inputs, appends the stored password and sends the result through SmsManager. After a
 * send, that control is greyed out and locked by its own flag. A background thread then sleeps
 * twenty seconds and posts a message whose code tells the Handler which control to restore on the
 * UI thread.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.util.ActivityCollector;
import com.dorbenia.en.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SmsSaveActivity extends Activity implements View.OnClickListener {

    private ImageButton topleftBTN;

    private TextView dsdcccTV, bxcsccTV,dsdcccsj,bxcsccsj,dsdccccs,sms_opertion_dw_qxcctv,qcccsjTV;

    private RelativeLayout dsdcccLayout, bxcsccLayout;

    private ImageView dsdcccIV, bxcsccIV;

    /**
     * True while the first panel is expanded; each tap on its title flips it.
     */
    private boolean dsdcccStatus = false;

    private ImageButton dsdcsend, bxcsend;

    private Spinner dsdcccspinner,bxcsccspinner;

    private SmsManager smsManager;

    private EditText dsdcsjET, dsdccsET, bxcssjET;

    private GpsInfo gpsInfo;

    private String tel;

    private long id;

    private List<SpinnerItem> xsxcdwList = new ArrayList<>();

    private ArrayAdapter<SpinnerItem> xsxcdwAdapter;
    
    /**
     * Cleared when the first panel sends and set again by Handler message 0 twenty seconds later;
     * while it is false, a tap only shows the too-fast toast.
     */
    private boolean dsdcccCanSend  = true;
    
    /**
     * Same pattern for the second panel (message 1), the nosave action (message 2) and the clear
     * action (message 3); bxcsccStatus tracks whether the second panel is expanded.
     */
    private boolean bxcsccStatus = false ,bxcsccCanSend = true,qxccCanSend = true,qcccsjCanSend =true;
    
	private String lng,lat;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_smssave);
        // Registered here and removed in onDestroy, so the collector holds the activity only for
        // its lifetime.
        ActivityCollector.addActivity(this);
        // initdata picks the phone number and fills the spinner list before any view is looked up;
        // initevent must come last because it attaches listeners to the views that initview finds.
        initdata();
        initview();
        initevent();

    }

    /**
     * 初始化控件
     */
    private void initview(){
        topleftBTN   = (ImageButton)findViewById(R.id.smssave_back_button);
        //定时定距查车
        dsdcccTV     = (TextView)findViewById(R.id.sms_opertion_dw_dsdccctv);
        dsdcccLayout = (RelativeLayout)findViewById(R.id.dsdccclayout);
        dsdcccIV     = (ImageView)findViewById(R.id.sms_opertion_dw_dsdccciv);
        dsdcsend     = (ImageButton)findViewById(R.id.Sms_opertion_dw_dsdccc_send);
        dsdcccsj     = (TextView)findViewById(R.id.dsdcccsj);
        dsdccccs     = (TextView)findViewById(R.id.dsdccccs);
        dsdcsjET     = (EditText)findViewById(R.id.dsdcccedit1);
        dsdccsET     = (EditText)findViewById(R.id.dsdcccedit2);
        // Both spinners share this one adapter and its list, so they offer the same three entries.
        xsxcdwAdapter = new ArrayAdapter<SpinnerItem>(this,
                R.layout.spinner_item2, xsxcdwList);
        dsdcccspinner = (Spinner)findViewById(R.id.dsdcccspinner);
        dsdcccspinner.setAdapter(xsxcdwAdapter);

        //补传查车
        bxcsccTV     = (TextView)findViewById(R.id.sms_opertion_dw_bxcscctv);
        bxcsccLayout = (RelativeLayout)findViewById(R.id.bxcscclayout);
        bxcsccIV     = (ImageView)findViewById(R.id.sms_opertion_dw_bxcscciv);

        bxcsend      = (ImageButton)findViewById(R.id.Sms_opertion_dw_bxcscc_send);
        bxcssjET     = (EditText)findViewById(R.id.bxcsccedit1);
        bxcsccspinner = (Spinner)findViewById(R.id.bxcsccspinner);
        bxcsccspinner.setAdapter(xsxcdwAdapter);
        bxcsccsj     = (TextView)findViewById(R.id.bxcsccsj);
        //取消查车
        sms_opertion_dw_qxcctv = (TextView)findViewById(R.id.sms_opertion_dw_qxcctv);
        //清除设置
        qcccsjTV     = (TextView)findViewById(R.id.sms_opertion_dw_qcccsjtv);

    }

    /**
     * 初始化数据
     */
    private void initdata(){
        // Without an extra, the record with id 1 is loaded.
        id = (int) getIntent().getLongExtra("id",1);
        Log.i("mc5", id +"idsms");
        gpsInfo = DataSupport.find(GpsInfo.class, id);
        // Only an exact "2" selects the second number; null or any other value falls back to the
        // first.
        if(gpsInfo.getIsUseCard2()!= null&&gpsInfo.getIsUseCard2().equals("2")){
            tel = gpsInfo.getTel2();
        }else{
            tel = gpsInfo.getTel1();
        }
        // A null or empty number closes the screen, so no command is sent without a destination.
        if (tel == null || tel.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.sms_no_tel), Toast.LENGTH_LONG).show();
            finish();
        }
        smsManager = SmsManager.getDefault();

        // These three entries back both spinners, and each command uses the selected entry's
        // getValue().
        xsxcdwList.add(new SpinnerItem("1", "s"));
        xsxcdwList.add(new SpinnerItem("2", "m"));
        xsxcdwList.add(new SpinnerItem("3", "h"));

    }

    /**
     * 设置点击事件
     */
    private void initevent(){
        topleftBTN.setOnClickListener(this);
        dsdcccTV.setOnClickListener(this);
        dsdcsend.setOnClickListener(this);
        bxcsccTV.setOnClickListener(this);
        bxcsend.setOnClickListener(this);
        sms_opertion_dw_qxcctv.setOnClickListener(this);
        qcccsjTV.setOnClickListener(this);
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
    public void onClick(View view) {
        // Panel toggles and the two send buttons form this chain; the nosave and clear actions are
        // tested in a second chain below, and any view matches at most one branch.
        if(view.equals(topleftBTN)){
            finish();
        }else if(view.equals(dsdcccTV)){
            // Each tap flips visibility and the arrow icon together; the panel's open state lives
            // only in this flag.
            if(dsdcccStatus){
                dsdcccStatus = false;
                dsdcccLayout.setVisibility(View.GONE);
                dsdcccIV.setImageResource(R.drawable.base_icon_arrow_left);
            }else{
                dsdcccStatus = true;
                dsdcccLayout.setVisibility(View.VISIBLE);
                dsdcccIV.setImageResource(R.drawable.base_icon_arrow_down);
            }
        }else if(view.equals(dsdcsend)){
            if (dsdcccCanSend == true) {
                String time = dsdcsjET.getText().toString();
                String cs = dsdccsET.getText().toString();
                // Zero-pads to at least three characters, so "5" becomes "005" and empty input
                // becomes "000"; longer input is kept whole, not cut.
                while (time.length() < 3) {
                    time = "0" + time;
                }
                while (cs.length() < 3) {
                    cs = "0" + cs;
                }
                Log.i("mc3", time + "time");
                Log.i("mc3", cs + "cs");
                // Example: a time of "5", a count of "12" and the selected value give "save005" +
                // value + "012n", and the password is then appended to form the message.
                String command = "save" + time
                        + ((SpinnerItem) dsdcccspinner.getSelectedItem()).getValue()
                        + cs + "n";
                String sendsms = command + gpsInfo.getPassWord();
                // the device password is left out of the log
                Log.i("mc3", command);
                // No sent or delivery intents are passed, so the toast below confirms only that
                // the message was handed to SmsManager, not that the device received it.
                smsManager.sendTextMessage(tel, null, sendsms, null, null);
                Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                // Greying the labels and disabling the inputs shows the lock that dsdcccCanSend
                // enforces until Handler message 0 restores them.
                dsdcccsj.setTextColor(Color.parseColor("#808080"));
                dsdccccs.setTextColor(Color.parseColor("#808080"));
                dsdcsjET.setEnabled(false);
                dsdccsET.setEnabled(false);
                dsdcccCanSend = false;
                // One thread is started per send, and the cleared flag prevents a second one for
                // this panel until the first has posted its message.
                new Thread(dsdcccRunnable).start();
            } else {
                Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
        }else if(view.equals(bxcsccTV)){
            if(bxcsccStatus){
                bxcsccStatus = false;
                bxcsccLayout.setVisibility(View.GONE);
                bxcsccIV.setImageResource(R.drawable.base_icon_arrow_left);
            }else{
                bxcsccStatus = true;
                bxcsccLayout.setVisibility(View.VISIBLE);
                bxcsccIV.setImageResource(R.drawable.base_icon_arrow_down);
            }
        }else if(view.equals(bxcsend)){
            if (bxcsccCanSend == true) {
                String time = bxcssjET.getText().toString();
                while (time.length() < 3) {
                    time = "0" + time;
                }
                Log.i("mc3", time + "time");
                String command = "save" + time
                        + ((SpinnerItem)bxcsccspinner.getSelectedItem()).getValue()
                        + "***n";
                String sendsms = command + gpsInfo.getPassWord();
                Log.i("mc3", command);
                smsManager.sendTextMessage(tel, null, sendsms, null, null);
                Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                bxcsccsj.setTextColor(Color.parseColor("#808080"));
                bxcssjET.setEnabled(false);
                bxcsccCanSend = false;
                new Thread(bxcsccRunnable).start();
            } else {
                Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
        }

        // This is a new if, not an else-if; the two text actions are checked after the first
        // chain, whose branches none of them match.
        if(view.equals(sms_opertion_dw_qxcctv)){
            if (qxccCanSend == true) {
                // This command takes no parameters, only "nosave" followed by the password.
                String sendsms = "nosave" + gpsInfo.getPassWord();
                Log.i("mc3", "nosave");
                smsManager.sendTextMessage(tel, null, sendsms, null, null);
                Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                sms_opertion_dw_qxcctv.setTextColor(Color.parseColor("#808080"));
                qxccCanSend  = false;
                new Thread(qxccRunnable).start();
            } else {
                Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
        }else if(view.equals(qcccsjTV)){
            if (qcccsjCanSend == true) {
                // Same shape as the nosave command, with "clear" as the keyword.
                String sendsms = "clear" + gpsInfo.getPassWord();
                Log.i("mc3", "clear");
                smsManager.sendTextMessage(tel, null, sendsms, null, null);
                Toast.makeText(this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                qcccsjTV.setTextColor(Color.parseColor("#808080"));
                qcccsjCanSend = false;
                new Thread(qcccsjRunnable).start();
            } else {
                Toast.makeText(this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Cooldown for the first panel: sleep 20000 ms (20 s) off the UI thread, then post code 0 so
     * the Handler re-enables the panel's inputs; an interrupt cuts the wait short but still posts
     * the message.
     */
    Runnable dsdcccRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Same twenty-second cooldown for the second panel, posting code 1.
     */
    Runnable bxcsccRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Same cooldown for the nosave action, posting code 2.
     */
    Runnable qxccRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(2);
        }
    };

    /**
     * Same cooldown for the clear action, posting code 3.
     */
    Runnable qcccsjRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(3);
        }
    };

    /**
     * Created as a field while the activity is constructed, so it binds to that thread's looper
     * and handleMessage may touch views; each code undoes exactly the greying and locking that its
     * send branch applied, and any other code is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dsdcccsj.setTextColor(Color
                            .parseColor("#ffffff"));
                    dsdccccs.setTextColor(Color
                            .parseColor("#ffffff"));
                    dsdcsjET.setEnabled(true);
                    dsdccsET.setEnabled(true);
                    dsdcccCanSend = true;
                    break;
                case 1:
                    bxcsccsj.setTextColor(Color
                            .parseColor("#ffffff"));
                    bxcssjET.setEnabled(true);
                    bxcsccCanSend = true;
                    break;
                case 2:
                    sms_opertion_dw_qxcctv.setTextColor(Color
                            .parseColor("#ffffff"));
                    qxccCanSend = true;
                    break;
                case 3:
                    qcccsjTV.setTextColor(Color
                            .parseColor("#ffffff"));
                    qcccsjCanSend = true;
                    break;
            }

        }
    };

}
