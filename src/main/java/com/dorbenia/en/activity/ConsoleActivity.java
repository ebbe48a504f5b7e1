/*
 * Shows the user's GPS devices in an expandable list with one row per group, and keeps that list
 * in step with a socket server. On resume, if no group list is held, the activity asks the server
 * for groups. iSocketResponse parses that reply and asks for the device list. On the device reply,
 * getChildData sorts devices under their groups and the adapter is built or refreshed. The group,
 * device and child lists are static, so they outlive a single activity instance. Dialogs and the
 * adapter report edits through RefreshDataChangeListener, which either patches the lists locally
 * or restarts the whole request chain.
 */
package com.dorbenia.en.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.dorbenia.en.util.Constants;
import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.adapter.ConsoleAdapter;
import com.dorbenia.en.custom.AddDeviceDialog;
import com.dorbenia.en.custom.AddGroupDialog;
import com.dorbenia.en.db.DBManager;
import com.dorbenia.en.db.GprsInfo;
import com.dorbenia.en.net.TCPSocketService;
import com.dorbenia.en.parser.ConsoleParser;
import com.dorbenia.en.requset.ConsoleRequest;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.CheckMethodUtil;
import com.dorbenia.en.util.DebugUtil;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.ConsoleGroupVO;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

// 控制台
public class ConsoleActivity extends BaseActivity {

    /**
     * Starts true and is set false once the first device list reply has been handled.
     */
    private boolean isFirstEnter = true;// 是否第一次进入控制台

    // 其他
    private ConsoleAdapter adapter;
    /**
     * Started with the first adapter or on resume when none exists yet; its runnable waits a
     * minute and then only logs.
     */
    private Thread autoRefreshThread;
    /**
     * Rebuilds the adapter when it receives message 0; it is created together with the first
     * adapter.
     */
    private AutoRefreshHandler autoRefreshHandler;

    /**
     * True while the screen is in delete mode, and toggled only by switchDelStatus. Because it is
     * public and static, other classes can read it without a reference to this activity.
     */
    public static boolean delStatus = false;

    /**
     * Groups parsed from the "Grou" reply. It stays null until that reply arrives, which is what
     * onResume checks before requesting it.
     */
    public static List<ConsoleGroupVO> mGroupList;
    /**
     * Devices parsed from the "GPSL" reply.
     */
    public static List<ConsoleChildVO> mGpsList;
    /**
     * One list per entry of mGroupList, in the same order, built by getChildData; index 0 holds
     * every device.
     */
    public static List<List<ConsoleChildVO>> mChildList;

    // 组件
    private ExpandableListView exlistview;
    private ImageButton addGroupImgBtn, addShebeiImgBtn;
    /**
     * Footer row under the list; tapping it opens ZzhglActivity.
     */
    private View zzhglView;

    /**
     * Device handed in through onNewIntent under "vo" and forwarded to GpsDetailActivity as
     * "gpsvo".
     */
    private ConsoleChildVO back_vo;
    private DBManager dbConn;

    // 获取数据库对象,删除数据
    public void initView() {
        // The database is opened and its stored GPS records are deleted before any view is set up,
        // so each start clears earlier GPS records.
        dbConn = DBManager.getInstance(mContext);
        dbConn.open();
        dbConn.deleteGpsRecord();
        // The findViewById lookups below depend on the layout installed here, so this call has to
        // come first.
        setLoadView(R.layout.console_activity, R.string.toptitle_console);
        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        topRightBtn.setImageResource(R.drawable.base_icon_title_06_zh);
        exlistview = (ExpandableListView) findViewById(R.id.console_activity_exlistview);
        zzhglView = mInflater.inflate(R.layout.console_activity_group_footer,
                null);
        // The footer is added before any adapter is set on the list.
        exlistview.addFooterView(zzhglView);
        addGroupImgBtn = (ImageButton) findViewById(R.id.console_activity_addGroupImgBtn);
        addShebeiImgBtn = (ImageButton) findViewById(R.id.console_activity_addShebeiImgBtn);
    }

    public void initDate() {
        // Paired with unregisterReceiver in onDestroy.
        registerUCBoradcastReceiver();
        exlistview.setGroupIndicator(null);// 去掉扩展队列自带的显示图标
    }

    public void initEvents() {
        addGroupImgBtn.setOnClickListener(mOnClickListener);
        addShebeiImgBtn.setOnClickListener(mOnClickListener);
        zzhglView.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onClickTopLeftBtn() {
        // If no device was handed in, the detail screen opens without the "gpsvo" extra.
        Intent thisIntent = new Intent(ConsoleActivity.this,
                GpsDetailActivity.class);
        if (back_vo != null) {
            thisIntent.putExtra("gpsvo", back_vo);
            Log.i("mc8", back_vo.getName() + "consend");
            Log.i("mc8", back_vo.getLat() + "consend");
            Log.i("mc8", back_vo.getLng() + "consend");
            Log.i("mc8", back_vo.getIMEI() + "consend");
        }
        startActivity(thisIntent);

    }

    @Override
    public void onClickTopRightBtn() {
        // Sub-accounts only get a no-permission alert broadcast, so delete mode is reserved for
        // main accounts.
        if (Cache.User.IS_SUB_ACCOUNT) {
            mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources()
                    .getString(R.string.gpskz_zhz_no_permission)));
        } else {
            switchDelStatus();
        }
    }

    /**
     * SOCKET数据响应
     *
     * @param str
     */
    public void iSocketResponse(String str) {
        Log.i("mc12", str);
        // The reply type is told apart by a tag. A device-list request follows every group reply
        // handled here, so a full load is always group reply first, then device reply.
        if (CheckMethodUtil.getResult("Grou",
                str)) {
            mGroupList = ConsoleParser.getConsoleGroupList(str);
            Log.i("mc12", "mGroupList:" + mGroupList.size());
            Log.i("mc12", "请求GPS列表");
            mSocketPacket.pack(ConsoleRequest.gpsList());
            sendSocketData(mSocketPacket, true);
        } else if (CheckMethodUtil.getResult("GPSL",
                str)) {
            Log.i("mc12", "gps列表获取返回");
            // 取得GPS列表
            mGpsList = ConsoleParser.getConsoleGpsList(str);
            // If no group reply has come yet, mGroupList is null, getChildData returns an empty
            // list, and the check below skips the update.
            mChildList = getChildData(mGroupList, mGpsList);
            if (mGroupList != null && mChildList != null) {
                Log.i("mc8", "mGroupList:" + mGroupList.size());
                Log.i("mc8", "mChildList:" + mChildList.size());
                if (adapter != null) {
                    adapter.setData(mGroupList, mChildList);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new ConsoleAdapter(mContext, mGroupList, mChildList);
                    adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
                    exlistview.setAdapter(adapter);
                    autoRefreshHandler = new AutoRefreshHandler();
                    Runnable autoRefreshRunnable = new AutoRefreshRunnable();
                    autoRefreshThread = new Thread(autoRefreshRunnable);
                    autoRefreshThread.start();
                }
            }
            if (isFirstEnter) {
                isFirstEnter = false;
            }
        }
    }

    /**
     * Copies every field of the device into a GprsInfo row and stores it through LitePal's save.
     */
    private void addtosql(ConsoleChildVO vo) {
        GprsInfo gprs = new GprsInfo();
        gprs.setIMEI(vo.getIMEI());
        gprs.setName(vo.getName());
        gprs.setType(vo.getType());
        gprs.setModel(vo.getModel());
        gprs.setGpsGroup(vo.getGroup());
        gprs.setTEL(vo.getTEL());
        gprs.setEmail(vo.getEmail());
        gprs.setLat(vo.getLat());
        gprs.setLng(vo.getLng());
        gprs.setSpeed(vo.getSpeed());
        gprs.setDirection(vo.getDirection());
        gprs.setAltitude(vo.getAltitude());
        gprs.setOil(vo.getOil());
        gprs.setOil2(vo.getOil2());
        gprs.setLBS(vo.getLBS());
        gprs.setAccStatus(vo.getAccStatus());
        gprs.setDoorStatus(vo.getDoorStatus());
        gprs.setStockadePoint(vo.getStockadePoint());
        gprs.setMoveAlarmCircle(vo.getMoveAlarmCircle());
        gprs.setExpiryDate(vo.getExpiryDate());
        gprs.setLastOnlineTime(vo.getLastOnlineTime());
        gprs.setDateTime(vo.getDateTime());
        gprs.setGpsAddress(vo.getGpsAddress());
        gprs.setStatus(vo.getStatus());
        gprs.save();
        Log.i("mc6", gprs.getLat()+"adsjdjdjdjdjdjdjdjjdjd");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i("mc8", "consolestart");
        // If the intent carries no "vo" extra, back_vo becomes null and the logging call throws.
        // The catch swallows that error, so back_vo stays null and the top-left button opens the
        // detail screen without a device.
        try {
            Log.i("mc6", DataSupport.findAll(GprsInfo.class).size() + "size");
            back_vo = (ConsoleChildVO) intent.getSerializableExtra("vo");
            Log.i("mc8", back_vo.getName() + "get");
            Log.i("mc8", back_vo.getLat() + "get");
            Log.i("mc8", back_vo.getLng() + "get");
        } catch (Exception e) {
        }
    }

    /**
     * Toggles delete mode. While it is on, the icon changes and the left and add buttons are
     * disabled, so nothing can be added or opened during deletion.
     */
    private void switchDelStatus() {
        // 如果没被选中
        if (!delStatus) {
            topRightBtn.setImageResource(R.drawable.base_icon_title_05_zh);
            topLeftBtn.setEnabled(false);
            addGroupImgBtn.setEnabled(false);
            addShebeiImgBtn.setEnabled(false);
            delStatus = true;
        }
        // 如果已经被选中
        else if (delStatus) {
            topRightBtn.setImageResource(R.drawable.base_icon_title_06_zh);
            topLeftBtn.setEnabled(true);
            addGroupImgBtn.setEnabled(true);
            addShebeiImgBtn.setEnabled(true);
            delStatus = false;
        }
        // A fresh adapter is built from the current lists and rebound so every row is drawn again
        // in the new mode. With no data loaded yet, adapter stays null and nothing is bound.
        if (mGroupList != null && mChildList != null) {
            adapter = new ConsoleAdapter(mContext, mGroupList, mChildList);
        }
        // 列表数据尚未加载时没有adapter
        if (adapter != null) {
            adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
            exlistview.setAdapter(adapter);
        }
    }

    // 按分组整理GPS列表，第一个分组包含全部GPS
    private List<List<ConsoleChildVO>> getChildData(List<ConsoleGroupVO> mGroupList, List<ConsoleChildVO> mGpsList) {
        List<List<ConsoleChildVO>> result = new ArrayList<List<ConsoleChildVO>>();
        // If either list is null or there are no groups, the result is an empty list rather than
        // null, so callers can always read its size.
        if (mGpsList == null || mGroupList == null || mGroupList.size() == 0) {
            return result;
        }
        // Example: groups [all, A, B] and devices d1 in A, d2 in B, d3 in A give
        // [[d1,d2,d3],[d1,d3],[d2]]. The first group's own ID is never compared.
        for (int i = 0; i < mGroupList.size(); i++) {
            List<ConsoleChildVO> l = new ArrayList<ConsoleChildVO>();
            for (int j = 0; j < mGpsList.size(); j++) {
                ConsoleChildVO gpsVO = mGpsList.get(j);
                if (i == 0) {
                    l.add(gpsVO);
                } else if (gpsVO.getGroup().equals(mGroupList.get(i).getGroupID())) {
                    l.add(gpsVO);
                }
            }
            result.add(l);
        }
        return result;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The permission check comes first, so sub-accounts can use none of the three views.
            if (Cache.User.IS_SUB_ACCOUNT) {
                mContext.sendBroadcast(mAlertIntentUtils.getIntent(getResources()
                        .getString(R.string.gpskz_zhz_no_permission)));
            } else if (v.equals(addGroupImgBtn)) {
                AddGroupDialog dialog = new AddGroupDialog(mContext);
                dialog.setRefreshDataChangeListener(mRefreshDataChangeListener);
                dialog.show();
            } else if (v.equals(addShebeiImgBtn)) {
                AddDeviceDialog dialog = new AddDeviceDialog(mContext);
                dialog.setRefreshDataChangeListener(mRefreshDataChangeListener);
                dialog.show();
            } else if (v.equals(zzhglView)) {
                Intent thisIntent = new Intent(mContext, ZzhglActivity.class);
                startActivity(thisIntent);
            }
        }
    };

    private RefreshDataChangeListener mRefreshDataChangeListener = new RefreshDataChangeListener() {
        @Override
        public void refreshData(String imei, String model, String type, String group) {
            // Only the first device with a matching IMEI is changed, and an unknown IMEI changes
            // nothing. The children are still regrouped and a new adapter is bound, so a device
            // moved to another group shows up under it.
            for (int i = 0; i < mGpsList.size(); i++) {
                if (imei.equals(mGpsList.get(i).getIMEI())) {
                    mGpsList.get(i).setModel(model);
                    mGpsList.get(i).setType(type);
                    mGpsList.get(i).setGroup(group);
                    break;
                }
            }
            mChildList = getChildData(mGroupList, mGpsList);
            adapter = new ConsoleAdapter(mContext, mGroupList, mChildList);
            adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
            exlistview.setAdapter(adapter);
        }

        @Override
        public void refreshData(boolean isGroup, String id) {
            // Removes only the first group or device whose ID matches. Removing a group leaves its
            // devices in mGpsList, so they still appear under index 0 but under no other group.
            // The existing adapter is reused and told to redraw.
            int i = 0;
            if (isGroup) {
                for (; i < mGroupList.size(); i++) {
                    if (mGroupList.get(i).getGroupID().equals(id)) {
                        mGroupList.remove(i);
                        break;
                    }
                }
            } else {
                for (; i < mGpsList.size(); i++) {
                    if (mGpsList.get(i).getIMEI().equals(id)) {
                        mGpsList.remove(i);
                        break;
                    }
                }
            }
            mChildList = getChildData(mGroupList, mGpsList);
            adapter.setData(mGroupList, mChildList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void refreshData() {
            // Full reload: asking for the group list again runs the whole chain in
            // iSocketResponse, which ends in a new device list.
            mSocketPacket.pack(ConsoleRequest.groupList());
            sendSocketData(mSocketPacket, false);
        }
    };

    // 返回键
    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving the app; cancelling only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getResources().getString(R.string.comm_qrtc));
        builder.setTitle(getResources().getString(R.string.comm_ts));
        builder.setPositiveButton(getResources().getString(R.string.comm_qr),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent intent = new Intent(mContext,
                                TCPSocketService.class);
                        // Stops the socket service and sends a close message to its static send
                        // handler before finishing. System.exit then ends the process, which also
                        // discards the static lists.
                        ConsoleActivity.this.stopService(intent);

                        Message msg = new Message();
                        msg.what = Constants.BaseInfo.SEND_CLOSE;
                        TCPSocketService.sendHandler.sendMessage(msg);

                        ConsoleActivity.this.finish();
                        System.exit(0);
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.comm_qx),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    // 重载onResume方法
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("mc8", "onResume");
        // When data has been loaded before, a new adapter is rebound so rows are redrawn after
        // returning from another screen.
        if (adapter != null) {
            if (mGroupList != null && mChildList != null) {
                adapter = new ConsoleAdapter(mContext, mGroupList, mChildList);
            }
            adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
            exlistview.setAdapter(adapter);
            DebugUtil.i("RefreshData", "onResume刷新ConsoleAdapter");
        }
        try {
            // A thread is created only when none has been started yet.
            if (autoRefreshThread == null) {
                Runnable autoRefreshRunnable = new AutoRefreshRunnable();
                autoRefreshThread = new Thread(autoRefreshRunnable);
                autoRefreshThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The static lists survive a new instance within the same process, so the server is
        // queried only when no group list is held.
        if (mGroupList == null) {
            mSocketPacket.pack(ConsoleRequest.groupList());
            sendSocketDataForISocketResponse(mSocketPacket);
        }
    }

    // 重载onStop方法
    @Override
    protected void onStop() {
        Log.i("mc8", "onStop");
        super.onStop();
    }

    // 重载onDestroy方法
    @Override
    protected void onDestroy() {
        // Must match the registration done in initDate, because unregistering a receiver that was
        // never registered throws.
        unregisterReceiver(mUCBroadcastReceiver);

        super.onDestroy();
    }

    /**
     * 等待一分钟后输出刷新日志的Runnable
     */
    class AutoRefreshRunnable implements Runnable {
        @Override
        public void run() {
            try {
                // Sleeps one minute; an interrupt ends the wait early, and the log line still
                // runs.
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            DebugUtil.i("RefreshData", "Console刷新Runnable");
        }
    }

    /**
     * 用于自动刷新数据的Handler
     */
    class AutoRefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 rebuilds and rebinds the adapter from the current lists; any other code is
            // ignored.
            if (msg.what == 0) {
                if (mGroupList != null && mChildList != null) {
                    adapter = new ConsoleAdapter(mContext, mGroupList, mChildList);
                }
                adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
                exlistview.setAdapter(adapter);
                DebugUtil.i("RefreshData", "Console刷新Handler");
            }
        }
    }

    public void registerUCBoradcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("OnlineChanged");
        registerReceiver(mUCBroadcastReceiver, filter);
    }

    private BroadcastReceiver mUCBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("mc8", "action222:" + action);
            // On an "OnlineChanged" broadcast the current lists are pushed into the adapter. If
            // the data arrived before any adapter existed, a first adapter is created and bound
            // instead.
            if (action != null && action.equals("OnlineChanged")) {
                if (mGroupList != null && mGpsList != null) {
                    if (adapter != null) {
                        adapter.setData(mGroupList, mChildList);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new ConsoleAdapter(mContext, mGroupList, mChildList);
                        adapter.setRefreshDataChangeListener(mRefreshDataChangeListener);
                        exlistview.setAdapter(adapter);
                    }
                }
            }
        }
    };

    /**
     * 分组或GPS发生了修改，进行局部刷新的回调
     *
     */
    public interface RefreshDataChangeListener {
        // 修改了GPS的型号、类型和分组，按IMEI局部刷新
        public void refreshData(String imei, String model, String type, String group);

        // 删除了GPS或分组
        public void refreshData(boolean isGroup, String _id);

        // 局部刷新数据未进行支持的情况下，调用全部刷新的方法
        public void refreshData();
    }
}
