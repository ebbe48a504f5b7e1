/*
 * Login screen with two modes, chosen by Cache.User.IS_GPRS_SUBMIT. In GPRS mode, submit restarts
 * TCPSocketService and sends a login request. An OK reply stores the credentials, fills Cache.User
 * and opens ConsoleActivity, while any other reply shows the server message as an alert. In SMS
 * mode, the typed name and password are checked against the first local UserInfo row, and a match
 * starts SmsService and SmsConsoleActivity. SystemSharedPreferences keeps remembered credentials
 * for each mode, the remember flag, a first-login marker and the chosen server name.
 */
package com.dorbenia.en;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbenia.en.activity.ConsoleActivity;
import com.dorbenia.en.activity.SelectServerActivity;
import com.dorbenia.en.activity.SetipActivity;
import com.dorbenia.en.activity.SmsConsoleActivity;
import com.dorbenia.en.db.UserInfo;
import com.dorbenia.en.net.SmsService;
import com.dorbenia.en.net.TCPSocketService;
import com.dorbenia.en.parser.LoginParser;
import com.dorbenia.en.requset.LoginRequest;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.util.store.SystemSharedPreferences;
import com.dorbenia.en.vo.Login;

import org.litepal.crud.DataSupport;

public class LoginActivity extends BaseActivity {
    private EditText usernameET;
    private EditText passwordET;
    private CheckBox jzmmCheckBox;
    private boolean isRem = false;
    private boolean isServerRem = false;
    private Button smssubmitBtn;
    private LinearLayout serverLayout;
    /**
     * Static, so it refers to the view of the most recently initialised LoginActivity.
     */
    public static TextView selectServerTV;
    private SystemSharedPreferences perfer;
    private String IsFirstLogin;

    @Override
    public void onClickTopLeftBtn() {
    }

    @Override
    public void onClickTopRightBtn() {
        Intent tIntent = new Intent(mContext, SetipActivity.class);
        startActivity(tIntent);
    }

    @Override
    public void iSocketResponse(String BackMsgStr) {
        // backHandler is shared by every reply, so only replies that CheckMethodUtil matches to
        // the "Login" method are handled here.
        if (CheckMethodUtil.getResultForMethod("Login", BackMsgStr)) {
            Log.i("mc5", BackMsgStr);
            Login lo = LoginParser.getLogin(BackMsgStr);
            if (lo != null && lo.getLogin() != null
                    && lo.getLogin().trim().equals("OK")) {
                String name = usernameET.getText().toString().trim();
                String pwd = passwordET.getText().toString().trim();
                // Credentials are saved even when remember is unchecked; the flag saved next only
                // controls whether initDate prefills them.
                setNameAndPasswordToPreferences(name, pwd);
                setSateToPreferences(jzmmCheckBox.isChecked() ? 1 : 0);
                Cache.User.USER_ID = name;
                Cache.User.USER_PWD = pwd;
                // A non-empty MainUser marks the login as a sub-account.
                if (lo.getMainUser() != null && !lo.getMainUser().equals("")) Cache.User.IS_SUB_ACCOUNT = true;
                else Cache.User.IS_SUB_ACCOUNT = false;
                Intent i = new Intent(mContext, ConsoleActivity.class);
                startActivity(i);
                // Finishing removes the login screen, so back from ConsoleActivity does not return
                // here.
                finish();
            } else if (lo != null)
                mContext.sendBroadcast(mAlertIntentUtils.getIntent(lo.getMSG()));
        }
    }

    @Override
    public void initDate() {
        System.out.println("203.0.113.10ip9002port");
        // Created in initDate, which BaseActivity runs before initEvents, so the click listener
        // can rely on perfer being set.
        perfer = new SystemSharedPreferences(this);
        isRem = isRememberPassword();
        isServerRem = isRememberServerName();
        IsFirstLogin = perfer.getParams("firstlogin");
        Log.i("mc8", Cache.User.IS_GPRS_SUBMIT + "aa");
        // Each mode prefills from its own keys: login_name/login_pwd for GPRS and
        // sms_login_name/sms_login_pwd for SMS.
        if (isRem) {
            if (Cache.User.IS_GPRS_SUBMIT) {
                usernameET.setText(getNameFromPreferences());
                passwordET.setText(getPasswordFromPreferences());
            } else {
                usernameET.setText(getSmsNameFromPreferences());
                passwordET.setText(getSmsPasswordFromPreferences());
            }
        }
        // Until the first SMS submit stores "1" under "firstlogin", SMS mode fills fixed default
        // credentials. These match the default user that BaseActivity seeds and replace any
        // remembered values.
        if (!Cache.User.IS_GPRS_SUBMIT && !IsFirstLogin.equals("1")) {

            usernameET.setText("mc");
            passwordET.setText("8888");
            Log.i("mc8", "firstlogin");
        }
        // The saved server name is shown only when the "ip_port" flag equals "1"; otherwise the
        // default resource text is shown.
        if (isServerRem) {
            selectServerTV.setText(perfer.getParams("rem_server_name"));
        } else {
            selectServerTV.setText(getResources().getString(
                    R.string.login_select_server_no_1));
        }
    }

    @Override
    public void initView() {
        this.setLoadView(R.layout.login_activity, R.string.toptitle_login);
        this.topLeftBtn.setVisibility(Button.INVISIBLE);
        this.topRightBtn.setVisibility(Button.INVISIBLE);
        this.smssubmitBtn = (Button) findViewById(R.id.login_activity_sms_submit);
        usernameET = (EditText) findViewById(R.id.login_activity_username);
        passwordET = (EditText) findViewById(R.id.login_activity_password);
        jzmmCheckBox = (CheckBox) findViewById(R.id.login_activity_jzmm);
        selectServerTV = (TextView) findViewById(R.id.login_activity_select_server);
        serverLayout = (LinearLayout) findViewById(R.id.server_layout);
        // Runs before initDate fills the fields, so the cursor goes to the end of whatever text
        // the layout supplies.
        usernameET.setSelection(usernameET.getText().toString().trim().length());
        passwordET.setSelection(passwordET.getText().toString().trim().length());
        // The server picker applies only to network login, so SMS mode hides it.
        if (!Cache.User.IS_GPRS_SUBMIT) {
            serverLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvents() {
        smssubmitBtn.setOnClickListener(mOnClickListener);
        selectServerTV.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(selectServerTV)) {
                startActivity(new Intent(mContext, SelectServerActivity.class));
            } else {
                if (v.equals(smssubmitBtn)) {
                    if (Cache.User.IS_GPRS_SUBMIT) {
                        Intent tIntent = new Intent(mContext, TCPSocketService.class);
                        // Stopping and then starting the service restarts it before each login
                        // attempt.
                        stopService(tIntent);
                        startService(tIntent);
                        mSocketPacket.pack(LoginRequest.login(usernameET.getText().toString().trim(), passwordET.getText().toString().trim()));
                        sendSocketDataForISocketResponseByLogin(mSocketPacket);
                    } else {
                        // 标记已经登录过
                        perfer.setParams("firstlogin", "1");
                        UserInfo userInfo = new UserInfo();
                        // BaseActivity makes sure a user row with id 1 exists, so findFirst has a
                        // row to return here.
                        userInfo = DataSupport.findFirst(UserInfo.class);
                        Cache.User.IS_CANUSE_SIM = true;
                        String name = usernameET.getText().toString().trim();
                        String pwd = passwordET.getText().toString().trim();
                        // Stored before the comparison, so a failed attempt also replaces the
                        // remembered SMS credentials.
                        setSmsNameAndPasswordToPreferences(name, pwd);
                        setSateToPreferences(jzmmCheckBox.isChecked() ? 1 : 0);
                        // Both values must match the stored row exactly after trimming; otherwise
                        // a failure alert is broadcast.
                        if (name.equals(userInfo.getUsername()) && pwd.equals(userInfo.getPassword())) {
                            Intent mintent = new Intent(LoginActivity.this, SmsService.class);
                            startService(mintent);
                            Intent i = new Intent(mContext, SmsConsoleActivity.class);
                            startActivity(i);
                        } else {
                            mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources().getString(R.string.login_sms_fail)));
                        }
                    }
                }
            }
        }
    };

    private void setNameAndPasswordToPreferences(String name, String pwd) {
        perfer.setParams("login_name", name);
        perfer.setParams("login_pwd", pwd);
    }

    private void setSmsNameAndPasswordToPreferences(String name, String pwd) {
        perfer.setParams("sms_login_name", name);
        perfer.setParams("sms_login_pwd", pwd);
    }

    private void setSateToPreferences(int state) {
        perfer.setParams("remname_pwd", String.valueOf(state));
    }

    public boolean isCanUseSim() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY)
            return true;
        else
            return false;
    }

    private String getNameFromPreferences() {
        return perfer.getParams("login_name");
    }

    private String getSmsNameFromPreferences() {
        return perfer.getParams("sms_login_name");
    }

    private String getPasswordFromPreferences() {
        return perfer.getParams("login_pwd");
    }

    private String getSmsPasswordFromPreferences() {
        return perfer.getParams("sms_login_pwd");
    }

    /**
     * Only the string "1" counts as remembered; setSateToPreferences writes "1" or "0".
     */
    private boolean isRememberPassword() {
        String res = perfer.getParams("remname_pwd");
        if (res.equals("1"))
            return true;
        else
            return false;
    }

    private boolean isRememberServerName() {
        // The "ip_port" key is read as a flag that decides whether the remembered server name is
        // shown.
        String res = perfer.getParams("ip_port");
        if (res.equals("1"))
            return true;
        else
            return false;
    }
}
