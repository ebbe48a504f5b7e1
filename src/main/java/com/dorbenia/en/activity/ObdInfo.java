/*
 * Shows OBD readings from a JSON string passed as "obd", headed by the device name passed as
 * "name". initDate parses the string and copies each known key into a field. It then formats the
 * fields as labelled lines in a fixed order into one text view. The top-left button closes the
 * screen.
 */
package com.dorbenia.en.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ObdInfo extends BaseActivity {
     private TextView obd_infoTV;
    private String obdString;
    /**
     * Fields start as "" so any value that is not parsed still prints as an empty label.
     */
    private String name="";
    private String DateTime="";
    private String OBDAccumulativeMileage="";
    private String OBDInstantFuel="";
    private String OBDAverageFuel="";
    private String OBDDrivingTime="";
    private String OBDCarSpeed="";
    private String OBDPowerLoad="";
    private String OBDWaterTemperature="";
    private String OBDThrottlePercentage="";
    private String OBDEngineSpeed="";
    private String OBDBatteryVoltage="";
    private String OBDDiagnosticTroubleCode1="";
    private String OBDDiagnosticTroubleCode2="";
    private String OBDDiagnosticTroubleCode3="";
    private String OBDDiagnosticTroubleCode4="";
    @Override
    public void initView() {
        setLoadView(R.layout.obdinfo, "OBD Infomation");
        obd_infoTV= (TextView) findViewById(R.id.obd_infoTV);
        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        topRightBtn.setVisibility(View.GONE);

    }

    @Override
    public void initDate() {
        // GpsInfoActivity may send "", which makes the JSONObject constructor throw JSONException.
        // That exception is caught, every field stays "", and the screen shows only the labels.
        obdString=getIntent().getStringExtra("obd");
        name=getIntent().getStringExtra("name");
        try {
            JSONObject jsonObject=new JSONObject(obdString);
            // optString returns "" for a missing key and the text form of a non-string value, so
            // absent readings never become null.
            DateTime=jsonObject.optString("DateTime");
            OBDAccumulativeMileage=jsonObject.optString("OBDAccumulativeMileage");
            OBDInstantFuel=jsonObject.optString("OBDInstantFuel");
            OBDAverageFuel=jsonObject.optString("OBDAverageFuel");
            OBDDrivingTime=jsonObject.optString("OBDDrivingTime");
            OBDCarSpeed=jsonObject.optString("OBDCarSpeed");
            OBDPowerLoad=jsonObject.optString("OBDPowerLoad");
            OBDWaterTemperature=jsonObject.optString("OBDWaterTemperature");
            OBDThrottlePercentage=jsonObject.optString("OBDThrottlePercentage");
            OBDEngineSpeed=jsonObject.optString("OBDEngineSpeed");
            OBDBatteryVoltage=jsonObject.optString("OBDBatteryVoltage");
            OBDDiagnosticTroubleCode1=jsonObject.optString("OBDDiagnosticTroubleCode1");
            OBDDiagnosticTroubleCode2=jsonObject.optString("OBDDiagnosticTroubleCode2");
            OBDDiagnosticTroubleCode3=jsonObject.optString("OBDDiagnosticTroubleCode3");
            OBDDiagnosticTroubleCode4=jsonObject.optString("OBDDiagnosticTroubleCode4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every label is emitted even when its value is empty, unlike GpsInfoActivity, which drops
        // empty lines.
        String obdstr="";
        obdstr+=checkVo("[Name]:\t", name);
        obdstr += checkVo("[DateTime]:\t", DateTime);
        obdstr += checkVo("[OBDAccumulativeMileage]:\t", OBDAccumulativeMileage);
        obdstr += checkVo("[OBDInstantFuel]:\t", OBDInstantFuel);
        obdstr += checkVo("[OBDAverageFuel]:\t", OBDAverageFuel);
        obdstr += checkVo("[OBDDrivingTime]:\t", OBDDrivingTime);
        obdstr += checkVo("[OBDCarSpeed]:\t", OBDCarSpeed);
        obdstr += checkVo("[OBDPowerLoad]:\t", OBDPowerLoad);
        obdstr += checkVo("[OBDWaterTemperature]:\t", OBDWaterTemperature);
        obdstr += checkVo("[OBDThrottlePercentage]:\t", OBDThrottlePercentage);
        obdstr += checkVo("[OBDEngineSpeed]:\t", OBDEngineSpeed);
        obdstr += checkVo("[OBDBatteryVoltage]:\t", OBDBatteryVoltage);
        obdstr += checkVo("[OBDDiagnosticTroubleCode1]:\t", OBDDiagnosticTroubleCode1);
        obdstr += checkVo("[OBDDiagnosticTroubleCode2]:\t", OBDDiagnosticTroubleCode2);
        obdstr += checkVo("[OBDDiagnosticTroubleCode3]:\t", OBDDiagnosticTroubleCode3);
        obdstr += checkVo("[OBDDiagnosticTroubleCode4]:\t", OBDDiagnosticTroubleCode4);
        Log.i("mc8",obdstr);
        Log.i("mc8","aaa");
        obd_infoTV.setText(obdstr);
    }

    @Override
    public void iSocketResponse(String result) {

    }

    @Override
    public void initEvents() {
       // setOnClickListener replaces any listener the button already had, so this closes the
       // screen directly, and the empty onClickTopLeftBtn is not what does it.
       topLeftBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
    }

    /**
     * Always returns the label plus a newline. checkVo("[OBDCarSpeed]:\t", "60") gives
     * "[OBDCarSpeed]:\t60\n", and a null or empty value gives "[OBDCarSpeed]:\t\n".
     */
    private String checkVo(String title, String info) {
        if (info == null || info.equals("")) {
            return title + "\n";
        } else {
            title += info;
            title += "\n";
            return title;
        }
    }

    @Override
    public void onClickTopLeftBtn() {
    }

    @Override
    public void onClickTopRightBtn() {
    }
}
