/*
 * Dialog that changes the account password and, in local mode, the stored username. On OK it
 * requires the current, new and repeated password fields to be non-blank after trimming, and the
 * new and repeated values to match. When Cache.User.IS_GPRS_SUBMIT is set, it packs a
 * change-password request onto the socket and shows mLoadingDialog. The reply reaches
 * iSocketResponse, which hands it to mHandler; on an "OK" result mHandler saves the new password
 * to shared preferences and Cache.User.USER_PWD. Otherwise the dialog checks the current password
 * against the first stored UserInfo row and updates that row directly.
 */
package com.dorbenia.en.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorbenia.en.R;
import com.dorbenia.en.db.UserInfo;
import com.dorbenia.en.requset.LoginRequest;
import com.dorbenia.en.util.AlertIntentUtils;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.util.store.SystemSharedPreferences;
import com.dorbenia.en.vo.ChangePassword;
import com.google.gson.JsonSyntaxException;

import org.litepal.crud.DataSupport;

public class UserinfoAlterPwdDialog extends BaseDialog{
    /**
     * dqmmET is compared with the stored password, xmmET supplies the new password and cfmmET must
     * equal it; dqusername shows the stored username and newusername takes an optional
     * replacement.
     */
    private EditText               dqmmET, xmmET, cfmmET,dqusername,newusername;
    private Button                 cancelBtn, okBtn;
    private AlertIntentUtils       mAlertIntentUtils;
    private int id;
    /**
     * Loaded in initView only when IS_GPRS_SUBMIT is false, and only the local branch of the OK
     * handler reads it.
     */
    private UserInfo userInfo;
    public UserinfoAlterPwdDialog(Context context) {
        super(context);
        mContext = context;
        mAlertIntentUtils = new AlertIntentUtils(mContext);
    }
    public UserinfoAlterPwdDialog(Context context,int id) {
        super(context);
        mContext = context;
        mAlertIntentUtils = new AlertIntentUtils(mContext);
        this.id = id;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mDialog must point at this dialog before the listeners run, because they dismiss through
        // it; initView must come before initEvents so the buttons exist when listeners are
        // attached.
        mDialog = this;
        initView();
        initData();
        initEvents();
    }

    @Override
    public void initView() {
        setContentView(R.layout.userinfo_alterpwd_dialog);
        dqmmET = (EditText) findViewById(R.id.userinfo_alterpwd_dialog_dqmm);
        xmmET = (EditText) findViewById(R.id.userinfo_alterpwd_dialog_xmm);
        cfmmET = (EditText) findViewById(R.id.userinfo_alterpwd_dialog_cfmm);
        cancelBtn = (Button) findViewById(R.id.userinfo_alterpwd_dialog_cancelbtn);
        okBtn = (Button) findViewById(R.id.userinfo_alterpwd_dialog_okbtn);

        dqusername= (EditText) findViewById(R.id.userinfo_alterpwd_dialog_dqusername);
        newusername= (EditText) findViewById(R.id.userinfo_alterpwd_dialog_newusername);
        // In local mode the username fields are shown and the current name is prefilled from the
        // first UserInfo row in LitePal.
        if(!Cache.User.IS_GPRS_SUBMIT) {
            dqusername.setVisibility(View.VISIBLE);
            newusername.setVisibility(View.VISIBLE);
            userInfo= DataSupport.findFirst(UserInfo.class);
            dqusername.setText(userInfo.getUsername());
        }
    }
    @Override
    public void initEvents() {
        cancelBtn.setOnClickListener(mOnClickListener);
        okBtn.setOnClickListener(mOnClickListener);
    }

    @Override
    public void initData() {

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(cancelBtn)) {
                mDialog.dismiss();
            } else if (v.equals(okBtn)) {
                // Trimming first means a field holding only spaces counts as empty and triggers
                // the userinfo_dialog_null alert.
                if (xmmET.getText().toString().trim().equals("")
                        || cfmmET.getText().toString().trim().equals("")
                        || dqmmET.getText().toString().trim().equals("")) {
                    mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.userinfo_dialog_null)));
                } else {
                    // If the new and repeated passwords differ, nothing is sent or saved and the
                    // userinfo_dialog_msg_01 alert is broadcast instead.
                    if (xmmET.getText().toString().trim().equals(cfmmET.getText().toString().trim())) {
                        if(Cache.User.IS_GPRS_SUBMIT) {
                            //改密码
                            mSocketPacket.pack(LoginRequest.changePassword(dqmmET.getText().toString().trim(), xmmET.getText().toString().trim()));
                            // The dialog stays open after sending; only mHandler closes it, once a
                            // successful reply arrives.
                            sendSocketData(mSocketPacket);
                            mLoadingDialog.show();
                        }else{
                            // A wrong current password broadcasts result code 0 and returns,
                            // leaving the dialog open for another attempt.
                            if (!dqmmET.getText().toString().trim().equals(UserinfoAlterPwdDialog.this.userInfo.getPassword())) {
                                mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.toptitle_userinfo, 0));
                                return;
                            }
                            // A new UserInfo holds only the changed values, and update is aimed at
                            // the id of the row loaded in initView.
                            UserInfo userInfo =new UserInfo();
                            userInfo.setPassword(xmmET.getText().toString().trim());

                            String username = newusername.getText().toString().trim();
                            // The name is replaced only when it is non-empty and differs from the
                            // userinfo_dialog_newusername text; left blank, the stored username
                            // stays as it was.
                            if(!username.equals("")&&!username.equals(null)&&!username.equals(mContext.getResources().getString(R.string.userinfo_dialog_newusername))) {
                                userInfo.setUsername(username);
                            }
                            userInfo.update(UserinfoAlterPwdDialog.this.userInfo.getId());
                            mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.userinfo_dialog_sus)));
                            mDialog.dismiss();
                        }
                    } else {
                        mContext.sendBroadcast(mAlertIntentUtils.getIntent(mContext.getString(R.string.userinfo_dialog_msg_01)));
                    }
                }
            }
        }
    };

    @Override
    public void iSocketResponse(String data) {
        // The reply text travels in a Bundle under the key "data", so mHandler processes it on the
        // looper of the thread that built the dialog.
        Message msg= new Message();
        Bundle b=new Bundle();
        b.putString("data",data);
        msg.setData(b);
        mHandler.sendMessage(msg);
    }
    public  Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Bundle data= msg.getData();
                String resultData=data.getString("data");
                // Replies that CheckMethodUtil does not match as ChangePassword are ignored, and
                // the loading dialog stays visible for them.
                if(CheckMethodUtil.getResultForMethod("ChangePassword",resultData)) {
                    mLoadingDialog.dismiss();
                    ChangePassword changePassword = mGson.fromJson(resultData, ChangePassword.class);
                    // Success requires the trimmed ChangePassword field to equal "OK", so " OK "
                    // passes; a null object or null field falls to the failure broadcast with code
                    // 0.
                    if (changePassword != null && changePassword.getChangePassword() != null && changePassword.getChangePassword().trim().equals("OK")) {
                        mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.toptitle_userinfo, 1));
                        //表示成改密成功，保存记录密码
                        SystemSharedPreferences systemSharedPreferences = new SystemSharedPreferences(mContext);
                        // The new password is read again from xmmET, which still holds it, and is
                        // stored under "login_pwd" as well as in the cache.
                        systemSharedPreferences.setParams("login_pwd", xmmET.getText().toString().trim());
                        Cache.User.USER_PWD = xmmET.getText().toString().trim();
                        mDialog.dismiss();
                    } else {
                        mContext.sendBroadcast(mAlertIntentUtils.getIntent(R.string.toptitle_userinfo, 0));
                    }
                }
            }catch (JsonSyntaxException je){
                // Malformed JSON is only printed; the loading dialog has already been dismissed,
                // but this dialog stays open.
                je.printStackTrace();
            }
        }

    };

}
