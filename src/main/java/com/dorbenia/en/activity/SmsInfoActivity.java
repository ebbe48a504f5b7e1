/*
 * Shows a text summary of one device record, named by the "id" extra, together with alarm details
 * passed as string extras. The Operation button forwards the device id and the received
 * coordinates to SmsOpertionActivity.
 */
package com.dorbenia.en.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.activity.smsopertion.SmsOpertionActivity;
import com.dorbenia.en.db.GpsInfo;

import org.litepal.crud.DataSupport;

public class SmsInfoActivity extends BaseActivity implements View.OnClickListener {
    private long id;
    private TextView infoTV;
    private Button kzBtn, tjBtn;
    private GpsInfo gpsInfo;
    private String address;
    private String lngString;
    private String latString;
    private String speed;
    private String message;
    private String code;

    private String tel;

    @Override
    public void initView() {
        // Defaults to 1 when the extra is missing; the record must exist, as gpsInfo is
        // dereferenced below without a null check.
        id = getIntent().getLongExtra("id", 1);
        Log.i("mc5", id + "idinfo");
        gpsInfo = DataSupport.find(GpsInfo.class, id);
        address = getIntent().getStringExtra("address");
        lngString = getIntent().getStringExtra("lng");
        latString = getIntent().getStringExtra("lat");
        speed = getIntent().getStringExtra("speed");
        message = getIntent().getStringExtra("message");
        code = getIntent().getStringExtra("code");

        setLoadView(R.layout.gpsinfo_activity, gpsInfo.getGpsName());
        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        topRightBtn.setVisibility(View.GONE);

        infoTV = (TextView) findViewById(R.id.gpsinfo_activity_infoTV);
        kzBtn = (Button) findViewById(R.id.gpsinfo_activity_kzBtn);
        // The second button is hidden and the remaining one is relabelled for this screen.
        kzBtn.setVisibility(View.GONE);
        tjBtn = (Button) findViewById(R.id.gpsinfo_activity_tjBtn);
        tjBtn.setText("Operation");
    }

    @Override
    public void initDate() {
        // Tel2 is used only when isUseCard2 is exactly "2"; null or any other value falls back to
        // tel1.
        if (gpsInfo.getIsUseCard2() != null && gpsInfo.getIsUseCard2().equals("2")) {
            tel = gpsInfo.getTel2();
        } else {
            tel = gpsInfo.getTel1();
        }
        Log.i("mc8","tel:"+tel);
        infoTV.setText(fullData());
    }

    @Override
    public void initEvents() {
        tjBtn.setOnClickListener(this);
    }

    @Override
    public void onClickTopLeftBtn() {
        finish();
    }

    @Override
    public void onClickTopRightBtn() {

    }

    @Override
    public void iSocketResponse(String result) {

    }

    /**
     * Builds labelled lines in fixed order, leaving out empty values; an exception stops building
     * and returns the lines added so far. Example: code "SOS", name "Car", tel null gives only the
     * Alarm and Name lines.
     */
    private String fullData() {
        String strData = "";
        try {
            strData += checkVo("[Alarm]:\t\t\t", code);
            strData += checkVo("[Name]:\t\t\t", gpsInfo.getGpsName());
            strData += checkVo("[Phone]:\t\t\t", tel);
            strData += checkVo("[Address]:\t", address);
            strData += checkVo("[message]:\t", message);
        } catch (Exception ex) {

        }
        return strData;
    }

    /**
     * Returns "" for null or empty input; otherwise the label, a tab, the value and a newline.
     */
    private String checkVo(String text, String str) {
        String result = "";
        if (str != null && !str.equals("")) {
            result = text + "\t";
            result += str;
            result += "\n";
        }
        return result;
    }

    /**
     * Only tjBtn has this listener, so every click opens the operation screen.
     */
    @Override
    public void onClick(View v) {
        Intent mIntent = new Intent(this, SmsOpertionActivity.class);
        mIntent.putExtra("id", gpsInfo.getId());
        mIntent.putExtra("lat", latString);
        mIntent.putExtra("lng", lngString);
        startActivity(mIntent);
    }
}
