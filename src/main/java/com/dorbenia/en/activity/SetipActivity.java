/*
 * Lets the user type a server IP and port and saves them under the same preference keys that
 * SelectServerActivity writes. When "ip_port" is "1", the fields are pre-filled from the saved
 * values; otherwise they show a default address and port. Submitting stores the values, broadcasts
 * a confirmation and closes the screen.
 */
package com.dorbenia.en.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.util.store.SystemSharedPreferences;

public class SetipActivity extends BaseActivity {

    private EditText ipET, portdET;
    private Button submitBtn;

    private String ipStr, portStr;
    private boolean isRem = false;
    private SystemSharedPreferences perfer;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(submitBtn)) {
                // The values are trimmed and stored as typed, and "ip_port" is set to "1" so the
                // next visit reloads them.
                perfer.setParams("ip_port", "1");
                perfer.setParams("rem_ip", ipET.getText().toString().trim());
                perfer.setParams("rem_port", portdET.getText().toString().trim());
                mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getResources().getString(R.string.setip_msg_ok)));
                finish();
            }
        }
    };

    @Override
    public void initView() {
        setLoadView(R.layout.setip_activity, R.string.toptitle_setip);
        topLeftBtn.setImageResource(R.drawable.base_icon_title_03);
        topRightBtn.setImageResource(R.drawable.base_icon_title_07_zh);

        submitBtn = (Button) findViewById(R.id.setip_activity_submit);
        ipET = (EditText) findViewById(R.id.setip_activity_ip);
        portdET = (EditText) findViewById(R.id.setip_activity_port);
    }

    @Override
    public void initDate() {
        perfer = new SystemSharedPreferences(this);
        // The assignment records the result while choosing the branch.
        if ((isRem = isRememberPassword())) {
            ipET.setText(perfer.getParams("rem_ip"));
            portdET.setText(perfer.getParams("rem_port"));
        } else {
            // These defaults appear whenever no remembered entry is flagged.
            ipET.setText("203.0.113.75");
            portdET.setText("9002");
        }
    }

    @Override
    public void initEvents() {
        submitBtn.setOnClickListener(mOnClickListener);
    }

    private boolean isRememberPassword() {
        // Only the exact value "1" counts as remembered.
        return perfer.getParams("ip_port").equals("1");
    }

    @Override
    public void iSocketResponse(String result) {
    }

    @Override
    public void onClickTopLeftBtn() {
    }

    @Override
    public void onClickTopRightBtn() {
    }
}
