/*
 * Shows the logged-in account and offers logout and password-change dialogs, with behaviour split
 * on Cache.User.IS_GPRS_SUBMIT. When it is set, the account id comes from Cache and the password
 * dialog takes no device id. Otherwise a device id is read from the "gps" extra, the second
 * top-right button and edit button are shown, and the name comes from the first UserInfo row.
 * Logout clears the cached user, stops both background services, broadcasts an exit action, opens
 * the login screen and finishes all collected activities.
 */
package com.dorbenia.en.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.LoginActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.custom.SmsDeviceAlterPwdDialog;
import com.dorbenia.en.custom.UserinfoAlterPwdDialog;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.UserInfo;
import com.dorbenia.en.net.SmsService;
import com.dorbenia.en.net.TCPSocketService;
import com.dorbenia.en.util.ActivityCollector;
import com.dorbenia.en.util.Cache;

import org.litepal.crud.DataSupport;

public class UserinfoActivity extends BaseActivity {
    private TextView accountTV;
    private LinearLayout editlayout;
    private Button editBtn;
    private Button exitBtn;
    /**
     * Device id from the "gps" extra (default 1); stays 0 when IS_GPRS_SUBMIT is set, since it is
     * only read in the other branch.
     */
    private int id;

    /**
     * Shared by the exit, second top-right and edit buttons; in GPRS mode editBtn stays null, so
     * that comparison is simply false.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.equals(exitBtn)){
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(getResources().getString(R.string.comm_qrtc));
                builder.setTitle(getResources().getString(R.string.comm_ts));
                builder.setPositiveButton(getResources().getString(R.string.comm_qr), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Cache.clearUser();
                        ableAlarm = false;//断开alter
                        // Both services are stopped and the exit broadcast sent before the login
                        // screen opens and the collected activities are finished.
                        Intent it = new Intent(mContext, TCPSocketService.class);
                        stopService(it);
                        Intent it2 = new Intent(mContext, SmsService.class);
                        stopService(it2);
                        Intent i = new Intent();  //broadcast exit
                        i.setAction("com.dorbenia.en.exitapp");
                        mContext.sendBroadcast(i);
                        startActivity(new Intent(mContext, LoginActivity.class));
                        ActivityCollector.finishAll();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.comm_qx), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }else if(v.equals(topRightBtn_2)){
                new SmsDeviceAlterPwdDialog(mContext).show();
            }else if(v.equals(editBtn)){
                new UserinfoAlterPwdDialog(mContext,id).show();
            }
        }
    };

    @Override
    public void initView() {
        setLoadView(R.layout.userinfo_activity,R.string.toptitle_userinfo);
        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        // The edit button and second top-right button are only made visible and bound to a device
        // in non-GPRS mode.
        if(!Cache.User.IS_GPRS_SUBMIT){
            id = getIntent().getIntExtra("gps",1);
            Log.i("mc8", id+"   changeget");
            gpsInfo = DataSupport.find(GpsInfo.class,id);

            topRightBtn.setVisibility(View.GONE);
            topRightBtn_2.setVisibility(View.VISIBLE);
            editlayout = (LinearLayout)findViewById(R.id.userinfo_activity_editBTN_layout);
            editlayout.setVisibility(View.VISIBLE);
            editBtn = (Button)findViewById(R.id.userinfo_activity_editBTN);
            editBtn.setOnClickListener(mOnClickListener);
        }else{
            topRightBtn.setImageResource(R.drawable.base_icon_title_09_zh);
        }
        topRightBtn.setImageResource(R.drawable.base_icon_title_09_zh);
        accountTV = (TextView) findViewById(R.id.userinfo_activity_account);
        exitBtn = (Button) findViewById(R.id.userinfo_activity_exitBTN);
    }

    @Override
    public void initDate() {
        // The non-GPRS branch needs at least one stored UserInfo row, since the result is used
        // without a null check.
        if(Cache.User.IS_GPRS_SUBMIT){
            accountTV.setText(Cache.getUserID());
        }else {
            userInfo = DataSupport.findFirst(UserInfo.class);
            accountTV.setText(userInfo.getUsername());
        }
    }

    @Override
    public void initEvents() {
        // Bound in both modes, though the button is only made visible in the non-GPRS branch.
        topRightBtn_2.setOnClickListener(mOnClickListener);
        exitBtn.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onClickTopLeftBtn() {
        mActivity.finish();
    }

    @Override
    public void onClickTopRightBtn() {
        UserinfoAlterPwdDialog dialog;
        if(Cache.User.IS_GPRS_SUBMIT) {  //台标GPRS设备和普通台标分别实现
            dialog = new UserinfoAlterPwdDialog(mContext);
        }else {
            dialog = new UserinfoAlterPwdDialog(mContext,id);
        }
        dialog.show();
    }

    @Override
    public void iSocketResponse(String result) {

    }

}
