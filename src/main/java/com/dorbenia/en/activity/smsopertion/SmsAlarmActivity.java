/*
 * Configures a tracking device's alarms by building text-message commands and sending them with
 * SmsManager to the device's phone number. `initdata` loads the device record, picks the
 * destination number and fills the temperature unit list. `initview` binds the views, hides the
 * rows the device model does not offer and restores checkbox states from the stored GpsState.
 * `initevent` runs last to attach listeners, so the restored check states never send a message.
 * Each send path checks its own CanSend flag, greys its label and starts a thread that sleeps 20
 * seconds, then posts a numbered message; the handler uses that number to re-enable the controls.
 * Some commands also write GpsState4 and broadcast "add" or "cancle", and a few rows open
 * DzzlActivity, YwbjActivity or ZdcgqDialog instead of sending anything.
 */
package com.dorbenia.en.activity.smsopertion;

import android.app.Activity;
import android.content.Intent;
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
import com.dorbenia.en.activity.kz.DzzlActivity;
import com.dorbenia.en.activity.kz.YwbjActivity;
import com.dorbenia.en.custom.ZdcgqDialog;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GpsState;
import com.dorbenia.en.db.GpsState4;
import com.dorbenia.en.util.ActivityCollector;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.vo.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The activity is the click listener for every plain view and button. The six checkboxes go
 * through mOnCheckedChangeListener instead, because they report a checked state rather than a
 * click.
 */
public class SmsAlarmActivity extends Activity implements
        View.OnClickListener {
    /**
     * Tracks whether the bjdxcs panel is expanded. onClick flips it and shows or hides
     * bjdxcslayout together with the matching arrow icon.
     */
    private boolean bjdxcsStatus = false;
    private TextView bjdxcsTV, tzsosTV, szdzzlTV, qxdzzlTV, szqyTV, scqyTV, cmmqyfwTV, ywbjTV, csbjTV, ylbjTV, wdbjTV, sms_opertion_bf_qxywbjtv;
    private TextView bjdxcs, sgbjTV, qxcsbjTV, zdbjTV, ddbjTV, wdddbjTV, dqyglTV, wdbjwd, wdbjd, qxwdbjtv, mqbjTV;
    private ImageView bjdxcsIV, szqyIV, scqyIV, cmmqyfwIV, ywbjIV, csbjIV, wdbjIV;
    /**
     * Text inputs whose contents are read when their send button is pressed. Most are left-padded
     * with zeros and placed in the command. Each is disabled while its command's cooldown runs and
     * re-enabled by the handler.
     */
    private EditText bjdxcsET, szqyET, scqyET, cmmqyfwET, cmmqyfwET2, ywbjjlET, csbjsdET, wdbjET1, wdbjET2;
    /**
     * Labels greyed during a cooldown. szqyxzfw and cmmqyfwxzfw are click targets instead: they
     * open YwbjActivity once a position is known.
     */
    private TextView szqymc, szqyxzfw, scqymc, cmmqyfwxzfw, ywbjjl, csbjsd, zdcgqlmdTV;
    private RelativeLayout bjdxcslayout, szqyLayout, scqyLayout, cmmqyfwLayout, ywbjLayout, csbjLayout, wdbjLayout;
    private ImageButton bjdxcssend, scqysend, ywbjsend, csbjsend, wdbjsend;
    /**
     * Obtained once in initdata and shared by every send path. Each command goes out as one
     * sendTextMessage call to tel.
     */
    private SmsManager smsManager;
    private CheckBox ddbjcheck, wdddbjcheck, mqbjcheck, sgbjcheck, dqyglcheck, zdbjcheck;
    private Spinner wdbjeditspinner;
    private ArrayAdapter<SpinnerItem> wdbjAdapter;
    /**
     * Filled with two SpinnerItem entries in initdata before initview wraps it in wdbjAdapter, so
     * the temperature unit spinner already has items when first shown.
     */
    private List<SpinnerItem> wdbjList = new ArrayList<SpinnerItem>();
    /**
     * Device record loaded by id. It supplies the model, both phone numbers and the password that
     * follows the keyword in every command except the "help me" text.
     */
    private GpsInfo gpsInfo;
    /**
     * Holds the stockade point and move alarm circle. It is null when no row exists yet; the
     * qxdzzl, ywbj and qxywbj paths then create and save one, and later clicks update it instead.
     */
    private GpsState4 gpsState4;
    private ImageButton topleftBTN;
    /**
     * Key for every DataSupport lookup and for the GpsState rows written here. It is passed on as
     * the "id" extra to the screens and dialog opened from this one.
     */
    private long id;
    /**
     * Model string from gpsInfo. initview compares it with fixed model names to decide which alarm
     * rows to hide.
     */
    private String model;
    /**
     * Destination number: tel2 or tel1 depending on the card flag read in initdata.
     */
    private String tel;


    /**
     * Every CanSend flag starts true and is set false when its command is sent; only the handler
     * sets it true again, 20 seconds later. Status flags record which collapsible panels are open.
     * Click listeners and the handler all run on the main thread, so these fields are read and
     * written from one thread only.
     */
    private boolean bjdxcsCanSend = true, ddbjCanSend = true, wdddbjCanSend = true, mqbjCanSend = true, tzsosCanSend = true, qxdzzlCanSend = true,
            szqyStatus = false, scqyStatus = false, scqyCanSend = true, cmmqyfwStatus = false, dqyglCanSend = true,
            ywbjStatus = false,  ywbjCanSend = true, qxywbjCanSend = true, csbjStatus = false, csbjCanSend = true, ylbjCanSend = true,
            wdbjStatus = false, wdbjCanSend = true, sgbjCanSend = true, zdbjCanSend = true, qxcsbjCanSend = true, qxwdbjCanSend = true;

    /**
     * Serves all six checkboxes. It compares buttonView against each field to pick a keyword and
     * sends "<keyword><password> on" or "... off"; zdbj uses "shock" or "noshock" with no suffix.
     * It records the new state as "1" or "0". For example, with password pw, checking ddbjcheck
     * sends "lowbatterypw on" and sets ischeckddbj to "1".
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String command;
            // Runs before the cooldown check, so the box stays untouchable until the handler case
            // for that checkbox makes it clickable again after the 20 second wait.
            buttonView.setClickable(false);
            // A new object rather than the stored row: besides the id, it carries only the one
            // flag set in the branch that matches.
            GpsState gpsState = new GpsState();
            gpsState.setId(id);
            if (buttonView.equals(ddbjcheck)) {
                if (ddbjCanSend) {
                    if(isChecked) {
                        command = "lowbattery" + gpsInfo.getPassWord() + " on";
                        gpsState.setIscheckddbj("1");
                    }else {
                        command = "lowbattery" + gpsInfo.getPassWord() + " off";
                        gpsState.setIscheckddbj("0");
                    }
                    // No sent or delivery intents are passed, so no result comes back. The toast
                    // that follows only confirms the message was handed to SmsManager.
                    smsManager.sendTextMessage(tel, null, command, null, null);
                    Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                            Toast.LENGTH_LONG).show();
                    // Grey marks the row as cooling down; handler case 1 turns it white again and
                    // restores clickability.
                    ddbjTV.setTextColor(Color.parseColor("#808080"));
                    ddbjCanSend = false;
                    // Runs ddbjRunnable on a new thread, which posts message 1 after sleeping 20
                    // seconds.
                    new Thread(ddbjRunnable).start();
                } else {
                    // Reached during a cooldown. The checkbox has already changed state, but no
                    // message is sent and no flag is assigned to gpsState.
                    Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                            Toast.LENGTH_LONG).show();
                }
            } else if (buttonView.equals(wdddbjcheck)) {
                if (wdddbjCanSend) {
                    getResources().getString(R.string.sms_wdddbj);
                    if(isChecked) {
                        // Same pattern as the low battery branch, using the "extpower" keyword;
                        // its cooldown ends with message 2.
                        command = "extpower" + gpsInfo.getPassWord() + " on";
                        gpsState.setIscheckwdddbj("1");
                    } else {
                        command = "extpower" + gpsInfo.getPassWord() + " off";
                        gpsState.setIscheckwdddbj("0");
                    }
                    smsManager.sendTextMessage(tel, null, command, null, null);
                    Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                            Toast.LENGTH_LONG).show();
                    wdddbjTV.setTextColor(Color.parseColor("#808080"));
                    wdddbjCanSend = false;
                    new Thread(wdddbjRunnable).start();
                } else {
                    Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                            Toast.LENGTH_LONG).show();
                }
            } else if (buttonView.equals(mqbjcheck)) {
                if (mqbjCanSend) {
                    if(isChecked) {
                        // Uses the "gpssignal" keyword; its cooldown ends with message 3.
                        command = "gpssignal" + gpsInfo.getPassWord() + " on";
                        gpsState.setIscheckmqbj("1");
                    }else {
                        command = "gpssignal" + gpsInfo.getPassWord() + " off";
                        gpsState.setIscheckmqbj("0");
                    }
                    smsManager.sendTextMessage(tel, null, command, null, null);
                    Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                            Toast.LENGTH_LONG).show();
                    mqbjTV.setTextColor(Color.parseColor("#808080"));
                    mqbjCanSend = false;
                    new Thread(mqbjRunnable).start();
                } else {
                    Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                            Toast.LENGTH_LONG).show();
                }
            } else if (buttonView.equals(dqyglcheck)) {
                if (dqyglCanSend) {
                    if(isChecked) {
                        // Uses the "area" keyword; dqyglRunnable posts message 7 to end the
                        // cooldown.
                        command = "area" + gpsInfo.getPassWord() + " on";
                        gpsState.setIscheckdqygl("1");
                    }else {
                        command = "area" + gpsInfo.getPassWord() + " off";
                        gpsState.setIscheckdqygl("0");
                    }
                    smsManager.sendTextMessage(tel, null, command, null, null);
                    Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                            Toast.LENGTH_LONG).show();
                    dqyglTV.setTextColor(Color.parseColor("#808080"));
                    dqyglCanSend = false;
                    new Thread(dqyglRunnable).start();
                } else {
                    Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                            Toast.LENGTH_LONG).show();
                }
            } else if (buttonView.equals(sgbjcheck)) {
                if (sgbjCanSend) {
                    if(isChecked) {
                        // Uses the "accident" keyword; sgbjRunnable posts message 13 to end the
                        // cooldown.
                        command = "accident" + gpsInfo.getPassWord() + " on";
                        gpsState.setIschecksgbj("1");
                    }else {
                        command = "accident" + gpsInfo.getPassWord() + " off";
                        gpsState.setIschecksgbj("0");
                    }
                    smsManager.sendTextMessage(tel, null, command, null, null);
                    Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                            Toast.LENGTH_LONG).show();
                    sgbjTV.setTextColor(Color.parseColor("#808080"));
                    sgbjCanSend = false;
                    new Thread(sgbjRunnable).start();
                } else {
                    Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                            Toast.LENGTH_LONG).show();
                }
            }else if (buttonView.equals(zdbjcheck)) {
                if(zdbjCanSend) {
                    if(isChecked) {
                        // The only checkbox whose on and off forms are two keywords, "shock" and
                        // "noshock", each followed directly by the password with no on/off suffix.
                        // Message 14 ends its cooldown.
                        command = "shock" + gpsInfo.getPassWord();
                        gpsState.setIscheckzdbj("1");
                    }else {
                        command = "noshock" + gpsInfo.getPassWord();
                        gpsState.setIscheckzdbj("0");
                    }
                    smsManager.sendTextMessage(tel, null, command, null, null);
                    Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                            Toast.LENGTH_LONG).show();
                    zdbjTV.setTextColor(Color.parseColor("#808080"));
                    zdbjCanSend = false;
                    new Thread(zdbjRunnable).start();
                } else {
                    Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                            Toast.LENGTH_LONG).show();
                }
            }
            // Runs after whichever branch matched, including the too-fast path. It writes the
            // object built above to the stored GpsState row with this id.
            gpsState.update(id);
        }
    };
    // Re-enables a command's controls once its 20 second wait is over
    Handler handler = new Handler() {
        // The handler is created with no Looper argument while the activity is being constructed
        // on the main thread. handleMessage therefore runs on the main thread and may touch views.
        @Override
        public void handleMessage(Message msg) {
            // Message numbers: 0 bjdxcs, 1 ddbj, 2 wdddbj, 3 mqbj, 4 tzsos, 5 qxdzzl, 6 scqy, 7
            // dqygl, 8 ywbj, 9 qxywbj, 10 csbj, 11 ylbj, 12 wdbj, 13 sgbj, 14 zdbj, 15 qxcsbj, 16
            // qxwdbj. Each case must use the number its runnable sends, or the wrong row gets
            // re-enabled.
            switch (msg.what) {
                case 0:
                    // Cases for text-entry commands also re-enable the EditText that was disabled
                    // when the command was sent, so a new value can be typed.
                    bjdxcs.setTextColor(Color.parseColor("#ffffff"));
                    bjdxcsET.setEnabled(true);
                    bjdxcsCanSend = true;
                    break;
                case 1:
                    ddbjCanSend = true;
                    ddbjTV.setTextColor(Color.parseColor("#ffffff"));
                    // Checkbox cases restore the clickability that the checked-change listener
                    // removed before sending.
                    ddbjcheck.setClickable(true);
                    break;
                case 2:
                    wdddbjCanSend = true;
                    wdddbjTV.setTextColor(Color.parseColor("#ffffff"));
                    wdddbjcheck.setClickable(true);
                    break;
                case 3:
                    mqbjCanSend = true;
                    mqbjTV.setTextColor(Color.parseColor("#ffffff"));
                    mqbjcheck.setClickable(true);
                    break;
                case 4:
                    tzsosTV.setTextColor(Color.parseColor("#ffffff"));
                    tzsosCanSend = true;
                    break;
                case 5:
                    qxdzzlCanSend = true;
                    qxdzzlTV.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 6:
                    scqymc.setTextColor(Color.parseColor("#ffffff"));
                    scqyET.setEnabled(true);
                    scqyCanSend = true;
                    break;
                case 7:
                    dqyglCanSend = true;
                    dqyglTV.setTextColor(Color.parseColor("#ffffff"));
                    dqyglcheck.setClickable(true);
                    break;
                case 8:
                    ywbjjl.setTextColor(Color.parseColor("#ffffff"));
                    ywbjjlET.setEnabled(true);
                    ywbjCanSend = true;
                    break;
                case 9:
                    sms_opertion_bf_qxywbjtv.setTextColor(Color.parseColor("#ffffff"));
                    qxywbjCanSend = true;
                    break;
                case 10:
                    csbjsd.setTextColor(Color.parseColor("#ffffff"));
                    csbjsdET.setEnabled(true);
                    csbjCanSend = true;
                    break;
                case 11:
                    ylbjCanSend = true;
                    ylbjTV.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 12:
                    // Both temperature labels and both threshold inputs were disabled together at
                    // send, so they are restored together.
                    wdbjwd.setTextColor(Color.parseColor("#ffffff"));
                    wdbjd.setTextColor(Color.parseColor("#ffffff"));
                    wdbjET1.setEnabled(true);
                    wdbjET2.setEnabled(true);
                    wdbjCanSend = true;
                    break;
                case 13:
                    sgbjCanSend = true;
                    sgbjTV.setTextColor(Color.parseColor("#ffffff"));
                    sgbjcheck.setClickable(true);
                    break;
                case 14:
                    zdbjCanSend = true;
                    zdbjTV.setTextColor(Color.parseColor("#ffffff"));
                    zdbjcheck.setClickable(true);
                    break;
                case 15:
                    qxcsbjTV.setTextColor(Color.parseColor("#ffffff"));
                    qxcsbjCanSend = true;
                    break;
                case 16:
                    qxwdbjtv.setTextColor(Color.parseColor("#ffffff"));
                    qxwdbjCanSend = true;
                    break;
                // Any other number is ignored.
                default:
                    break;
            }
        }
    };
    /**
     * Each runnable below is started on its own new Thread. It sleeps 20000 ms (20 seconds) and
     * then posts its number to the handler. An interrupt only cuts the wait short; the message is
     * still sent.
     */
    Runnable qxwdbjRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(16);
        }
    };
    /**
     * Ends the bjdxcs cooldown by posting message 0.
     */
    Runnable bjdxcsRunnable = new Runnable() {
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
     * Ends the low battery checkbox cooldown with message 1.
     */
    Runnable ddbjRunnable = new Runnable() {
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
     * Ends the wdddbj checkbox cooldown with message 2.
     */
    Runnable wdddbjRunnable = new Runnable() {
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
     * Ends the gpssignal checkbox cooldown with message 3.
     */
    Runnable mqbjRunnable = new Runnable() {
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
     * Ends the "help me" cooldown with message 4.
     */
    Runnable tzsosRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(4);
        }
    };
    /**
     * Ends the nostockade cooldown with message 5.
     */
    Runnable qxdzzlRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(5);
        }
    };
    /**
     * Ends the noarea cooldown with message 6, which also re-enables scqyET.
     */
    Runnable scqyRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(6);
        }
    };
    /**
     * Ends the area checkbox cooldown with message 7.
     */
    Runnable dqyglRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(7);
        }
    };
    /**
     * Ends the move cooldown with message 8, which re-enables the distance input.
     */
    Runnable ywbjRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(8);
        }
    };
    /**
     * Ends the nomove cooldown with message 9.
     */
    Runnable qxywbjRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(9);
        }
    };
    /**
     * Ends the speed cooldown with message 10.
     */
    Runnable csbjRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(10);
        }
    };
    /**
     * Ends the Nooil cooldown with message 11.
     */
    Runnable ylbjRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(11);
        }
    };
    /**
     * Ends the temperature cooldown with message 12, which re-enables both threshold inputs.
     */
    Runnable wdbjRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(12);
        }
    };
    /**
     * Ends the accident checkbox cooldown with message 13.
     */
    Runnable sgbjRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(13);
        }
    };
    /**
     * Ends the shock checkbox cooldown with message 14.
     */
    Runnable zdbjRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(14);
        }
    };
    /**
     * Ends the nospeed cooldown with message 15.
     */
    Runnable qxcsbjRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(15);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_smsalarm);
        // Registered with ActivityCollector here; onDestroy removes it.
        ActivityCollector.addActivity(this);
        // The order matters. initdata must come first because initview reads model and wdbjList.
        // initview must run before initevent, so the setChecked calls that restore stored state
        // happen before any listener is attached and send no SMS.
        initdata();
        initview();
        initevent();
    }

    /**
     * Binds every view, hides the rows the current model lacks, and sets the checkboxes from the
     * stored GpsState, creating that row on the first visit.
     */
    private void initview() {
        topleftBTN = (ImageButton) findViewById(R.id.smsalarm_back_button);
        bjdxcsTV = (TextView) findViewById(R.id.sms_opertion_cx_bjdxcstv);
        bjdxcsIV = (ImageView) findViewById(R.id.sms_opertion_cx_bjdxcsiv);
        bjdxcslayout = (RelativeLayout) findViewById(R.id.bjdxcslayout);
        bjdxcs = (TextView) findViewById(R.id.bjdxcs);
        bjdxcsET = (EditText) findViewById(R.id.bjdxcsedit1);
        bjdxcssend = (ImageButton) findViewById(R.id.Sms_opertion_cx_bjdxcs_send);
        ddbjTV = (TextView) findViewById(R.id.sms_opertion_bf_ddbjtv);
        ddbjcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_ddbjcheck);
        wdddbjTV = (TextView) findViewById(R.id.sms_opertion_bf_wdddbjtv);
        wdddbjcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_wdddbjcheck);
        mqbjTV = (TextView) findViewById(R.id.sms_opertion_bf_mqbjtv);
        mqbjcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_mqbjcheck);
        tzsosTV = (TextView) findViewById(R.id.sms_opertion_sz_tzsostv);
        szdzzlTV = (TextView) findViewById(R.id.sms_opertion_bf_szdzzltv);
        qxdzzlTV = (TextView) findViewById(R.id.sms_opertion_bf_qxdzzltv);
        szqyTV = (TextView) findViewById(R.id.sms_opertion_bf_szqytv);
        szqymc = (TextView) findViewById(R.id.szqymc);
        szqyIV = (ImageView) findViewById(R.id.sms_opertion_bf_szqyiv);
        szqyLayout = (RelativeLayout) findViewById(R.id.szqylayout);
        szqyET = (EditText) findViewById(R.id.szqyedit1);
        szqyxzfw = (TextView) findViewById(R.id.szqyxzfw);
        scqyTV = (TextView) findViewById(R.id.sms_opertion_bf_scqytv);
        scqyIV = (ImageView) findViewById(R.id.sms_opertion_bf_scqyiv);
        scqyLayout = (RelativeLayout) findViewById(R.id.scqylayout);
        scqysend = (ImageButton) findViewById(R.id.Sms_opertion_bf_scqy_send);
        scqyET = (EditText) findViewById(R.id.scqyedit1);
        scqymc = (TextView) findViewById(R.id.scqymc);
        cmmqyfwTV = (TextView) findViewById(R.id.sms_opertion_bf_cmmqyfwtv);
        cmmqyfwIV = (ImageView) findViewById(R.id.sms_opertion_bf_cmmqyfwiv);
        cmmqyfwLayout = (RelativeLayout) findViewById(R.id.cmmqyfwlayout);
        cmmqyfwxzfw = (TextView) findViewById(R.id.cmmqyfwxzfw);
        cmmqyfwET = (EditText) findViewById(R.id.cmmqyfwedit1);
        cmmqyfwET2 = (EditText) findViewById(R.id.cmmqyfwedit2);
        dqyglTV = (TextView) findViewById(R.id.sms_opertion_bf_dqygltv);
        dqyglcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_dqyglcheck);
        ywbjTV = (TextView) findViewById(R.id.sms_opertion_bf_ywbjtv);
        ywbjIV = (ImageView) findViewById(R.id.sms_opertion_bf_ywbjiv);
        ywbjLayout = (RelativeLayout) findViewById(R.id.ywbjlayout);
        ywbjsend = (ImageButton) findViewById(R.id.Sms_opertion_bf_ywbj_send);
        ywbjjlET = (EditText) findViewById(R.id.ywbjedit1);
        ywbjjl = (TextView) findViewById(R.id.ywbjjl);
        sms_opertion_bf_qxywbjtv = (TextView) findViewById(R.id.sms_opertion_bf_qxywbjtv);
        csbjTV = (TextView) findViewById(R.id.sms_opertion_bf_csbjtv);
        csbjsd = (TextView) findViewById(R.id.csbjsd);
        csbjIV = (ImageView) findViewById(R.id.sms_opertion_bf_csbjiv);
        csbjLayout = (RelativeLayout) findViewById(R.id.csbjlayout);
        csbjsend = (ImageButton) findViewById(R.id.Sms_opertion_bf_csbj_send);
        csbjsdET = (EditText) findViewById(R.id.csbjedit1);
        qxcsbjTV = (TextView) findViewById(R.id.sms_opertion_bf_qxcsbjtv);
        ylbjTV = (TextView) findViewById(R.id.sms_opertion_bf_ylbjtv);
        wdbjTV = (TextView) findViewById(R.id.sms_opertion_bf_wdbjtv);
        wdbjwd = (TextView) findViewById(R.id.wdbjwd);
        wdbjd = (TextView) findViewById(R.id.wdbjd);
        wdbjIV = (ImageView) findViewById(R.id.sms_opertion_bf_wdbjiv);
        wdbjLayout = (RelativeLayout) findViewById(R.id.wdbjlayout);
        wdbjsend = (ImageButton) findViewById(R.id.Sms_opertion_bf_wdbj_send);
        wdbjET1 = (EditText) findViewById(R.id.wdbjedit1);
        wdbjET2 = (EditText) findViewById(R.id.wdbjedit2);
        wdbjeditspinner=(Spinner)findViewById(R.id.wdbjeditspinner);
        // The adapter uses the spinner_item2 layout and the list already filled by initdata.
        wdbjAdapter = new ArrayAdapter<SpinnerItem>(this,R.layout.spinner_item2,wdbjList);
        wdbjeditspinner.setAdapter(wdbjAdapter);
        qxwdbjtv = (TextView) findViewById(R.id.qxwdbjtv);
        sgbjTV = (TextView) findViewById(R.id.sms_opertion_bf_sgbjtv);
        sgbjcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_sgbjcheck);
        zdbjcheck = (CheckBox) findViewById(R.id.sms_opertion_bf_zdbjcheck);
        zdbjTV = (TextView) findViewById(R.id.sms_opertion_bf_zdbjtv);
        zdcgqlmdTV = (TextView) findViewById(R.id.sms_opertion_sz_zdcgqlmdtv);
        // A row is hidden by setting the parent of one of its views to GONE. The cast requires
        // that parent to be a RelativeLayout, or a ClassCastException is thrown. More than one
        // block below can match a model, and their effects add up.
        if (model.equals("306")) {
            ((RelativeLayout) wdbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) qxwdbjtv.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) sgbjcheck.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) zdbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) ylbjTV.getParent()).setVisibility(View.GONE);
        }
        if (model.equals("305")) {
            ((RelativeLayout) wdddbjcheck.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) tzsosTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) wdbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) qxwdbjtv.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) sgbjcheck.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) zdbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) ylbjTV.getParent()).setVisibility(View.GONE);
        }
        if (modelEquals303FG()) {
            ((RelativeLayout) wdbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) qxwdbjtv.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) sgbjcheck.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) zdbjTV.getParent()).setVisibility(View.GONE);
        }
        // The single `|` evaluates every equals call, but the boolean result is the same as with
        // `||`.
        if(model.equals("303B")|model.equals("303CD")|model.equals("304")|model.equals("304AB")){
            ((RelativeLayout) tzsosTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) ylbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) wdbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) qxwdbjtv.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) sgbjcheck.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) zdbjTV.getParent()).setVisibility(View.GONE);
        }
        // "302" and "303A" keep the tzsos and zdbj rows here. A separate block further down also
        // hides the zdbj row for "303A".
        if(model.equals("302")|model.equals("303A")){
            ((RelativeLayout) wdddbjcheck.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) ylbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) wdbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) qxwdbjtv.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) sgbjcheck.getParent()).setVisibility(View.GONE);
        }
        // For "301" this also hides the zdcgqlmd row, so ZdcgqDialog cannot be opened from this
        // screen.
        if(model.equals("301")){
            ((RelativeLayout) wdddbjcheck.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) ylbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) wdbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) qxwdbjtv.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) sgbjcheck.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) zdbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) zdcgqlmdTV.getParent()).setVisibility(View.GONE);
        }
        if(model.equals("107")){
            ((RelativeLayout) zdcgqlmdTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) zdbjTV.getParent()).setVisibility(View.GONE);
        }
        if(model.equals("105")|model.equals("106")){
            ((RelativeLayout) zdbjTV.getParent()).setVisibility(View.GONE);
        }

        if(model.equals("102")){
            ((RelativeLayout) wdddbjcheck.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) ylbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) wdbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) qxwdbjtv.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) sgbjcheck.getParent()).setVisibility(View.GONE);
        }
        if(model.equals("104")){
            ((RelativeLayout) ylbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) wdbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) qxwdbjtv.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) sgbjcheck.getParent()).setVisibility(View.GONE);
        }
        // This block reaches the zdbj row through zdbjcheck's parent rather than zdbjTV's.
        if(model.equals("103AB")|model.equals("103AB+")){
            ((RelativeLayout) zdbjcheck.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) wdbjTV.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) qxwdbjtv.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) sgbjcheck.getParent()).setVisibility(View.GONE);
        }

        // Combined with the "302"/"303A" block above, a "303A" ends up without the wdddbj, ylbj,
        // wdbj, qxwdbj, sgbj and zdbj rows.
        if(model.equals("303A")){
            ((RelativeLayout) zdbjTV.getParent()).setVisibility(View.GONE);
        }
        // This must stay after the 303B/303CD/304/304AB block, which hides the tzsos row. Here the
        // row is shown again, so for "303CD" and "304AB" only the ylbj, wdbj, qxwdbj, sgbj and
        // zdbj rows stay hidden.
        if(model.equals("303CD")|model.equals("304AB")){
            ((RelativeLayout) tzsosTV.getParent()).setVisibility(View.VISIBLE);
        }
        // DataSupport.find returns null when no GpsState row has this id, which is the first-visit
        // case handled below.
        GpsState gpsState = DataSupport.find(GpsState.class, id);
        if(gpsState==null){
            // On the first visit a default row is saved, with ddbj, sgbj and wdddbj set to "1" and
            // the rest to "0". The checkboxes are not set in this branch, so they keep the state
            // the layout gives them; the saved defaults only show up on later visits.
            gpsState = new GpsState();
            gpsState.setId(id);
            gpsState.setIscheckaccwork("0");
            gpsState.setIscheckbfcf("0");
            gpsState.setIscheckddbj("1");
            gpsState.setIscheckdqygl("0");
            gpsState.setIscheckjy("0");
            gpsState.setIscheckmqbj("0");
            gpsState.setIschecksgbj("1");
            gpsState.setIscheckwdddbj("1");
            gpsState.setIscheckylbj("0");
            gpsState.setIscheckzdbj("0");
            gpsState.setIscheckzxms("0");
            Log.i("mc8","aaaa");
            gpsState.save();
        }else{
            // A flag counts as on only when it is exactly "1"; null or any other value unchecks
            // the box. No listener is attached yet, so these calls send nothing.
            if(gpsState.getIscheckddbj()!=null&&gpsState.getIscheckddbj().equals("1")){
                ddbjcheck.setChecked(true);
            }else{
                ddbjcheck.setChecked(false);
            }
            if(gpsState.getIscheckwdddbj()!=null&&gpsState.getIscheckwdddbj().equals("1")){
                wdddbjcheck.setChecked(true);
            }else{
                wdddbjcheck.setChecked(false);
            }
            if(gpsState.getIscheckmqbj()!=null&&gpsState.getIscheckmqbj().equals("1")){
                mqbjcheck.setChecked(true);
            }else{
                mqbjcheck.setChecked(false);
            }
            if(gpsState.getIscheckdqygl()!=null&&gpsState.getIscheckdqygl().equals("1")){
                dqyglcheck.setChecked(true);
            }else{
                dqyglcheck.setChecked(false);
            }
            if(gpsState.getIschecksgbj()!=null&&gpsState.getIschecksgbj().equals("1")){
                sgbjcheck.setChecked(true);
            }else{
                sgbjcheck.setChecked(false);
            }
            if(gpsState.getIscheckzdbj()!=null&&gpsState.getIscheckzdbj().equals("1")){
                zdbjcheck.setChecked(true);
            }else{
                zdbjcheck.setChecked(false);
            }
        }

    }

    /**
     * "303FG" and "303HI" share one hiding rule in initview.
     */
    private boolean modelEquals303FG() {
        return (model.equals("303FG") || model.equals("303HI"));
    }

    /**
     * Loads the device, picks the phone number and prepares the spinner items. This runs before
     * initview, which needs model and wdbjList.
     */
    private void initdata() {
        // Reads the "id" extra; 1 is used when the extra is absent.
        id = (int) getIntent().getLongExtra("id", 1);
        Log.i("mc5", id + "idsms");
        // A GpsInfo row with this id is required, since getModel and the phone getters are called
        // on the result directly.
        gpsInfo = DataSupport.find(GpsInfo.class, id);
        // May be null; the onClick paths that write GpsState4 check for that and create the row.
        gpsState4 = DataSupport.find(GpsState4.class, id);
        model = gpsInfo.getModel();
        // Card 2 is chosen only when isUseCard2 is exactly "2". Null or any other value falls back
        // to tel1.
        if (gpsInfo.getIsUseCard2()!=null&&gpsInfo.getIsUseCard2().equals("2")) {
            tel = gpsInfo.getTel2();
        } else {
            tel = gpsInfo.getTel1();
        }
        // A null or empty number closes the screen, so no command is sent without a
        // destination.
        if(tel == null || tel.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.sms_no_tel), Toast.LENGTH_LONG).show();
            // finish only schedules the close. onCreate still goes on through initview and
            // initevent.
            finish();
        }
        smsManager = SmsManager.getDefault();
        // Two unit entries for the temperature spinner. When the temperature command is built, the
        // getValue() of the selected entry is appended to both thresholds.
        wdbjList.add(new SpinnerItem("1", "C"));
        wdbjList.add(new SpinnerItem("2", "F"));
    }

    /**
     * Every view that onClick compares against gets this activity as its listener here. The six
     * checkboxes share mOnCheckedChangeListener.
     */
    private void initevent() {
        topleftBTN.setOnClickListener(this);
        bjdxcsTV.setOnClickListener(this);
        bjdxcssend.setOnClickListener(this);
        ddbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
        wdddbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mqbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
        tzsosTV.setOnClickListener(this);
        szdzzlTV.setOnClickListener(this);
        qxdzzlTV.setOnClickListener(this);
        szqyTV.setOnClickListener(this);
        szqyxzfw.setOnClickListener(this);
        scqyTV.setOnClickListener(this);
        scqysend.setOnClickListener(this);
        cmmqyfwTV.setOnClickListener(this);
        cmmqyfwxzfw.setOnClickListener(this);
        dqyglcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
        ywbjTV.setOnClickListener(this);
        ywbjsend.setOnClickListener(this);
        sms_opertion_bf_qxywbjtv.setOnClickListener(this);
        csbjTV.setOnClickListener(this);
        csbjsend.setOnClickListener(this);
        ylbjTV.setOnClickListener(this);
        wdbjTV.setOnClickListener(this);
        wdbjsend.setOnClickListener(this);
        sgbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zdbjcheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
        zdcgqlmdTV.setOnClickListener(this);
        qxcsbjTV.setOnClickListener(this);
        qxwdbjtv.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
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

    /**
     * Dispatches by comparing v with each field. Arrow rows toggle a panel open or closed. Send
     * buttons and command labels follow the shared cooldown pattern, and a few rows open another
     * screen or a dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(topleftBTN)) {
            // The top-left button just closes this screen.
            finish();
        } else if (v.equals(bjdxcsTV)) {
            // Collapsed panels show the left arrow; expanded panels show the down arrow and make
            // their layout visible.
            if (bjdxcsStatus) {
                bjdxcsStatus = false;
                bjdxcsIV.setImageResource(R.drawable.base_icon_arrow_left);
                bjdxcslayout.setVisibility(View.GONE);
            } else {
                bjdxcsStatus = true;
                bjdxcsIV.setImageResource(R.drawable.base_icon_arrow_down);
                bjdxcslayout.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(bjdxcssend)) {
            if (bjdxcsCanSend) {
                // Left-padded with zeros to at least three characters; longer input is kept as
                // typed. For example, "5" becomes "005", and with password pw the text sent is
                // "xtimepw005", with no space before the value.
                String str = bjdxcsET.getText().toString();
                while (str.length() < 3) {
                    str = "0" + str;
                }
                String command = "xtime" + gpsInfo.getPassWord() + str;
                smsManager.sendTextMessage(tel, null, command, null, null);
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                bjdxcs.setTextColor(Color.parseColor("#808080"));
                bjdxcsET.setEnabled(false);
                bjdxcsCanSend = false;
                new Thread(bjdxcsRunnable).start();
            } else {
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(tzsosTV)) {
            if (tzsosCanSend) {
                // A fixed text with no password. It is the only command in this activity sent
                // without one.
                String command = "help me";
                Log.i("mc3", command);
                smsManager.sendTextMessage(tel, null, command, null, null);
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                tzsosTV.setTextColor(Color.parseColor("#808080"));
                tzsosCanSend = false;
                new Thread(tzsosRunnable).start();
            } else {
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(szdzzlTV)) {
            // DzzlActivity is opened only when Cache.User.latString holds a position; otherwise a
            // "no position" toast is shown.
            if (Cache.User.latString == null || Cache.User.latString.equals("")) {
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.no_position),
                        Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(SmsAlarmActivity.this, DzzlActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        } else if (v.equals(qxdzzlTV)) {
            if (qxdzzlCanSend) {
                // Sends "nostockade" plus the password, then clears the stored stockade point.
                String command = "nostockade" + gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel, null, command, null, null);
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                qxdzzlTV.setTextColor(Color.parseColor("#808080"));
                qxdzzlCanSend = false;
                // With no GpsState4 row yet, one is created with an empty stockade point and
                // saved; otherwise the existing row is updated with the empty value.
                if (gpsState4==null) {
                    gpsState4 = new GpsState4();
                    gpsState4.setId(id);
                    gpsState4.setStockadePoint("");
                    if(gpsState4.save()){
                        Log.i("mc8","aaaaa");
                    }else{
                        Log.i("mc8","bbbbb");
                    }
                } else {
                    gpsState4.setStockadePoint("");
                    gpsState4.update(id);
                    Log.i("mc8","ccccc");
                }
                // The "cancle" broadcast goes out after the GpsState4 record has been written.
                Intent intent = new Intent("cancle");
                sendBroadcast(intent);
                new Thread(qxdzzlRunnable).start();
            } else {
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(szqyTV)) {
            if (szqyStatus) {
                szqyStatus = false;
                szqyIV.setImageResource(R.drawable.base_icon_arrow_left);
                szqyLayout.setVisibility(View.GONE);
            } else {
                szqyStatus = true;
                szqyIV.setImageResource(R.drawable.base_icon_arrow_down);
                szqyLayout.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(szqyxzfw)) {
            // Needs a known position like the Dzzl row. IS_RENAME is set false on this path and
            // true on the cmmqyfw path; only the "name" extra is passed here.
            if (Cache.User.latString == null || Cache.User.latString.equals("")) {
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.no_position),
                        Toast.LENGTH_LONG).show();
            } else {
                String str = szqyET.getText().toString();
                Cache.User.IS_RENAME = false;
                Intent intent = new Intent(SmsAlarmActivity.this, YwbjActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("name", str);
                startActivity(intent);
            }
        } else if (v.equals(scqyTV)) {
            if (scqyStatus) {
                scqyStatus = false;
                scqyIV.setImageResource(R.drawable.base_icon_arrow_left);
                scqyLayout.setVisibility(View.GONE);
            } else {
                scqyStatus = true;
                scqyIV.setImageResource(R.drawable.base_icon_arrow_down);
                scqyLayout.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(scqysend)) {
            if (scqyCanSend) {
                // The area name is used as typed, with no padding. For example, name A1 with
                // password pw sends "noareapw A1".
                String nameSE = scqyET.getText().toString();
                Log.i("mc3",nameSE+"name");
                String command = "noarea" + gpsInfo.getPassWord() + " " + nameSE;
                smsManager.sendTextMessage(tel, null, command, null, null);
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                scqymc.setTextColor(Color.parseColor("#808080"));
                scqyET.setEnabled(false);
                scqyCanSend = false;
                new Thread(scqyRunnable).start();
            } else {
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(cmmqyfwTV)) {
            if (cmmqyfwStatus) {
                cmmqyfwStatus = false;
                cmmqyfwIV.setImageResource(R.drawable.base_icon_arrow_left);
                cmmqyfwLayout.setVisibility(View.GONE);
            } else {
                cmmqyfwStatus = true;
                cmmqyfwIV.setImageResource(R.drawable.base_icon_arrow_down);
                cmmqyfwLayout.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(cmmqyfwxzfw)) {
            if (Cache.User.latString == null || Cache.User.latString.equals("")) {
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.no_position),
                        Toast.LENGTH_LONG).show();
            } else {
                String str = cmmqyfwET.getText().toString();
                String str2 = cmmqyfwET2.getText().toString();
                // Opens the same YwbjActivity as szqyxzfw but with IS_RENAME true and both names,
                // as "name" and "name2".
                Cache.User.IS_RENAME = true;
                Intent intent = new Intent(SmsAlarmActivity.this, YwbjActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("name", str);
                intent.putExtra("name2", str2);
                startActivity(intent);
            }
        } else if (v.equals(ywbjTV)) {
            if (ywbjStatus) {
                ywbjStatus = false;
                ywbjIV.setImageResource(R.drawable.base_icon_arrow_left);
                ywbjLayout.setVisibility(View.GONE);
            } else {
                ywbjStatus = true;
                ywbjIV.setImageResource(R.drawable.base_icon_arrow_down);
                ywbjLayout.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(ywbjsend)) {
            if (ywbjCanSend) {
                String distanceString = ywbjjlET.getText().toString();
                // Padded to at least four characters, so "50" becomes "0050" and the message is
                // "movepw 0050" for password pw.
                while (distanceString.length() < 4) {
                    distanceString = "0" + distanceString;
                }
                Log.i("mc3",distanceString+"distance");
                String command = "move" + gpsInfo.getPassWord() + " " + distanceString;
                smsManager.sendTextMessage(tel, null, command, null, null);
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                ywbjjl.setTextColor(Color.parseColor("#808080"));
                ywbjjlET.setEnabled(false);
                ywbjCanSend = false;
                new Thread(ywbjRunnable).start();
                // The move circle is stored and "add" broadcast only when a position is known; the
                // SMS and cooldown above happen either way. The circle is stored as
                // "lat,lng,distance", e.g. "22.5,113.9,0050".
                if (Cache.User.latString != null && !Cache.User.latString.equals("")) {
                    if (gpsState4==null) {
                        gpsState4 = new GpsState4();
                        gpsState4.setId(id);
                        gpsState4.setMoveAlarmCircle(Cache.User.latString + "," + Cache.User.lngString + "," + distanceString);
                        gpsState4.save();
                    } else {
                        gpsState4.setMoveAlarmCircle(Cache.User.latString + "," + Cache.User.lngString + "," + distanceString);
                        gpsState4.update(id);
                    }
                    Intent intent = new Intent("add");
                    sendBroadcast(intent);
                }
            } else {
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(sms_opertion_bf_qxywbjtv)) {
            Log.i("mc8","qxywbjCanSend:"+qxywbjCanSend);
            if (qxywbjCanSend) {
                // Sends "nomove" plus the password, then empties the stored move circle and
                // broadcasts "cancle".
                String command = "nomove" + gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel, null, command, null, null);
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                sms_opertion_bf_qxywbjtv.setTextColor(Color.parseColor("#808080"));
                qxywbjCanSend = false;
                // Creates the GpsState4 row with an empty circle when none exists; otherwise
                // updates the existing row.
                if (gpsState4==null) {
                    gpsState4 = new GpsState4();
                    gpsState4.setId(id);
                    gpsState4.setMoveAlarmCircle("");
                    gpsState4.save();
                } else {
                    gpsState4.setMoveAlarmCircle("");
                    gpsState4.update(id);
                }
                Intent intent = new Intent("cancle");
                sendBroadcast(intent);
                new Thread(qxywbjRunnable).start();
            } else {
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(csbjTV)) {
            if (csbjStatus) {
                csbjStatus = false;
                csbjIV.setImageResource(R.drawable.base_icon_arrow_left);
                csbjLayout.setVisibility(View.GONE);
            } else {
                csbjStatus = true;
                csbjIV.setImageResource(R.drawable.base_icon_arrow_down);
                csbjLayout.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(csbjsend)) {
            if (csbjCanSend) {
                String sd = csbjsdET.getText().toString();
                // Padded to at least three characters: "80" becomes "080", giving "speedpw 080"
                // for password pw.
                while (sd.length() < 3) {
                    sd = "0" + sd;
                }
                Log.i("mc3",sd+"speed");
                String command = "speed" + gpsInfo.getPassWord() + " " + sd;
                smsManager.sendTextMessage(tel, null, command, null, null);
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                csbjsd.setTextColor(Color.parseColor("#808080"));
                csbjsdET.setEnabled(false);
                csbjCanSend = false;
                new Thread(csbjRunnable).start();
            } else {
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(ylbjTV)) {
            if (ylbjCanSend) {
                // The keyword is "Nooil" with a capital N. It takes no value and has no on/off
                // form.
                String command = "Nooil" + gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel, null, command, null, null);
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                ylbjTV.setTextColor(Color.parseColor("#808080"));
                ylbjCanSend = false;
                new Thread(ylbjRunnable).start();
            } else {
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(wdbjTV)) {
            if (wdbjStatus) {
                wdbjStatus = false;
                wdbjIV.setImageResource(R.drawable.base_icon_arrow_left);
                wdbjLayout.setVisibility(View.GONE);
            } else {
                wdbjStatus = true;
                wdbjIV.setImageResource(R.drawable.base_icon_arrow_down);
                wdbjLayout.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(wdbjsend)) {
            if (wdbjCanSend) {
                String wdString1 = wdbjET1.getText().toString();
                String wdString2 = wdbjET2.getText().toString();
                // Both thresholds are padded to three characters, and the spinner's selected value
                // is appended to each. For example, "25" and "40" with selected value v give
                // "temperaturepw 025v,040v".
                while (wdString1.length() < 3) {
                    wdString1 = "0" + wdString1;
                }
                while (wdString2.length() < 3) {
                    wdString2 = "0" + wdString2;
                }
                // The cast holds because the spinner adapter contains only SpinnerItem objects.
                String command = "temperature" + gpsInfo.getPassWord() + " " + wdString1 + ((SpinnerItem) wdbjeditspinner.getSelectedItem()).getValue() + "," + wdString2 + ((SpinnerItem) wdbjeditspinner.getSelectedItem()).getValue();
                smsManager.sendTextMessage(tel, null, command, null, null);
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                wdbjwd.setTextColor(Color.parseColor("#808080"));
                wdbjd.setTextColor(Color.parseColor("#808080"));
                wdbjET1.setEnabled(false);
                wdbjET2.setEnabled(false);
                wdbjCanSend = false;
                new Thread(wdbjRunnable).start();
            } else {
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.equals(zdcgqlmdTV)) {
           // Opens ZdcgqDialog for this device. No flag or cooldown applies, so it can be opened
           // repeatedly.
           new ZdcgqDialog(this, id).show();
        } else if (v.equals(qxcsbjTV)) {
            if (qxcsbjCanSend) {
                // Sends "nospeed" plus the password; qxcsbjRunnable posts message 15 to end the
                // cooldown.
                String command = "nospeed" + gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel, null, command, null, null);
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                qxcsbjTV.setTextColor(Color.parseColor("#808080"));
                qxcsbjCanSend = false;
                new Thread(qxcsbjRunnable).start();
            } else {
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        } else if(v.equals(qxwdbjtv)) {
            if(qxwdbjCanSend) {
                // Sends "notemperature" plus the password; message 16 ends its cooldown.
                String command = "notemperature" + gpsInfo.getPassWord();
                smsManager.sendTextMessage(tel, null, command, null, null);
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_issend),
                        Toast.LENGTH_LONG).show();
                qxwdbjtv.setTextColor(Color.parseColor("#808080"));
                qxwdbjCanSend = false;
                new Thread(qxwdbjRunnable).start();
            } else {
                Toast.makeText(SmsAlarmActivity.this, getResources().getString(R.string.sms_position_tofast),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

}
