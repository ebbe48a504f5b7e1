/*
 * Dialog that sends sleep-mode commands by SMS to the tracker whose database id it was given.
 * initData reads the tracker's GpsInfo for the phone number and the command password, and initView
 * reads GpsState2 to restore the checkbox. Every control builds the text "sleep" + password + a
 * suffix and sends it through SmsManager. It then logs an OpertionInfotwo row, greys the control
 * and clears that control's CanSend flag. A background thread waits 20 seconds and then posts a
 * what code to handler, which restores the control. Models "103", "103AB+", "105" and "107" hide
 * the three text items, leaving only the checkbox.
 */
package com.dorbenia.en.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GpsState2;
import com.dorbenia.en.db.OpertionInfotwo;
import com.dorbenia.en.util.AlertIntentUtils;

import org.litepal.crud.DataSupport;

public class XmmsDialog extends  BaseDialog{

    private Button    button;
    private TextView xmmsTV,sjxmtv,zdxmtv,sdzdxmmstv;
    private CheckBox  xmmscheck;
    /**
     * Row id used both to look up GpsState2 and GpsInfo and as the gpsid of every logged
     * operation; the int from the constructor is widened to long.
     */
    private long        id;

    private SmsManager smsManager;
    private GpsInfo    gpsInfo;
    /**
     * Chosen in initData: Tel2 when IsUseCard2 is "2", Tel1 otherwise.
     */
    private String     tel;
    private AlertIntentUtils mAlertIntentUtils;
    /**
     * Status texts written to the operation log for the checkbox; the other controls log the
     * sms_sus text instead.
     */
    private String open,close;
    /**
     * One flag per control: true lets that control send, a send clears it, and handler sets it
     * back 20 seconds later.
     */
    private boolean xmmsCanSend=true;
    private boolean sjxmCanSend=true;
    private boolean zdxmCanSend=true;
    private boolean sdzdxmmsCanSend=true;
    public XmmsDialog(Context context,int id) {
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
        setContentView(R.layout.xmms_dialog);
        button = (Button) findViewById(R.id.xmms_dialog_close);
        xmmsTV = (TextView) findViewById(R.id.xmms_dialog_xmmstv);
        xmmscheck = (CheckBox) findViewById(R.id.xmms_dialog_xmmscheck);
        sjxmtv= (TextView) findViewById(R.id.xmms_dialog_sjxmtv);
        zdxmtv= (TextView) findViewById(R.id.xmms_dialog_zdxmtv);
        sdzdxmmstv= (TextView) findViewById(R.id.xmms_dialog_sdzdxmmstv);
        GpsState2 gpsState = DataSupport.find(GpsState2.class, id);
        // The box is set here, before initEvents attaches the change listener, so restoring the
        // saved state sends no SMS.
        if (gpsState.getXmms()!=null&&gpsState.getXmms().equals("1")) {
            xmmscheck.setChecked(true);
        } else {
            xmmscheck.setChecked(false);
        }
    }

    @Override
    public void initData() {
        gpsInfo = DataSupport.find(GpsInfo.class, id);
        // Only the exact value "2" selects the second card; null or any other value falls back to
        // Tel1.
        if(gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")){
            tel=gpsInfo.getTel2();
        }else {
            tel = gpsInfo.getTel1();
        }
        Log.i("mc8","tel:"+tel);
        open=mContext.getResources().getString(R.string.sms_open);
        close=mContext.getResources().getString(R.string.sms_close);

        smsManager = SmsManager.getDefault();

        //获取型号
        String model = gpsInfo.getModel();
        // Each text item is hidden through its parent row, which must be a RelativeLayout for the
        // cast to succeed.
        if(model.equals("103")|model.equals("103AB+")|model.equals("105")|model.equals("107")){
            ((RelativeLayout) sjxmtv.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) zdxmtv.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) sdzdxmmstv.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvents() {
        button.setOnClickListener(mOnClickListener);
        sjxmtv.setOnClickListener(mOnClickListener);
        zdxmtv.setOnClickListener(mOnClickListener);
        sdzdxmmstv.setOnClickListener(mOnClickListener);
        // The checkbox reacts to check changes, while the three text items react to plain clicks.
        xmmscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String sendData;
            String opertionName;
            String status;
            if(xmmsCanSend) {
                // A fresh GpsState2 holding only Xmms is written with update(id), so reopening the
                // dialog shows the last state that was sent.
                GpsState2 gpsState = new GpsState2();
                opertionName=mContext.getResources().getString(R.string.sms_dqygl);
                if (isChecked) {
                    gpsState.setXmms("1");
                    // With password "123456", checking the box sends "sleep123456 on" and
                    // unchecking it sends "sleep123456 off".
                    sendData ="sleep"+gpsInfo.getPassWord()+" on";
                    status=open;
                } else {
                    gpsState.setXmms("0");
                    sendData ="sleep"+gpsInfo.getPassWord()+" off";
                    status=close;
                }
                gpsState.update(id);
                Log.i("mc3",sendData);
                // No sent or delivery intents are passed, so the toast only reports that a send
                // was requested, not that it arrived.
                smsManager.sendTextMessage(tel, null, sendData, null, null);
                Log.i("mc8","tel:"+tel);
                Toast.makeText(mContext,mContext.getResources().getString( R.string.sms_position_issend),Toast.LENGTH_LONG).show();

                xmmsTV.setTextColor(Color.parseColor("#808080"));
                // Making the box unclickable during the cooldown keeps taps from toggling it while
                // xmmsCanSend is false.
                xmmscheck.setClickable(false);
                xmmsCanSend=false;
                setOpertion(opertionName,status);
                // xmmsRunnable sleeps 20000 ms and then posts what 0, which re-enables the
                // checkbox.
                new Thread(xmmsRunnable).start();
            }else{
                Toast.makeText(mContext,mContext.getResources().getString( R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(button)) {
                mDialog.dismiss();
            }
            String sendData;
            String operationName;
            // Each text item follows the checkbox pattern with its own suffix, flag and runnable:
            // "time" with what 1, "shock" with what 2 and "deepshock" with what 3.
            if(v.equals(sjxmtv)){
                if(sjxmCanSend) {
                    operationName = mContext.getResources().getString(R.string.sms_sjxm);
                    sendData = "sleep" + gpsInfo.getPassWord() + " time";
                    Log.i("mc3", sendData);
                    smsManager.sendTextMessage(tel, null, sendData, null, null);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();

                    sjxmtv.setTextColor(Color.parseColor("#808080"));
                    sjxmCanSend=false;
                    setOpertion(operationName);
                    new Thread(sjxmRunnable).start();
                }else{
                    Toast.makeText(mContext,mContext.getResources().getString( R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
                };
            }
            if(v.equals(zdxmtv)){
                if(zdxmCanSend) {
                    operationName = mContext.getResources().getString(R.string.sms_zdxm);
                    sendData = "sleep" + gpsInfo.getPassWord() + " shock";
                    Log.i("mc3", sendData);
                    smsManager.sendTextMessage(tel, null, sendData, null, null);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();

                    zdxmtv.setTextColor(Color.parseColor("#808080"));
                    zdxmCanSend=false;
                    setOpertion(operationName);
                    new Thread(zdxmRunnable).start();
                }else{
                    Toast.makeText(mContext,mContext.getResources().getString( R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
                };
            }
            if(v.equals(sdzdxmmstv)){
                if(sdzdxmmsCanSend) {
                    operationName = mContext.getResources().getString(R.string.sms_zdxm1);
                    sendData = "sleep" + gpsInfo.getPassWord() + " deepshock";
                    Log.i("mc3", sendData);
                    smsManager.sendTextMessage(tel, null, sendData, null, null);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();

                    sdzdxmmstv.setTextColor(Color.parseColor("#808080"));
                    sdzdxmmsCanSend=false;
                    setOpertion(operationName);
                    new Thread(sdzdxmmsRunnable).start();
                }else{
                    Toast.makeText(mContext,mContext.getResources().getString( R.string.sms_position_tofast),Toast.LENGTH_LONG).show();
                };
            }
        }
    };
    /**
     * Logs an operation with the fixed sms_sus status; the two-argument overload lets the checkbox
     * record the on or off text instead.
     */
    public  void  setOpertion(String opertioname){
        OpertionInfotwo opertionInfo=new OpertionInfotwo();
        opertionInfo.setOpertionName(opertioname);
        opertionInfo.setOpertionStatus(mContext.getResources().getString(R.string.sms_sus));
        opertionInfo.setGpsid(id);
        opertionInfo.save();
    }
    public  void  setOpertion(String opertioname,String status){
        OpertionInfotwo opertionInfo=new OpertionInfotwo();
        opertionInfo.setOpertionName(opertioname);
        opertionInfo.setOpertionStatus(status);
        opertionInfo.setGpsid(id);
        opertionInfo.save();
    }
    @Override
    public void iSocketResponse(String data) {

    }
    /**
     * Runs on the thread that created the dialog, so the CanSend flags are reset there rather than
     * on the sleeping threads. The codes map as follows: 0 is the checkbox, 1 is sjxmtv, 2 is
     * zdxmtv and 3 is sdzdxmmstv. Each one restores black text and its flag.
     */
    Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what   = msg.what;
            switch (what){
                case 0:
                    xmmsTV.setTextColor(Color.parseColor("#000000"));
                    xmmscheck.setClickable(true);
                    xmmsCanSend=true;
                    break;
                case 1:
                    sjxmtv.setTextColor(Color.parseColor("#000000"));
                    sjxmCanSend=true;
                    break;
                case 2:
                    zdxmtv.setTextColor(Color.parseColor("#000000"));
                    zdxmCanSend=true;
                    break;
                case 3:
                    sdzdxmmstv.setTextColor(Color.parseColor("#000000"));
                    sdzdxmmsCanSend=true;
                    break;
            }
        }
    };
    /**
     * Each runnable follows this pattern: an interrupted sleep is only printed, and the message is
     * still sent, so the cooldown ends early.
     */
    Runnable xmmsRunnable = new Runnable(){
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    };
    Runnable sjxmRunnable = new Runnable(){
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        }
    };
    Runnable zdxmRunnable = new Runnable(){
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(2);
        }
    };
    Runnable sdzdxmmsRunnable = new Runnable(){
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(3);
        }
    };
}
