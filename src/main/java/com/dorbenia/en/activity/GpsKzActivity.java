/*
 * Shows the control screen for one device, taken from the ConsoleChildVO passed in as "gpsvo", and
 * turns its labels and checkboxes into socket requests built by GpsKzRequest. On each resume it
 * applies the switch string cached in SystemSharedPreferences under "switchs-" plus the IMEI. It
 * then asks the server for a fresh string and caches and applies the reply. A click either opens a
 * sub-screen carrying the device and a value parsed from that string, or sends a command whose
 * reply handler reads the JSON key named after the command. User toggles send commands and update
 * flags on CrashApplication, and replies set the checkboxes without resending them.
 */
package com.dorbenia.en.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenia.en.util.Constants;
import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.kz.CsbjActivity;
import com.dorbenia.en.activity.kz.DzzlActivity;
import com.dorbenia.en.activity.kz.ObdActivity;
import com.dorbenia.en.activity.kz.QqtxActivity;
import com.dorbenia.en.activity.kz.SzsqActivity;
import com.dorbenia.en.activity.kz.YwbjActivity;
import com.dorbenia.en.activity.kz.ZdlxdwActivity;
import com.dorbenia.en.activity.kz.ZjdwActivity;
import com.dorbenia.en.carsh.CrashApplication;
import com.dorbenia.en.requset.GpsKzRequest;
import com.dorbenia.en.util.store.SystemSharedPreferences;
import com.dorbenia.en.vo.AlarmCodeVO;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;

/**
 * The rows shown depend on the device model read in initView. Every outgoing request goes through
 * the shared mSocketPacket, which is packed right before each send.
 */
public class GpsKzActivity extends BaseActivity {

    /**
     * Clickable action labels. All of them go to mOnClickListener, which tells them apart with
     * equals on the view.
     */
    private TextView zdlxdw, zjdw, qxdw, csbj, ywbj, qxywbj, dzzl, qxdzzl, ycqd, qqtx, szsq, tzbj, obd;
    private TextView gps_kz_activity_scsj, gps_kz_activity_cancelscsj;
    /**
     * Toggles that send paired on and off commands when the user changes them. Their checked state
     * is also set from switch data and from command replies.
     */
    private CheckBox ydzz, bf, sgprs;
    private CheckBox vibrationCheckBox;
    /**
     * The gpsvo extra is required. Its IMEI goes into every request and cache key, and initView
     * dereferences it straight away to read the model.
     */
    private ConsoleChildVO vo;
    private String model;
    /**
     * Read from the intent only to be passed back to GpsInfoActivity from the top-left button. It
     * stays null if reading the extra throws.
     */
    private AlarmCodeVO alarmCodeVO;
    private RelativeLayout ydkzrel, bfrel, sgprsrel, ycqdrel, qqtxrel, tzbjrel, vibrationrel;
    private RelativeLayout scsjlayout;
    private EditText scsjedit1;
    private ImageButton scsj_send;
    /**
     * Tracks whether the upload panel scsjlayout is shown. Each click on gps_kz_activity_scsj
     * flips both this flag and the panel visibility, so the two stay in step.
     */
    private boolean scsjCanSend = false;
    private CrashApplication application;
    /**
     * Created lazily in onResume and reused on later resumes. It holds the last switch string for
     * each device.
     */
    private SystemSharedPreferences perfer = null;
    /**
     * Each handler is replaced by a new instance on every request. The command type captured at
     * send time is what the reply is checked against.
     */
    private Handler switchsDataHandler, checkBoxControlDataHandler, buttonControlDataHandler;
    /**
     * These values come from fields 1 to 3 and 7 of the switch string and are passed to the
     * sub-screens. They stay 0 until a string arrives, and fall back to 0 when a field fails to
     * parse.
     */
    private int mInterval = 0;
    private int mDistance = 0;
    private int mSpeed = 0;
    private double mTimezone = 0;

    /**
     * Starts GpsInfoActivity and passes back the same device and alarm-code objects. This screen
     * is not finished here.
     */
    @Override
    public void onClickTopLeftBtn() {
        Intent intent = new Intent(mContext, GpsInfoActivity.class);
        intent.putExtra("gpsvo", vo);
        intent.putExtra("alarmCodeVO", alarmCodeVO);
        mContext.startActivity(intent);
    }

    /**
     * Nothing to do here, because initView hides the top-right button.
     */
    @Override
    public void onClickTopRightBtn() {

    }

    @Override
    public void initView() {
        application = (CrashApplication) getApplication();
        // A failed read leaves alarmCodeVO null and the screen still loads. The device extra on
        // the next line has no such guard.
        try {
            alarmCodeVO = (AlarmCodeVO) getIntent().getSerializableExtra("alarmCodeVO");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing gpsvo extra makes vo null, so the model lookup below depends on the launcher
        // always supplying it.
        vo = (ConsoleChildVO) getIntent().getSerializableExtra("gpsvo");
        setLoadView(R.layout.gps_kz_activity, R.string.toptitle_gpskz);
        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        topRightBtn.setVisibility(View.INVISIBLE);
        zdlxdw = (TextView) findViewById(R.id.gps_kz_activity_zdlxdw);
        zjdw = (TextView) findViewById(R.id.gps_kz_activity_zjdw);
        qxdw = (TextView) findViewById(R.id.gps_kz_activity_qxdw);
        csbj = (TextView) findViewById(R.id.gps_kz_activity_csbj);
        ywbj = (TextView) findViewById(R.id.gps_kz_activity_ywbj);
        qxywbj = (TextView) findViewById(R.id.gps_kz_activity_qxywbj);
        dzzl = (TextView) findViewById(R.id.gps_kz_activity_dzzl);
        qxdzzl = (TextView) findViewById(R.id.gps_kz_activity_qxdzzl);
        ydzz = (CheckBox) findViewById(R.id.gps_kz_activity_ydzz);
        bf = (CheckBox) findViewById(R.id.gps_kz_activity_bf);
        sgprs = (CheckBox) findViewById(R.id.gps_kz_activity_sgprs);
        ycqd = (TextView) findViewById(R.id.gps_kz_activity_ycqd);
        qqtx = (TextView) findViewById(R.id.gps_kz_activity_qqtx);
        szsq = (TextView) findViewById(R.id.gps_kz_activity_szsq);
        tzbj = (TextView) findViewById(R.id.gps_kz_activity_tzbj);
        obd = (TextView) findViewById(R.id.gps_kz_activity_obd);
        vibrationCheckBox = (CheckBox) findViewById(R.id.gps_kz_activity_vibration_checkbox);
        ydkzrel = (RelativeLayout) findViewById(R.id.gps_kz_activity_ydkzrel);
        bfrel = (RelativeLayout) findViewById(R.id.gps_kz_activity_bfrel);
        sgprsrel = (RelativeLayout) findViewById(R.id.gps_kz_activity_sgprsrel);
        ycqdrel = (RelativeLayout) findViewById(R.id.gps_kz_activity_ycqdrel);
        qqtxrel = (RelativeLayout) findViewById(R.id.gps_kz_activity_qqtxrel);
        tzbjrel = (RelativeLayout) findViewById(R.id.gps_kz_activity_tzbjrel);
        vibrationrel = (RelativeLayout) findViewById(R.id.gps_kz_activity_vibrationrel);
        // A missing model is treated as "Track". That matches neither named model, so it takes the
        // default layout.
        model = vo.getModel();
        if (model == null)
            model = "Track";
        // Rows are hidden per model. "107" hides the vibration and tzbj rows. "OBDII" hides ydkz,
        // ycqd, qqtx, vibration and tzbj. Any other model hides ycqd and qqtx. So only "107" shows
        // the ycqd and qqtx rows.
        if (model.equals("107")) {
            vibrationrel.setVisibility(View.GONE);
            tzbjrel.setVisibility(View.GONE);
        } else if (model.equals("OBDII")) {
            ydkzrel.setVisibility(View.GONE);
            ycqdrel.setVisibility(View.GONE);
            qqtxrel.setVisibility(View.GONE);
            vibrationrel.setVisibility(View.GONE);
            tzbjrel.setVisibility(View.GONE);
        } else {
            ycqdrel.setVisibility(View.GONE);
            qqtxrel.setVisibility(View.GONE);
        }

        gps_kz_activity_scsj = (TextView) findViewById(R.id.gps_kz_activity_scsj);
        gps_kz_activity_cancelscsj = (TextView) findViewById(R.id.gps_kz_activity_cancelscsj);
        scsjlayout = (RelativeLayout) findViewById(R.id.scsjlayout);
        scsjedit1 = (EditText) findViewById(R.id.scsjedit1);
        scsj_send = (ImageButton) findViewById(R.id.scsj_send);

        // The first checkbox states come from application-wide flags, not per-device ones. The
        // switch string applied in onResume overwrites them once it is read.
        ydzz.setChecked(application.isYdkz());
        bf.setChecked(application.isBfcf());
        sgprs.setChecked(application.isSavegprs());
        vibrationCheckBox.setChecked(application.isZdbj());
    }

    /**
     * One click listener and one checked-change listener serve all the controls, dispatching on
     * which view raised the event.
     */
    @Override
    public void initEvents() {
        zdlxdw.setOnClickListener(mOnClickListener);
        zjdw.setOnClickListener(mOnClickListener);
        qxdw.setOnClickListener(mOnClickListener);
        csbj.setOnClickListener(mOnClickListener);
        ywbj.setOnClickListener(mOnClickListener);
        qxywbj.setOnClickListener(mOnClickListener);
        dzzl.setOnClickListener(mOnClickListener);
        qxdzzl.setOnClickListener(mOnClickListener);
        // A checked-change listener also fires on programmatic setChecked calls.
        // mOnCheckedChangeListener filters those out with isPressed.
        ydzz.setOnCheckedChangeListener(mOnCheckedChangeListener);
        bf.setOnCheckedChangeListener(mOnCheckedChangeListener);
        sgprs.setOnCheckedChangeListener(mOnCheckedChangeListener);
        vibrationCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        ycqd.setOnClickListener(mOnClickListener);
        qqtx.setOnClickListener(mOnClickListener);
        szsq.setOnClickListener(mOnClickListener);
        tzbj.setOnClickListener(mOnClickListener);
        obd.setOnClickListener(mOnClickListener);
        gps_kz_activity_cancelscsj.setOnClickListener(mOnClickListener);
        scsj_send.setOnClickListener(mOnClickListener);
        gps_kz_activity_scsj.setOnClickListener(mOnClickListener);
    }

    /**
     * Nothing to load here. Switch data is fetched in onResume, so it refreshes each time the
     * screen comes back.
     */
    @Override
    public void initDate() {
    }

    /**
     * Runs on every resume. The cached state appears at once, and a new server request follows
     * each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String imei = vo.getIMEI();
        // Lazy creation keeps one preferences helper across resumes.
        if (perfer == null)
            perfer = new SystemSharedPreferences(GpsKzActivity.this);
        // If the stored value is null, updateAllSwitchs does nothing and the checkboxes keep their
        // application-flag states.
        updateAllSwitchs(perfer.getParams("switchs-" + imei));
        // A new handler is made per resume. It acts only on BACK_MSG messages and reads the reply
        // from the "TCPSocketHandlerBackFlag" extra.
        switchsDataHandler = new Handler() {
            public void handleMessage(Message msg) {

                super.handleMessage(msg);

                if (msg.what == Constants.BaseInfo.BACK_MSG) {
                    String switch_str = msg.getData().getString("TCPSocketHandlerBackFlag");
                    // A null or empty reply leaves both the cache and the switches as they were.
                    if (switch_str != null && !switch_str.equals("")) {
                        // Any non-empty reply is cached before its format is checked. A string
                        // that updateAllSwitchs rejects is stored anyway.
                        perfer.setParams("switchs-" + vo.getIMEI(), switch_str);
                        updateAllSwitchs(switch_str);
                    }
                }
            }
        };
        // The shared packet is filled with the switch query and then handed to the send. Keep this
        // order whenever the request changes.
        mSocketPacket.pack(GpsKzRequest.checkSwitchs(vo.getIMEI()));
        sendSocketDataSilent(mSocketPacket, switchsDataHandler);
    }

    /**
     * Parses a brace-wrapped, comma-separated list whose first field must equal this device's
     * IMEI. Fields 1 to 8 are interval, distance, speed limit, ydzz, bf, sgprs, time zone and
     * vibration. For example, "{123,30,100,80,1,0,1,8.0,0}" with IMEI 123 sets mInterval 30,
     * mDistance 100 and mSpeed 80. It checks ydzz and sgprs, unchecks bf and vibration, and sets
     * mTimezone to 8.0.
     */
    private void updateAllSwitchs(String switch_str) {
        if (switch_str != null) {
            // A string without both the leading and trailing brace is ignored entirely. All fields
            // and checkboxes stay unchanged.
            if (switch_str.startsWith("{") && switch_str.endsWith("}")) {
                // Every brace is removed, not just the outer pair, so a brace inside a field would
                // vanish too.
                switch_str = switch_str.replace("{", "");
                switch_str = switch_str.replace("}", "");
                String[] switchs = switch_str.split(",");
                Log.i("mc10", "switch_str:" + Arrays.toString(switchs));
                // At least the IMEI and one more field are needed. Only the fields present are
                // applied, so a short list updates a prefix and leaves later values as they were.
                // Fields past index 8 reach the default branch and are ignored.
                if (switchs != null && switchs.length > 1) {
                    // A string whose first field is not this device's IMEI is dropped whole, with
                    // nothing applied.
                    if (switchs[0].equals(vo.getIMEI())) {
                        // Fields are dispatched by position, so their order in the string is
                        // fixed. Index 0 is skipped because it is the IMEI.
                        for (int i = 1; i < switchs.length; i++) {
                            switch (i) {
                                case 1:
                                    // 间隔时间
                                    try {
                                        // Integer.parseInt does not trim, so a field such as " 30"
                                        // throws and resets the value to 0.
                                        mInterval = Integer.parseInt(switchs[i]);
                                    } catch (Exception e) {
                                        mInterval = 0;
                                        e.printStackTrace();
                                    }
                                    Log.i("mc10", "mInterval:" + mInterval);
                                    break;
                                case 2:
                                    // 距离
                                    try {
                                        mDistance = Integer.parseInt(switchs[i]);
                                    } catch (Exception e) {
                                        mDistance = 0;
                                        e.printStackTrace();
                                    }
                                    Log.i("mc10", "mDistance:" + mDistance);
                                    break;
                                case 3:
                                    // 限速速度
                                    try {
                                        mSpeed = Integer.parseInt(switchs[i]);
                                    } catch (Exception e) {
                                        mSpeed = 0;
                                        e.printStackTrace();
                                    }
                                    Log.i("mc10", "mSpeed:" + mSpeed);
                                    break;
                                case 4:
                                    // Only the exact text "1" checks the box; anything else,
                                    // including " 1", unchecks it. These setChecked calls send
                                    // nothing, because the change listener needs a pressed button.
                                    ydzz.setChecked(switchs[i].equals("1"));
                                    break;
                                case 5:
                                    bf.setChecked(switchs[i].equals("1"));
                                    break;
                                case 6:
                                    sgprs.setChecked(switchs[i].equals("1"));
                                    break;
                                case 7:
                                    // 时区
                                    try {
                                        // Parsed as a double so a fractional value such as 5.5 is
                                        // kept. A failed parse gives 0.
                                        mTimezone = Double.parseDouble(switchs[i]);
                                    } catch (Exception e) {
                                        mTimezone = 0;
                                        e.printStackTrace();
                                    }
                                    Log.i("mc10", "mTimezone:" + mTimezone);
                                    break;
                                case 8:
                                    // 震动报警开关
                                    vibrationCheckBox.setChecked(switchs[i].equals("1"));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles every clickable label. Screens that need a setting are opened with the device plus
     * the last parsed value. One-shot commands go out through sendSocketCheckBoxControlData, or
     * through sendSocketButtonControlData for tzbj.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The device extra is added before branching, so every launched sub-screen receives
            // it. In the command branches this intent is never used.
            Intent intent = new Intent();
            intent.putExtra("gpsvo", vo);
            if (v.equals(zdlxdw)) {
                intent.setClass(mContext, ZdlxdwActivity.class);
                intent.putExtra("interval", mInterval);
                mContext.startActivity(intent);
            } else if (v.equals(zjdw)) {
                intent.setClass(mContext, ZjdwActivity.class);
                intent.putExtra("distance", mDistance);
                mContext.startActivity(intent);
            } else if (v.equals(qxdw)) {
                // The command type string must match the reply key. For example, "CancelTrack"
                // counts as a success only when the reply holds "CancelTrack":"OK".
                sendSocketCheckBoxControlData("CancelTrack", GpsKzRequest.cancelTrack(vo.getIMEI()));
            } else if (v.equals(csbj)) {
                intent.setClass(mContext, CsbjActivity.class);
                intent.putExtra("speed", mSpeed);
                mContext.startActivity(intent);
            } else if (v.equals(ywbj)) {
                intent.setClass(mContext, YwbjActivity.class);
                mContext.startActivity(intent);
            } else if (v.equals(qxywbj)) {
                sendSocketCheckBoxControlData("CancelMove", GpsKzRequest.cancelMove(vo.getIMEI()));
            } else if (v.equals(dzzl)) {
                intent.setClass(mContext, DzzlActivity.class);
                mContext.startActivity(intent);
            } else if (v.equals(qxdzzl)) {
                sendSocketCheckBoxControlData("CancelStockade", GpsKzRequest.cancelStockade(vo.getIMEI()));
            } else if (v.equals(ycqd)) {
                sendSocketCheckBoxControlData("RemoteStart", GpsKzRequest.remoteStart(vo.getIMEI()));
            } else if (v.equals(qqtx)) {
                sendSocketCheckBoxControlData("RequestImage", GpsKzRequest.requsetImage(vo.getIMEI()));
            } else if (v.equals(szsq)) {
                intent.setClass(mContext, SzsqActivity.class);
                intent.putExtra("timezone", mTimezone);
                mContext.startActivity(intent);
            } else if (v.equals(obd)) {
                intent.setClass(mContext, ObdActivity.class);
                mContext.startActivity(intent);
            } else if (v.equals(tzbj)) {
                sendSocketButtonControlData("StopAlarm", GpsKzRequest.stopAlarm(vo.getIMEI()));
            } else if (v.equals(gps_kz_activity_scsj)) {
                if (scsjCanSend) {
                    scsjlayout.setVisibility(View.GONE);
                    scsjCanSend = false;
                } else {
                    scsjlayout.setVisibility(View.VISIBLE);
                    scsjCanSend = true;
                }

            } else if (v.equals(scsj_send)) {
                // Sends whatever text is in scsjedit1 with no local check, including an empty
                // string.
                sendSocketCheckBoxControlData("UploadData",
                        GpsKzRequest.uploadData(vo.getIMEI(), scsjedit1.getText().toString()));
            } else if (v.equals(gps_kz_activity_cancelscsj)) {
                sendSocketCheckBoxControlData("CancelUpload", GpsKzRequest.cancelUpload(vo.getIMEI()));
            }
        }
    };

    /**
     * Maps each user toggle to an on or off command. The new state is recorded on CrashApplication
     * before the reply arrives. The reply handlers later change only the checkbox, not that flag.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Programmatic setChecked calls, from switch data or from reply handlers, also arrive
            // here. Returning unless the button is pressed keeps those updates from sending
            // commands again and from looping through their own replies.
            if (!buttonView.isPressed()) {
                return;
            }
            // Checked sends the on command and unchecked sends the off command. For example,
            // checking bf sends StartARM and unchecking it sends StopARM.
            if (isChecked) {
                if (buttonView.equals(ydzz)) {
                    sendSocketCheckBoxControlData("StopEngine",
                            GpsKzRequest.stopEngine(vo.getIMEI()));
                    application.setYdkz(true);
                } else if (buttonView.equals(bf)) {
                    application.setBfcf(true);
                    sendSocketCheckBoxControlData("StartARM",
                            GpsKzRequest.startARM(vo.getIMEI()));
                } else if (buttonView.equals(sgprs)) {
                    application.setSavegprs(true);
                    sendSocketCheckBoxControlData("SaveGPRS",
                            GpsKzRequest.saveGPRS(vo.getIMEI()));
                } else if (buttonView.equals(vibrationCheckBox)) {
                    application.setZdbj(true);
                    sendSocketCheckBoxControlData("Vibration",
                            GpsKzRequest.Vibration(vo.getIMEI()));
                }
            } else {
                if (buttonView.equals(ydzz)) {
                    application.setYdkz(false);
                    sendSocketCheckBoxControlData("RestartEngine",
                            GpsKzRequest.restartEngine(vo.getIMEI()));
                } else if (buttonView.equals(bf)) {
                    application.setBfcf(false);
                    sendSocketCheckBoxControlData("StopARM", GpsKzRequest.stopARM(vo.getIMEI()));
                } else if (buttonView.equals(sgprs)) {
                    application.setSavegprs(false);
                    sendSocketCheckBoxControlData("CloseSaveGPRS",
                            GpsKzRequest.closeSaveGPRS(vo.getIMEI()));
                } else if (buttonView.equals(vibrationCheckBox)) {
                    application.setZdbj(false);
                    sendSocketCheckBoxControlData("CancelVibration",
                            GpsKzRequest.CancelVibration(vo.getIMEI()));
                }
            }
        }
    };

    /**
     * Replies are handled by the per-request handlers below instead.
     */
    @Override
    public void iSocketResponse(String response) {

    }

    /**
     * Packs and sends one command, then handles the JSON reply in a new handler keyed on
     * commandType. "OK" runs the success action and "Fail" sets the matching checkbox. A few fixed
     * keys are checked when neither value is present under commandType.
     */
    private void sendSocketCheckBoxControlData(final String commandType, String request) {
        // commandType is captured as final, so this handler compares the reply against the command
        // that this call sent.
        checkBoxControlDataHandler = new Handler() {
            public void handleMessage(Message msg) {

                super.handleMessage(msg);

                if (msg.what == Constants.BaseInfo.BACK_MSG) {
                    String backStr = msg.getData().getString("TCPSocketHandlerBackFlag");

                    if (backStr != null && !backStr.equals("")) {
                        try {
                            // A reply that is not valid JSON throws JsonSyntaxException, which is
                            // caught and logged below. The screen stays unchanged.
                            JsonObject obj = jsonparer.parse(backStr).getAsJsonObject();
                            // A null lookup means the reply carries nothing under this command's
                            // key. The chain then falls through to the "Fail" test and the fixed
                            // keys below.
                            if (obj.get(commandType) != null && obj.get(commandType).getAsString().trim().equals("OK")) {
                                Log.i("mc8", "commandType:" + commandType);
                                if (commandType.equals("StopEngine")) {
                                    ydzz.setChecked(false);
                                    mContext.sendBroadcast(mAlertIntentUtils.getIntent(
                                            getResources().getString(R.string.gpskz_ydzz_dycg)));
                                } else if (commandType.equals("CancelUpload")) {
                                    mContext.sendBroadcast(
                                            mAlertIntentUtils.getIntent("cancel upload the data successfully"));
                                } else if (commandType.equals("UploadData")) {
                                    mContext.sendBroadcast(
                                            mAlertIntentUtils.getIntent("upload data is successfully"));
                                } else if (commandType.equals("RestartEngine")) {
                                    ydzz.setChecked(true);
                                    mContext.sendBroadcast(mAlertIntentUtils.getIntent(
                                            getResources().getString(R.string.gpskz_ydzz_fycg)));
                                } else if (commandType.equals("CancelMove")) {
                                    mContext.sendBroadcast(
                                            mAlertIntentUtils.getIntent("Canceled moving alarm successfully"));
                                    // Besides the alert, success sends a "cancleywbj" broadcast
                                    // carrying the IMEI, for any receiver registered for that
                                    // action.
                                    Intent intent = new Intent("cancleywbj");
                                    Log.i("mc8", vo.getIMEI());
                                    Log.i("mc8", "cancleywbj");
                                    intent.putExtra("imei", vo.getIMEI());
                                    sendBroadcast(intent);
                                } else if (commandType.equals("CancelTrack")) {
                                    mContext.sendBroadcast(mAlertIntentUtils
                                            .getIntent(getResources().getString(R.string.gpskz_qxdw_cg)));
                                } else if (commandType.equals("CancelStockade")) {
                                    mContext.sendBroadcast(mAlertIntentUtils
                                            .getIntent("geo fence had been clear"));
                                    Intent intent = new Intent("cancledzzl");
                                    intent.putExtra("imei", vo.getIMEI());
                                    sendBroadcast(intent);
                                } else if (commandType.equals("RequestImage")) {
                                    mContext.sendBroadcast(
                                            mAlertIntentUtils.getIntent(getResources().getString(R.string.gpskz_qqtx_cg)));
                                } else if (commandType.equals("StartARM")) {
                                    bf.setChecked(true);
                                    mContext.sendBroadcast(
                                            mAlertIntentUtils.getIntent("arm successfully"));
                                } else if (commandType.equals("StopARM")) {
                                    bf.setChecked(false);
                                    mContext.sendBroadcast(
                                            mAlertIntentUtils.getIntent("disarm successfully"));
                                    // A StopARM success sends both the "cancledzzl" and
                                    // "cancleywbj" broadcasts, the same pair that a StopAlarm
                                    // success sends.
                                    Intent intent = new Intent("cancledzzl");
                                    intent.putExtra("imei", vo.getIMEI());
                                    sendBroadcast(intent);
                                    Intent intent1 = new Intent("cancleywbj");
                                    intent1.putExtra("imei", vo.getIMEI());
                                    sendBroadcast(intent1);
                                } else if (commandType.equals("SaveGPRS")) {
                                    sgprs.setChecked(true);
                                    mContext.sendBroadcast(
                                            mAlertIntentUtils.getIntent("save the gprs mode setting is successfully"));
                                } else if (commandType.equals("CloseSaveGPRS")) {
                                    sgprs.setChecked(false);
                                    mContext.sendBroadcast(mAlertIntentUtils
                                            .getIntent("Turn-off Save GPRS mode."));
                                } else if (commandType.equals("Vibration")) {
                                    vibrationCheckBox.setChecked(true);
                                    mContext.sendBroadcast(
                                            mAlertIntentUtils.getIntent("Open the vibration alarm success"));
                                } else if (commandType.equals("CancelVibration")) {
                                    vibrationCheckBox.setChecked(false);
                                    mContext.sendBroadcast(
                                            mAlertIntentUtils.getIntent("Close the vibration alarm success"));
                                }
                            } else if (obj.get(commandType) != null
                                    && obj.get(commandType).getAsString().trim().equals("Fail")) {
                                // Fail sets the matching checkbox as each branch lists and shows a
                                // short alert from a string resource. Commands with no branch
                                // here, such as the cancels, uploads and vibration commands, show
                                // nothing on Fail.
                                if (commandType.equals("StopEngine")) {
                                    ydzz.setChecked(true);
                                    mContext.sendBroadcast(mAlertIntentUtils
                                            .getIntent(R.string.gpskz_ydzz, Toast.LENGTH_SHORT));
                                } else if (commandType.equals("RestartEngine")) {
                                    ydzz.setChecked(false);
                                    mContext.sendBroadcast(mAlertIntentUtils
                                            .getIntent(R.string.gpskz_ydzz, Toast.LENGTH_SHORT));
                                } else if (commandType.equals("StartARM")) {
                                    bf.setChecked(false);
                                    mContext.sendBroadcast(mAlertIntentUtils
                                            .getIntent(R.string.gpskz_bf_bf, Toast.LENGTH_SHORT));
                                } else if (commandType.equals("StopARM")) {
                                    bf.setChecked(true);
                                    mContext.sendBroadcast(mAlertIntentUtils
                                            .getIntent(R.string.gpskz_bf_cf, Toast.LENGTH_SHORT));
                                } else if (commandType.equals("SaveGPRS")) {
                                    sgprs.setChecked(false);
                                    mContext.sendBroadcast(mAlertIntentUtils
                                            .getIntent(R.string.gpskz_sgprs, Toast.LENGTH_SHORT));
                                } else if (commandType.equals("CloseSaveGPRS")) {
                                    sgprs.setChecked(true);
                                    mContext.sendBroadcast(mAlertIntentUtils
                                            .getIntent(R.string.gpskz_sgprs_gb, Toast.LENGTH_SHORT));
                                }
                            } else if (obj.get("RemoteStart1") != null
                                    && obj.get("RemoteStart1").getAsString().trim().equals("OK")) {
                                // These keys are checked whatever command was sent, but only when
                                // the reply has neither "OK" nor "Fail" under commandType, because
                                // the chain stops at its first match.
                                mContext.sendBroadcast(mAlertIntentUtils
                                        .getIntent("Remote start engine successfully"));
                            } else if (obj.get("RemoteStart2") != null
                                    && obj.get("RemoteStart2").getAsString().trim().equals("OK")) {
                                mContext.sendBroadcast(mAlertIntentUtils
                                        .getIntent("Turn off car remotely succeed"));
                            } else if (obj.get("RemoteStart3") != null
                                    && obj.get("RemoteStart3").getAsString().trim().equals("OK")) {
                                mContext.sendBroadcast(mAlertIntentUtils
                                        .getIntent("No appointment remotely"));
                            } else if (obj.get("StopEngine2") != null
                                    && obj.get("StopEngine2").getAsString().trim().equals("OK")) {
                                // "StopEngine2" is handled separately from "StopEngine". It has
                                // its own success text, but the same checkbox effect as the
                                // StopEngine branches above: unchecked on OK, checked on Fail.
                                ydzz.setChecked(false);
                                mContext.sendBroadcast(
                                        mAlertIntentUtils.getIntent(getResources().getString(R.string.gpskz_ydzz_dycg2)));
                            } else if (obj.get("StopEngine2") != null
                                    && obj.get("StopEngine2").getAsString().trim().equals("Fail")) {
                                ydzz.setChecked(true);
                                mContext.sendBroadcast(mAlertIntentUtils
                                        .getIntent(R.string.gpskz_ydzz, Toast.LENGTH_SHORT));
                            } else if (obj.get(commandType) != null
                                    && obj.get(commandType).getAsString().trim().equals("Image")) {
                                // Reached only when the value under commandType is exactly "Image"
                                // after trimming. QqtxActivity is started with that same value as
                                // its "imgURL" extra.
                                Intent intent = new Intent(mContext, QqtxActivity.class);
                                intent.putExtra("imgURL", obj.get(commandType).getAsString().trim());
                                startActivity(intent);
                            }
                        } catch (JsonSyntaxException e) {
                            // The reply is dropped after logging; no alert is shown.
                            e.printStackTrace();
                        }

                    }
                }
            }
        };
        // The shared packet is filled with this request and then passed to sendSocketData together
        // with the new handler.
        mSocketPacket.pack(request);
        sendSocketData(mSocketPacket, checkBoxControlDataHandler);
    }

    /**
     * Follows the same flow as sendSocketCheckBoxControlData, but acts only on "OK" replies and
     * catches every exception. In this screen it is called only for StopAlarm.
     */
    private void sendSocketButtonControlData(final String commandType, String request) {
        buttonControlDataHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == Constants.BaseInfo.BACK_MSG) {
                    String backStr = msg.getData().getString("TCPSocketHandlerBackFlag");
                    if (backStr != null && !backStr.equals("")) {
                        try {
                            JsonObject obj = jsonparer.parse(backStr).getAsJsonObject();
                            // Fail replies and any other keys are ignored, so an unsuccessful
                            // StopAlarm shows nothing.
                            if (obj.get(commandType) != null
                                    && obj.get(commandType).getAsString().trim().equals("OK")) {
                                Log.i("mc8", "commandType:" + commandType);
                                if (commandType.equals("CancelUpload")) {
                                    mContext.sendBroadcast(
                                            mAlertIntentUtils.getIntent("cancel upload the data successfully"));
                                } else if (commandType.equals("UploadData")) {
                                    mContext.sendBroadcast(
                                            mAlertIntentUtils.getIntent("upload data is successfully"));
                                } else if (commandType.equals("StopAlarm")) {
                                    mContext.sendBroadcast(
                                            mAlertIntentUtils.getIntent("stop alarm ok"));
                                    // Success also broadcasts "cancledzzl" and "cancleywbj" with
                                    // the IMEI, as a StopARM success does.
                                    Intent intent = new Intent("cancledzzl");
                                    intent.putExtra("imei", vo.getIMEI());
                                    sendBroadcast(intent);
                                    Intent intent1 = new Intent("cancleywbj");
                                    intent1.putExtra("imei", vo.getIMEI());
                                    sendBroadcast(intent1);
                                }
                            }
                        } catch (Exception e) {
                            // Catching Exception rather than only JsonSyntaxException also absorbs
                            // replies that are not JSON objects and values that cannot be read as
                            // strings.
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        mSocketPacket.pack(request);
        sendSocketData(mSocketPacket, buttonControlDataHandler);
    }
}
