/*
 * Shows stored groups and their GPS devices as an expandable list, with every row read from the
 * LitePal tables by the three static helpers. Each rebuild (initial load, the "verifty" broadcast,
 * onNewIntent, RefreshListener callbacks and delete-mode toggles) re-reads both tables, regroups
 * the devices and swaps in a new SmsConsoleAdapter. The static delStatus flag puts the screen in
 * delete mode and disables navigation and adding while it is on. onNewIntent keeps a device id and
 * coordinates that the top-left button later forwards to SmsDetailActivity. initDate must run
 * before initEvents, because initEvents uses the adapter that initDate creates.
 */
package com.dorbenia.en.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.adapter.SmsConsoleAdapter;
import com.dorbenia.en.custom.AddGroupDialog;
import com.dorbenia.en.custom.LoadingDialog;
import com.dorbenia.en.custom.SmsAddDeviceDialog;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SmsConsoleActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Static, so delete mode is held outside any one instance; onStop switches it back off before
     * the screen is left.
     */
    public static boolean delStatus;
    private ExpandableListView exlistview;
    private ImageButton addGroupImgBtn;
    private ImageButton addShebeiImgBtn;
    private boolean isFirstEnter = true;
    public List<GroupInfo> mGroupList;
    public List<GpsInfo> mGpsList;
    /**
     * One child list per group, in the same order as mGroupList, as built by getChilddata.
     */
    public List<List<GpsInfo>> mChildList;
    private SmsConsoleAdapter adapter;
    /**
     * Set by onResume and onPause; the verification toast is shown only while this is true.
     */
    private boolean isOnTop = true;
    private LoadingDialog loadingDialog;
    /**
     * Filled only by onNewIntent; until then back_id is 0, so the top-left button opens the detail
     * screen with just its marker extra.
     */
    private int back_id;
    private String back_lat,back_lng,back_address,back_time;

    /**
     * On "verifty" it closes the loading dialog and rebuilds the lists and adapter from the
     * database, so rows reflect the verified data.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("verifty")){
                loadingDialog.dismiss();
                mGroupList = getmGroupList();
                mGpsList = getmGpsList();
                mChildList = getChilddata(mGroupList,mGpsList);
                adapter = new SmsConsoleAdapter(
                        mContext,mGroupList,mChildList,loadingDialog
                );
                adapter.setRefreshListener(mRefreshListener);
                exlistview.setAdapter(adapter);
                if(isOnTop)
                Toast.makeText(mContext,"Verify success！",Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void initView() {
        setLoadView(R.layout.console_activity, R.string.toptitle_console);
        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        topRightBtn.setImageResource(R.drawable.base_icon_title_06_zh);

        exlistview = (ExpandableListView) findViewById(R.id.console_activity_exlistview);
        addGroupImgBtn = (ImageButton) findViewById(R.id.console_activity_addGroupImgBtn);
        addShebeiImgBtn = (ImageButton) findViewById(R.id.console_activity_addShebeiImgBtn);
    }

    @Override
    public void initDate() {
        // Registered before anything else; onDestroy unregisters it.
        registerBoradcastReceiver();
        loadingDialog = new LoadingDialog(SmsConsoleActivity.this);
        mGroupList = getmGroupList();
        mGpsList = getmGpsList();
        mChildList = getChilddata(mGroupList, mGpsList); //兒子是二维數組
        adapter = new SmsConsoleAdapter(
                mContext, mGroupList, mChildList, loadingDialog
        );
        exlistview.setAdapter(adapter);
    }

    @Override
    public void initEvents() {
        // Depends on the adapter built in initDate, so that call must come first.
        adapter.setRefreshListener(mRefreshListener);
        addGroupImgBtn.setOnClickListener(this);
        addShebeiImgBtn.setOnClickListener(this);
    }

    /**
     * Rebuilds the list, then keeps the extras for onClickTopLeftBtn; a missing "id" extra gives
     * back_id 1, not 0, so the button will look up record 1.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        mGroupList = getmGroupList();
        mGpsList = getmGpsList();
        mChildList = getChilddata(mGroupList, mGpsList); //兒子是二维數組
        adapter = new SmsConsoleAdapter(
                mContext, mGroupList, mChildList, loadingDialog
        );
        adapter.setRefreshListener(mRefreshListener);
        exlistview.setAdapter(adapter);
        Log.i("mc8","consolestart");
        try{
            back_id = intent.getIntExtra("id", 1);
            back_lat = intent.getStringExtra("lat");
            back_lng = intent.getStringExtra("lng");
            back_address = intent.getStringExtra("address");
            back_time = intent.getStringExtra("time");
            Log.i("mc8",back_id+"get");
            Log.i("mc8",back_lat+"get");
            Log.i("mc8",back_lng+"get");
        }catch (Exception ex){

        }
    }

    private RefreshListener mRefreshListener = new RefreshListener() {
        @Override
        public void refreshData() {
            refreshUI();
        }
    };

    @Override
    public void onClickTopLeftBtn() {
        Intent it = new Intent(this, SmsDetailActivity.class);
        it.putExtra("GetFromControl", true);    //send bool as marker
        // back_id <= 0 means no onNewIntent has supplied an id yet.
        if(back_id <= 0){
            startActivity(it);
        }else{
            // The id is only forwarded when a matching device record still exists; the activity is
            // started either way.
            GpsInfo gpsInfo = DataSupport.find(GpsInfo.class, back_id);
            if(gpsInfo != null) {
                it.putExtra("gpsInfo", (long)back_id);
                // Coordinates go only as a pair, e.g. lat "22.5" with lng "" sends just the id,
                // leaving address and time out as well.
                if(back_lat != null && !back_lat.equals("")
                    && back_lng != null && !back_lng.equals("")) {
                    it.putExtra("lat", back_lat);
                    it.putExtra("lng", back_lng);
                    it.putExtra("address", back_address);
                    it.putExtra("time", back_time);
                    Log.i("mc8", back_lat + "send");
                    Log.i("mc8", back_lng + "send");
                }
                Log.i("mc8",back_id+"send2");
            }
            startActivity(it);
        }
    }

    @Override
    public void iSocketResponse(String result) {

    }

    @Override
    public void onClickTopRightBtn() {
        switchDelStatus();
    }

    //实现接口的时候跟进接口调用相应的方法
    public interface RefreshListener{
        public void refreshData();
    }

    /**
     * Entering delete mode disables the back and both add buttons; leaving restores them, and
     * refreshUI rebuilds the adapter so rows pick up the new flag.
     */
    private void switchDelStatus() {
        if (!delStatus) {
            topRightBtn.setImageResource(R.drawable.base_icon_title_05_zh);
            topLeftBtn.setEnabled(false);
            addGroupImgBtn.setEnabled(false);
            addShebeiImgBtn.setEnabled(false);
            delStatus = true;
        } else if (delStatus) {
            topRightBtn.setImageResource(R.drawable.base_icon_title_06_zh);
            topLeftBtn.setEnabled(true);
            addGroupImgBtn.setEnabled(true);
            addShebeiImgBtn.setEnabled(true);
            delStatus = false;
        }
        refreshUI();
    }
    /**
     * Needs at least one stored group: get(0) on an empty result throws before the list is
     * returned.
     */
    public static List<GroupInfo> getmGroupList(){
        List<GroupInfo> mGroupList = DataSupport.findAll(GroupInfo.class);
        Log.i("mc",mGroupList.get(0).getGroupName());
        return mGroupList;
    }

    /**
     * With no devices stored, one placeholder with IMEI text "null" is added so the list is never
     * empty; getChilddata treats it as "no devices".
     */
    public static List<GpsInfo> getmGpsList(){
        List<GpsInfo> mGpsList = DataSupport.findAll(GpsInfo.class);
        if(mGpsList.size()<=0){
            GpsInfo gpsinfo = new GpsInfo();
            gpsinfo.setImei("null");
            mGpsList.add(gpsinfo);
        }

        return mGpsList;
    }
    /**
     * Group 0 receives every device; each later group receives devices whose group name matches
     * its own. Example: groups [All, A, B] and devices d1(A), d2(B), d3(A) give
     * [[d1,d2,d3],[d1,d3],[d2]].
     */
    public static List<List<GpsInfo>> getChilddata(List<GroupInfo> mGroupList, List<GpsInfo> mGpsList){
        List<List<GpsInfo>> mChildList = new ArrayList<List<GpsInfo>>();
        // The placeholder from getmGpsList is detected here and yields no child lists at all.
        if (mGpsList.get(0).getImei().equals("null")){
            return mChildList;
        }
        int groupCout = mGroupList.size();
        int listcount = mGpsList.size();
        for (int i = 0; i < groupCout; i++) {
            List<GpsInfo> childlist = new ArrayList<GpsInfo>();
            for (int n = 0; n < listcount; n++) {
                GpsInfo gpsInfo = mGpsList.get(n);
                if (i == 0) {
                    //所有组在儿子中都应该有
                    childlist.add(gpsInfo);
                } else if (gpsInfo.getGroupName().equals(mGroupList.get(i).getGroupName())) {
                    //判断组名，和当前包子的组名相同的就放到list里面去
                    childlist.add(gpsInfo);
                }
            }
            mChildList.add(childlist);
        }
        return mChildList;
    }

    /**
     * Re-reads both tables and replaces the adapter rather than updating the old one, re-attaching
     * mRefreshListener each time.
     */
    public void refreshUI() {
        mGroupList = getmGroupList();
        mGpsList = getmGpsList();
        mChildList = getChilddata(mGroupList,mGpsList);
        exlistview.setAdapter(adapter);
        adapter = new SmsConsoleAdapter(
                mContext,mGroupList,mChildList,loadingDialog
        );
        adapter.setRefreshListener(mRefreshListener);
        exlistview.setAdapter(adapter);
        Log.i("mc","123'");
    }
    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("verifty");
        mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);//注册接受者
    }

    /**
     * Both dialogs get mRefreshListener so the list is rebuilt after they add a group or device.
     */
    @Override
    public void onClick(View v) {
        if(v.equals(addGroupImgBtn)){
            AddGroupDialog addGroupDialog = new AddGroupDialog(mContext);
            addGroupDialog.setRefreshListener(mRefreshListener);
            addGroupDialog.show();
        }else if (v.equals(addShebeiImgBtn)){
            SmsAddDeviceDialog smsAddDeviceDialog = new SmsAddDeviceDialog(mContext);
            smsAddDeviceDialog.setRefreshListener(mRefreshListener);
            smsAddDeviceDialog.show();
        }
    }
    /**
     * Leaving the screen always exits delete mode, restoring buttons and the shared flag.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (delStatus) {
            switchDelStatus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnTop = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnTop = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
}
