/*
 * Sends control text messages to a tracker device whose record is loaded from the local database,
 * and rate-limits each command. onCreate loads the GpsInfo row named by the id extra, picks the
 * device phone number and fills the report-interval units, then hides the rows the device model
 * does not support and restores the sleep checkbox from GpsState2 before wiring the listeners.
 * Each tap or check change builds a command string from a fixed keyword, the stored password and
 * sometimes user input, sends it with SmsManager, greys its row and clears its can-send flag. A
 * background thread per command sleeps 20 seconds, then posts a numbered message to the
 * main-thread Handler, which restores the colour and the flag.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.R;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GpsState2;
import com.dorbenia.en.util.ActivityCollector;
import com.dorbenia.en.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/*
  短信指令-普通模式Activity界面
 */
public class SmsSmodeActivity extends Activity implements View.OnClickListener{

    private ImageButton topleftBTN;
    private TextView xmmsTV;//息睡眠
    private CheckBox xmmscheck;//息睡眠多选框
    private TextView sjxmtv;//时间息鸣
    private TextView zdxmtv;//震动息鸣
    private TextView sdzdxmmstv;//深度震动息鸣
    private TextView dshxTV;//定时回报
    private ImageView dshxIV;//定时回报的箭头
    private RelativeLayout dshxLayout;//定时回报的布局
    private TextView dshxsj;//定时回报时间
    private EditText dshxET;//定时回报编辑框
    private ImageButton dshxsend;//定时回报的发送
    private Spinner dshxspinner;//定时回报下拉列表Spinner
    private ArrayAdapter<SpinnerItem> dshxAdapter;//定时回报下拉列表的Adapter
    private TextView qxdshxTV;//取消定时回报
    private TextView sms_opertion_kz_zxcms1,sms_opertion_kz_zxcms2;//自行车息鸣1和自行车息鸣2

    /**
     * Obtained once in initdata and reused by every send; all commands go to tel with no sent or
     * delivery PendingIntents, so the screen never learns whether a message left the phone.
     */
    private SmsManager smsManager;

    /**
     * Each command has its own flag so one command's cooldown does not block the others; a flag is
     * cleared right after sending and set back only by the matching Handler message.
     */
    private boolean xmmsCanSend=true;//息睡眠栏目短信指令能否发
    private boolean sjxmCanSend=true;//时间息鸣指令能否发
    private boolean zdxmCanSend=true;//震动息鸣栏目短信指令能否发
    private boolean sdzdxmmsCanSend=true;//深度震动息鸣短信指令能否发
    /**
     * Only toggles the visibility of the report-interval panel; it takes no part in sending.
     */
    private boolean dshxStatus=false;//定时回报按钮的箭头状态，false向左；true向下
    private boolean dshxCanSend=true;//定时回报是否可发
    private List<SpinnerItem> dshxList=new ArrayList<>();//定时回报下拉列表数据
    private boolean qxdshxCanSend=true;//取消定时回报
    private boolean zxcms1CanSend=true;//自行车息鸣1
    private boolean zxcms2CanSend=true;//自行车息鸣2

    /**
     * model drives which rows initview hides, and tel is the destination of every SMS sent from
     * this screen.
     */
    private String model,tel;
    /**
     * Also used as the primary key of the GpsState2 row, so the two tables are expected to share
     * ids.
     */
    private long id;//GpsInfo表的id
    private String lat,lng;
    /**
     * Kept for the whole lifetime of the screen because each command re-reads the password from it
     * when it is built.
     */
    private GpsInfo gpsInfo;


    /*
      获取传递过来的值
     */
    private void initdata() {
        //获取传递过来的值
        id=(int)getIntent().getLongExtra("id",1);
        // Falls back to id 1 when the intent carries no "id" extra.
        Log.i("mc5",id+"idsms");
        gpsInfo=DataSupport.find(GpsInfo.class,id);
        model=gpsInfo.getModel();

        // Card 2's number is chosen only when the flag is exactly "2"; null or any other value
        // selects tel1.
        if(gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")){
            tel=gpsInfo.getTel2();
        }else{
            tel=gpsInfo.getTel1();
        }


        // A null or empty number closes this screen, so no sendTextMessage call below is made
        // without a destination.
        if(tel==null||tel.equals("")){
            Toast.makeText(SmsSmodeActivity.this, getResources().getString(R.string.sms_no_tel), Toast.LENGTH_LONG).show();
            finish();
        }
        // Runs even on the path that just called finish(), because finish() does not return early
        // from this method.
        smsManager=SmsManager.getDefault();

        //定时回报spinner下拉列表数据
        dshxList.add(new SpinnerItem("1","m"));
        // Three interval units offered by the spinner; their order sets the spinner's default, the
        // first one.
        dshxList.add(new SpinnerItem("2","h"));
        dshxList.add(new SpinnerItem("3","d"));

    }

    private void initview() {
        topleftBTN= (ImageButton) findViewById(R.id.smssmode_back_button);
        xmmsTV= (TextView) findViewById(R.id.xmms_dialog_xmmstv);
        xmmscheck= (CheckBox) findViewById(R.id.xmms_dialog_xmmscheck);
        sjxmtv= (TextView) findViewById(R.id.xmms_dialog_sjxmtv);
        zdxmtv= (TextView) findViewById(R.id.xmms_dialog_zdxmtv);
        sdzdxmmstv= (TextView) findViewById(R.id.xmms_dialog_sdzdxmmstv);

        dshxTV= (TextView) findViewById(R.id.sms_opertion_kz_dshxtv);
        dshxIV=(ImageView)findViewById(R.id.sms_opertion_kz_dshxiv);
        dshxLayout= (RelativeLayout) findViewById(R.id.dshxlayout);
        dshxsj= (TextView) findViewById(R.id.dshxsj);
        dshxET= (EditText) findViewById(R.id.dshxedit1);
        dshxsend= (ImageButton) findViewById(R.id.Sms_opertion_kz_dshx_send);
        dshxspinner= (Spinner) findViewById(R.id.dshxspinner);

        // The adapter shows the SpinnerItems through their toString, and the send handler later
        // reads getValue from the selected item.
        dshxAdapter =new ArrayAdapter<>(SmsSmodeActivity.this, R.layout.spinner_item2, dshxList);
        dshxspinner.setAdapter(dshxAdapter);

        qxdshxTV= (TextView) findViewById(R.id.sms_opertion_kz_qxdshxtv);

        sms_opertion_kz_zxcms1= (TextView) findViewById(R.id.sms_opertion_kz_zxcms1);
        sms_opertion_kz_zxcms2= (TextView) findViewById(R.id.sms_opertion_kz_zxcms2);

        /*
            按型号屏蔽栏目:
            1、102 104 302 303A/B/CD/FG/HI 304 304AB 306的时候屏蔽
            自行车息鸣1，自行车息鸣2
            2、305的时候屏蔽 息睡眠，时间息鸣，深度震动息鸣，震动息鸣改为普通模式
            3、103AB 103AB+ 301 105 106 107的时候屏蔽 时间息鸣，震动息鸣，深度震动息鸣，
            定时回报，取消定时回报，自行车息鸣1，自行车息鸣2
        */
        if(model.equals("102")|model.equals("104")|model.equals("302")|model.equals("303A")|model.equals("303B")
                |model.equals("303CD")|model.equals("304")|model.equals("304AB")|modelEquals303FG()|model.equals("306")
               ){
            // getParent is cast to RelativeLayout because each option label sits inside its own
            // row layout; hiding the parent hides the whole row, not just the text.
            RelativeLayout zxcms1=(RelativeLayout)sms_opertion_kz_zxcms1.getParent();
            zxcms1.setVisibility(View.GONE);
            RelativeLayout zxcms2=(RelativeLayout)sms_opertion_kz_zxcms2.getParent();
            zxcms2.setVisibility(View.GONE);
        }

        // Model 305 keeps the shock row but relabels it, so tapping it still sends the " shock"
        // command under the new label.
        if(model.equals("305")){
            RelativeLayout xmms=(RelativeLayout)xmmsTV.getParent();
            xmms.setVisibility(View.GONE);
            RelativeLayout sjxm=(RelativeLayout)sjxmtv.getParent();
            sjxm.setVisibility(View.GONE);
            zdxmtv.setText("Ordinary mode");
            RelativeLayout sdzdxm=(RelativeLayout)sdzdxmmstv.getParent();
            sdzdxm.setVisibility(View.GONE);
        }

        // Models outside all three lists keep every row visible, and a model listed in more than
        // one group has the union of the rows hidden.
        if(model.equals("103AB")|model.equals("103AB+")|model.equals("301")|model.equals("105")
                |model.equals("106")|model.equals("107")){
            RelativeLayout sjxm=(RelativeLayout)sjxmtv.getParent();
            sjxm.setVisibility(View.GONE);
            RelativeLayout zdxm=(RelativeLayout)zdxmtv.getParent();
            zdxm.setVisibility(View.GONE);
            RelativeLayout sdzdxm=(RelativeLayout)sdzdxmmstv.getParent();
            sdzdxm.setVisibility(View.GONE);
            RelativeLayout dshx=(RelativeLayout)dshxTV.getParent();
            dshx.setVisibility(View.GONE);
            RelativeLayout qxdsnx=(RelativeLayout)qxdshxTV.getParent();
            qxdsnx.setVisibility(View.GONE);
            RelativeLayout zxcms1=(RelativeLayout)sms_opertion_kz_zxcms1.getParent();
            zxcms1.setVisibility(View.GONE);
            RelativeLayout zxcms2=(RelativeLayout)sms_opertion_kz_zxcms2.getParent();
            zxcms2.setVisibility(View.GONE);
        }

        // Assumes a GpsState2 row exists with the same id; the box is checked only when the stored
        // value is exactly "1", while null or any other value leaves it unchecked.
        GpsState2 gpsState2 = DataSupport.find(GpsState2.class, id);
        if (gpsState2.getXmms() != null && gpsState2.getXmms().equals("1")) {
            // Set before initevent attaches the listener, so restoring the saved state here does
            // not send a sleep SMS.
            xmmscheck.setChecked(true);
        }else{
            xmmscheck.setChecked(false);
        }

    }

    private boolean modelEquals303FG() {
        // One helper for both the 303FG and 303HI variants, both of which belong to the first
        // hiding group in initview.
        return model.equals("303FG")||model.equals("303HI");
    }


    private void initevent() {
        topleftBTN.setOnClickListener(this);
        // The sleep option is a checkbox rather than a click, so its listener reacts to both on
        // and off changes.
        xmmscheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
        sjxmtv.setOnClickListener(this);
        zdxmtv.setOnClickListener(this);
        sdzdxmmstv.setOnClickListener(this);
        dshxTV.setOnClickListener(this);
        dshxsend.setOnClickListener(this);
        qxdshxTV.setOnClickListener(this);
        sms_opertion_kz_zxcms1.setOnClickListener(this);
        sms_opertion_kz_zxcms2.setOnClickListener(this);

    }

    /*
       CheckBox的多点监听器----息睡眠栏目
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // With password "1234", checking the box sends "sleep1234 on" and unchecking it sends
            // "sleep1234 off"; the new state is stored as "1" or "0" before the message goes out.
            if(xmmsCanSend) {
                String isXimian;
                GpsState2 gpsState2=new GpsState2();
                if (isChecked) {
                    gpsState2.setXmms("1");
                    isXimian= "sleep" + gpsInfo.getPassWord() + " on";
                } else {
                    gpsState2.setXmms("0");
                    isXimian= "sleep" + gpsInfo.getPassWord() + " off";
                }
                // update(id) writes only the xmms field set on this fresh object into the
                // GpsState2 row with that id, which initview reads back on the next visit.
                gpsState2.update(id);
                Log.i("mc3",isXimian);
                smsManager.sendTextMessage(tel, null, isXimian, null, null);
                Log.i("mc8","tel:"+tel);
                Toast.makeText(SmsSmodeActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                xmmsTV.setTextColor(Color.parseColor("#808080"));
                // Making the box unclickable keeps the user from toggling it during the 20 second
                // wait; message 0 makes it clickable again.
                xmmscheck.setClickable(false);
                xmmsCanSend = false;
                new Thread(xmmsRunnable).start();
            }else{
                Toast.makeText(SmsSmodeActivity.this,getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smssmode);
        // Registers this screen with the shared collector; onDestroy removes it again so the two
        // calls stay paired.
        ActivityCollector.addActivity(this);

        // Order matters: initdata loads model, id and tel that initview reads, and initview
        // restores the checkbox before initevent registers the listener that would react to it.
        initdata();
        initview();
        initevent();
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
        //返回按钮
        if(v.equals(topleftBTN)){
            finish();
        }else if(v.equals(sjxmtv)){
            if(sjxmCanSend){
                String ximin;
                // Same pattern as the other sleep commands: keyword, password with no separator,
                // then a space and the mode word, for example "sleep1234 time".
                ximin=  "sleep" + gpsInfo.getPassWord() + " time";
                Log.i("mc3",ximin);
                smsManager.sendTextMessage(tel, null, ximin, null, null);
                Toast.makeText(SmsSmodeActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                sjxmtv.setTextColor(Color.parseColor("#808080"));
                sjxmCanSend=false;
                new Thread(sjxmRunnable).start();
            }else{
                Toast.makeText(SmsSmodeActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
        }else if(v.equals(zdxmtv)){
            if(zdxmCanSend){
                String ximin=  "sleep" + gpsInfo.getPassWord() + " shock";
                Log.i("mc3",ximin);
                smsManager.sendTextMessage(tel, null, ximin, null, null);
                Toast.makeText(SmsSmodeActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                zdxmtv.setTextColor(Color.parseColor("#808080"));
                zdxmCanSend=false;
                new Thread(zdxmRunnable).start();
            }else{
                Toast.makeText(SmsSmodeActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
        }else if(v.equals(sdzdxmmstv)){
            if(sdzdxmmsCanSend){
                String ximin=  "sleep" + gpsInfo.getPassWord() + " deepshock";
                Log.i("mc3",ximin);
                smsManager.sendTextMessage(tel, null, ximin, null, null);
                Toast.makeText(SmsSmodeActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                sdzdxmmstv.setTextColor(Color.parseColor("#808080"));
                sdzdxmmsCanSend=false;
                new Thread(sdzdxmmsRunnable).start();
            }else{
                Toast.makeText(SmsSmodeActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
        }else if(v.equals(dshxTV)){
            // Tapping the row label only opens or closes the input panel; the interval command is
            // sent from the separate send button.
            if(dshxStatus){//若当前开关为打开状态，则做下列事
                dshxStatus=false;
                dshxIV.setImageResource(R.drawable.base_icon_arrow_left);//将箭头由向下变为向左
                dshxLayout.setVisibility(View.GONE);//箭头向左，布局布局状态为GONE
            }else{//若当前开关为关闭状态，则做下列事
                dshxStatus=true;
                dshxIV.setImageResource(R.drawable.base_icon_arrow_down);
                dshxLayout.setVisibility(View.VISIBLE);
            }
        }else if(v.equals(dshxsend)){
            if(dshxCanSend){
                String et,sp,ximin;
                et=dshxET.getText().toString();
                Log.i("mc8",et+"speed");
                // The unit comes from the SpinnerItem's value, and the typed number is appended to
                // the command without any check, so an empty field sends only the unit after the
                // space.
                sp=((SpinnerItem)dshxspinner.getSelectedItem()).getValue();//获得Spinner当前选中项
                // With password "1234", the text "30" and a selected value V, the message becomes
                // "schedule1234 30V".
                ximin = "schedule" + gpsInfo.getPassWord() + " " + et+ sp;
                Log.i("mc8",ximin);
                smsManager.sendTextMessage(tel, null, ximin, null, null);
                Toast.makeText(SmsSmodeActivity.this,getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                dshxsj.setTextColor(Color.parseColor("#808080"));
                // Disabling the edit box as well as greying the label freezes the input until
                // message 4 re-enables it.
                dshxET.setEnabled(false);
                dshxCanSend=false;
                new Thread(dshxRunnable).start();
            }else{
                Toast.makeText(SmsSmodeActivity.this,getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
        }else if(v.equals(qxdshxTV)){
            if(qxdshxCanSend){
                // The cancel command has no space or argument: just the keyword followed directly
                // by the password.
                String ximin=  "noschedule" + gpsInfo.getPassWord();
                Log.i("mc3",ximin);
                smsManager.sendTextMessage(tel, null, ximin, null, null);
                Toast.makeText(SmsSmodeActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                qxdshxTV.setTextColor(Color.parseColor("#808080"));
                qxdshxCanSend=false;
                new Thread(qxdshxRunnable).start();
            }else{
                Toast.makeText(SmsSmodeActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
        }else if(v.equals(sms_opertion_kz_zxcms1)){
            if(zxcms1CanSend){
                // The two bicycle modes differ only in the trailing word, "bicycle1" or
                // "bicycle2", and each has its own cooldown flag.
                String ximin=  "sleep" + gpsInfo.getPassWord() + " bicycle1";
                Log.i("mc3",ximin);
                smsManager.sendTextMessage(tel, null, ximin, null, null);
                Toast.makeText(SmsSmodeActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                sms_opertion_kz_zxcms1.setTextColor(Color.parseColor("#808080"));
                zxcms1CanSend=false;
                new Thread(zxcms1Runnable).start();
            }else{
                Toast.makeText(SmsSmodeActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
        }else if(v.equals(sms_opertion_kz_zxcms2)){
            if(zxcms2CanSend){
                String ximin=  "sleep" + gpsInfo.getPassWord() + " bicycle2";
                Log.i("mc3",ximin);
                smsManager.sendTextMessage(tel, null, ximin, null, null);
                Toast.makeText(SmsSmodeActivity.this, getResources().getString(R.string.sms_position_issend), Toast.LENGTH_LONG).show();
                sms_opertion_kz_zxcms2.setTextColor(Color.parseColor("#808080"));
                zxcms2CanSend=false;
                new Thread(zxcms2Runnable).start();
            }else{
                Toast.makeText(SmsSmodeActivity.this, getResources().getString(R.string.sms_position_tofast), Toast.LENGTH_LONG).show();
            }
        }

    }

    //等待结束后恢复各栏目可发送状态
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message codes map one-to-one to commands: 0 sleep checkbox, 1 time, 2 shock, 3 deep
            // shock, 4 interval, 5 cancel interval, 6 bicycle 1, 7 bicycle 2; any other code is
            // ignored.
            switch (msg.what){
                case 0://息睡眠
                    xmmsTV.setTextColor(Color.parseColor("#ffffff"));
                    xmmscheck.setClickable(true);
                    xmmsCanSend=true;
                    break;
                case 1://时间息鸣
                    sjxmtv.setTextColor(Color.parseColor("#ffffff"));
                    sjxmCanSend=true;
                    break;
                case 2://震动息鸣
                    zdxmtv.setTextColor(Color.parseColor("#ffffff"));
                    zdxmCanSend=true;
                    break;
                case 3://深度震动息鸣
                    sdzdxmmstv.setTextColor(Color.parseColor("#ffffff"));
                    sdzdxmmsCanSend=true;
                    break;
                case 4://定时回报
                    dshxsj.setTextColor(Color.parseColor("#ffffff"));
                    // Restores both the label colour and the edit box that the send branch
                    // disabled.
                    dshxET.setEnabled(true);
                    dshxCanSend=true;
                    break;
                case 5://取消定时回报
                    qxdshxTV.setTextColor(Color.parseColor("#ffffff"));
                    qxdshxCanSend=true;
                    break;
                case 6://自行车息鸣1
                    zxcms1CanSend =true;
                    sms_opertion_kz_zxcms1.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 7://自行车息鸣2
                    zxcms2CanSend=true;
                    sms_opertion_kz_zxcms2.setTextColor(Color.parseColor("#ffffff"));
                    break;
            }
        }
    };

    /**
     * Worker threads only sleep and post; they never touch views, which the Handler updates
     * instead.
     */
    Runnable xmmsRunnable=new Runnable() {
        @Override
        public void run() {
            //请求开启息睡眠，设定时间后息睡眠按钮应重新可点击
            try {
                // 20000 ms is the cooldown, a 20 second window during which a second tap only
                // shows the "too fast" toast.
                Thread.sleep(20000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Posted even if the sleep is interrupted, so the row is always re-enabled, just
            // sooner.
            handler.sendEmptyMessage(0);
        }
    };

    Runnable sjxmRunnable=new Runnable() {
        @Override
        public void run() {
            //设定时间后时间息鸣按钮应重新可点击
            try {
                Thread.sleep(20000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Code 1 re-enables the time row.
            handler.sendEmptyMessage(1);
        }
    };

    Runnable zdxmRunnable=new Runnable() {
        @Override
        public void run() {
            //设定时间后震动息鸣按钮应重新可点击
            try {
                Thread.sleep(20000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Code 2 re-enables the shock row.
            handler.sendEmptyMessage(2);
        }
    };

    Runnable sdzdxmmsRunnable=new Runnable() {
        @Override
        public void run() {
            //设定时间后深度震动息鸣按钮应重新可点击
            try {
                Thread.sleep(20000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Code 3 re-enables the deep shock row.
            handler.sendEmptyMessage(3);
        }
    };

    Runnable dshxRunnable=new Runnable() {
        @Override
        public void run() {
            //设定时间后定时回报发送按钮应重新可点击
            try {
                Thread.sleep(20000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Code 4 re-enables the interval send, including the edit box.
            handler.sendEmptyMessage(4);
        }
    };

    Runnable qxdshxRunnable=new Runnable() {
        @Override
        public void run() {
            //设定时间后取消定时回报按钮应重新可点击
            try {
                Thread.sleep(20000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Code 5 re-enables the cancel-interval row.
            handler.sendEmptyMessage(5);
        }
    };

    Runnable zxcms1Runnable=new Runnable() {
        @Override
        public void run() {
            //设定时间后自行车息鸣1按钮应重新可点击
            try {
                Thread.sleep(20000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Code 6 re-enables bicycle 1.
            handler.sendEmptyMessage(6);
        }
    };

    Runnable zxcms2Runnable=new Runnable() {
        @Override
        public void run() {
            //设定时间后自行车息鸣2按钮应重新可点击
            try {
                Thread.sleep(20000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Code 7 re-enables bicycle 2; keep these codes in step with the Handler's switch when
            // adding a command.
            handler.sendEmptyMessage(7);
        }
    };

}
