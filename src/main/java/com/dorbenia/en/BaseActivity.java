/*
 * Abstract base screen that subclasses build on. onCreate registers the activity with
 * ActivityCollector and makes sure the local database has a user row and a group row with id 1. It
 * then sets up a shared frame with a title bar and a loading view, and calls the subclass hooks
 * initView, initDate and initEvents in that order. Subclasses put their layout into the frame
 * through setLoadView and talk to TCPSocketService by installing a reply handler and posting a
 * SEND_MSG message to its sendHandler. Static fields such as staticContext and mAlertIntentUtils
 * are reassigned on every onCreate, so the static handlers act through the most recently created
 * activity.
 */
package com.dorbenia.en;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbenia.en.util.Constants;
import com.dorbenia.en.activity.GpsDetailActivity;
import com.dorbenia.en.activity.kz.QqtxActivity;
import com.dorbenia.en.custom.AlarmActivity;
import com.dorbenia.en.custom.LoadingView;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.db.GroupInfo;
import com.dorbenia.en.db.UserInfo;
import com.dorbenia.en.net.Packet;
import com.dorbenia.en.net.TCPSocketService;
import com.dorbenia.en.util.ActivityCollector;
import com.dorbenia.en.util.AlertIntentUtils;
import com.dorbenia.en.util.Cache;
import com.dorbenia.en.util.DebugUtil;
import com.dorbenia.en.util.ExitBroadcastReceiver;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.litepal.crud.DataSupport;

public abstract class BaseActivity extends Activity {
    /**
     * Static and replaced on every onCreate; errorHandler and subclasses build their alert
     * broadcast intents from it.
     */
    public static AlertIntentUtils mAlertIntentUtils;//弹框广播信息
    public static boolean ableAlarm = true;

    public LoadingView mLoadingView = null;
    private static AlertDialog.Builder builder;
    /**
     * Registered for the exit-app action in onResume and unregistered in onDestroy.
     */
    private final ExitBroadcastReceiver exitBroadcastReceiver = new ExitBroadcastReceiver();

    /**
     * Reusable outgoing packet: subclasses pack a request into it, then pass it to one of the send
     * methods.
     */
    public Packet mSocketPacket = new Packet();
    public Activity mActivity;
    public Context mContext;
    public LayoutInflater mInflater = null;

    private RelativeLayout bgRL;
    private RelativeLayout topBoxRL;
    private FrameLayout contentBoxFL;
    public ImageButton topLeftBtn;
    public ImageButton topRightBtn;
    public ImageButton topRightBtn_2;
    public ImageButton Gpsdetail_activity_update;
    public TextView topTitleTV;
    /**
     * Static, so it holds the class name of whichever activity was created last, not necessarily
     * the one logging.
     */
    public static String TAG = "";
    public Gson mGson = new Gson();
    public JsonParser jsonparer = new JsonParser();
    public UserInfo userInfo;
    public GroupInfo groupinfo;
    public GpsInfo gpsInfo;
    /**
     * Static slot shared by all activities; setRefreshDataChangeListener overwrites it, so the
     * last caller wins.
     */
    public static GpsDetailActivity.RefreshDataChangeListener mRefreshDataChangeListener;
    public static Context staticContext;
    /**
     * Shared across instances; initBasePre releases the previous player before creating a new one,
     * so only one is held at a time.
     */
    private static MediaPlayer mMediaPlayer;

    /**
     * Handles only what == 0: it broadcasts an alert built from code "error_01" with type 3, then
     * the exit-app action that ExitBroadcastReceiver listens for. Other what values are ignored.
     */
    public static Handler errorHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                staticContext.sendBroadcast(mAlertIntentUtils.getIntent("error_01", 3));
                Intent tIntent = new Intent();
                tIntent.setAction("com.dorbenia.en.exitapp");
                staticContext.sendBroadcast(tIntent);
            }
        }
    };
    /**
     * 接收TCPSocket返回的消息。
     */
    public Handler backHandler = new Handler() {
        // Reply path for sends that install this handler. The socket service is expected to put
        // the reply text under the key "TCPSocketHandlerBackFlag".
        public void handleMessage(Message msg) {
            Log.i("mc8", "SocketHandler back 收到了。");
            super.handleMessage(msg);
            if (msg.what == Constants.BaseInfo.BACK_MSG) {
                String backMsgStr = msg.getData().getString("TCPSocketHandlerBackFlag");
                Log.i("mc12", "backMsgStr:" + backMsgStr);
                // A null or empty reply is dropped without dismissing the loading view.
                // iSocketResponse runs before dismissLoading, so the spinner is hidden even if the
                // subclass starts another screen in its response.
                if (backMsgStr != null && !backMsgStr.equals("")) {
                    iSocketResponse(backMsgStr);
                    mLoadingView.dismissLoading();
                }
            }
        }
    };
    /**
     * Compares the clicked view with the two top buttons; only those two get this listener, so
     * topRightBtn_2 clicks never reach the abstract hooks.
     */
    private View.OnClickListener baseOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.equals(topLeftBtn)) {
                onClickTopLeftBtn();
            } else if (v.equals(topRightBtn)) {
                onClickTopRightBtn();
            }
        }
    };

    /**
     * Order matters: initBasePre requests the no-title feature, which must come before
     * setContentView in initBaseView, and the subclass hooks in initBaseAfter rely on the views
     * found there.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        initBasePre();
        initBaseView();
        initBaseDate();
        initBaseEvents();
        initBaseAfter();
    }

    /**
     * BaseActivity初始化之前的操作。
     */
    private void initBasePre() {
        // Must be called before any content is set, otherwise Android throws; that is why it runs
        // before initBaseView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TAG = this.getClass().getName().toString();
        this.mActivity = this;
        this.mContext = this;
        staticContext = this;
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = MediaPlayer.create(mContext, R.raw.bj);
        mAlertIntentUtils = new AlertIntentUtils(mContext);
        // Looks up row id 1 with LitePal. If it is missing, a default user is saved, and
        // LoginActivity's SMS mode compares typed credentials against the first UserInfo row.
        userInfo = DataSupport.find(UserInfo.class, 1);
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setUsername("mc");
            userInfo.setPassword("8888");
            userInfo.save();
        }
        // Same seeding for group id 1, named from a string resource so the name follows the device
        // language.
        groupinfo = DataSupport.find(GroupInfo.class, 1);
        if (groupinfo == null) {
            groupinfo = new GroupInfo();
            groupinfo.setGroupName(getResources().getString(R.string.console_sysb));
            groupinfo.save();
        }
    }

    /**
     * 初始化BaseActivity相关参数
     */
    private void initBaseView() {
        // Every subclass shares this frame. The lookups below rely on these ids being in
        // base_activity.
        setContentView(R.layout.base_activity);
        this.bgRL = (RelativeLayout) findViewById(R.id.base_activity_bgRL);
        this.topBoxRL = (RelativeLayout) findViewById(R.id.base_activity_topBoxRL);
        this.contentBoxFL = (FrameLayout) findViewById(R.id.base_activity_contentBoxFL);
        this.topLeftBtn = (ImageButton) findViewById(R.id.base_activity_topleftBTN);
        this.topRightBtn = (ImageButton) findViewById(R.id.base_activity_toprightBTN);
        this.topRightBtn_2 = (ImageButton) findViewById(R.id.base_activity_toprightBTN_2);
        this.topTitleTV = (TextView) findViewById(R.id.base_activity_toptitleTV);
        mLoadingView = (LoadingView) findViewById(R.id.base_activity_loadingView);
        Gpsdetail_activity_update = (ImageButton) findViewById(R.id.Gpsdetail_activity_update);
    }

    private void initBaseEvents() {
        this.topLeftBtn.setOnClickListener(baseOnClickListener);
        this.topRightBtn.setOnClickListener(baseOnClickListener);
    }

    private void initBaseDate() {
    }

    /**
     * initView runs first so the views exist when initDate fills them and when initEvents attaches
     * listeners.
     */
    private void initBaseAfter() {
        this.initView();
        this.initDate();
        this.initEvents();
    }

    /**
     * 在主布局中加载子布局
     */
    public void setLoadView(int sonLayoutId) {
        // Inflated with a null parent, so layout_ attributes on the child's root are not applied
        // and FrameLayout defaults are used. Each call adds one more child, so calling it twice
        // stacks two layouts.
        View sonView = LayoutInflater.from(BaseActivity.this).inflate(sonLayoutId, null);
        this.contentBoxFL.addView(sonView);
        topTitleTV.setText("Tracker Home");
    }

    public void setLoadView(int sonLayoutId, String title) {
        View sonView = LayoutInflater.from(BaseActivity.this).inflate(sonLayoutId, null);
        this.contentBoxFL.addView(sonView);
        topTitleTV.setText(title);
    }

    public void setLoadView(int sonLayoutId, int titleId) {
        View sonView = LayoutInflater.from(BaseActivity.this).inflate(sonLayoutId, null);
        this.contentBoxFL.addView(sonView);
        topTitleTV.setText(getResources().getString(titleId));
    }

    /*
     * 是否显示顶部的TopBox
     */
    public void showTopBox(boolean isShow) {

        // Only hides the bar; passing true does not show a bar that was hidden earlier.
        if (!isShow) {
            this.topBoxRL.setVisibility(View.GONE);
        }
    }

    /**
     * 改变基类背景颜色
     */
    public void changeBaseBg(int resId) {
        bgRL.setBackgroundResource(resId);
    }

    /**
     * 把需要在后台执行的动作放在这里面，如有返回操作，调用backHandler接受。
     */
    public void sendSocketData(Packet tSocketPacket, Handler tBackHandler) {
        // Shows the loading view, but the reply goes to the caller's handler and not to
        // backHandler. The caller must therefore dismiss the loading view itself.
        mLoadingView.showLoading();
        // setBackHandler is static on the service, so replies go to whichever handler was set most
        // recently, even one from another activity.
        TCPSocketService.setBackHandler(tBackHandler);
        Message tMsg = new Message();
        tMsg.what = Constants.BaseInfo.SEND_MSG;
        Bundle tBundle = new Bundle();
        tBundle.putString("TCPSocketHandlerSendFlag",
                tSocketPacket.getMsg());
        tMsg.setData(tBundle);
        // Requires TCPSocketService's static sendHandler to be set; LoginActivity starts the
        // service before its first send.
        TCPSocketService.sendHandler.sendMessage(tMsg);
    }

    /**
     * 把需要在后台执行的动作放在这里面，如有返回操作，调用backHandler接受。
     */
    public void sendSocketDataSilent(Packet tSocketPacket, Handler tBackHandler) {
        // Same as sendSocketData(Packet, Handler) but leaves the loading view untouched.
        TCPSocketService.setBackHandler(tBackHandler);
        Message tMsg = new Message();
        tMsg.what = Constants.BaseInfo.SEND_MSG;
        Bundle tBundle = new Bundle();
        tBundle.putString("TCPSocketHandlerSendFlag",
                tSocketPacket.getMsg());
        tMsg.setData(tBundle);
        TCPSocketService.sendHandler.sendMessage(tMsg);
    }

    /**
     * 把需要在后台执行的动作放在这里面，返回结果由backHandler交给iSocketResponse处理。
     *
     * @param tSocketPacket
     */
    public void sendSocketDataForISocketResponse(Packet tSocketPacket) {
        mLoadingView.showLoading();
        // Routes the reply to backHandler, and from there to this activity's iSocketResponse.
        TCPSocketService.setBackHandler(backHandler);
        Message tMsg = new Message();
        tMsg.what = Constants.BaseInfo.SEND_MSG;
        Bundle tBundle = new Bundle();
        tBundle.putString("TCPSocketHandlerSendFlag",
                tSocketPacket.getMsg());
        tMsg.setData(tBundle);
        TCPSocketService.sendHandler.sendMessage(tMsg);
    }

    /**
     * 把需要在后台执行的动作放在这里面，返回结果由backHandler交给iSocketResponse处理。
     *
     * @param tSocketPacket
     */
    public void sendSocketDataForISocketResponseByLogin(Packet tSocketPacket) {
        mLoadingView.showLoading();
        // The body matches sendSocketDataForISocketResponse; LoginActivity uses this one for its
        // login request.
        TCPSocketService.setBackHandler(backHandler);
        Message tMsg = new Message();
        tMsg.what = Constants.BaseInfo.SEND_MSG;
        Bundle tBundle = new Bundle();
        tBundle.putString("TCPSocketHandlerSendFlag",
                tSocketPacket.getMsg());
        tMsg.setData(tBundle);
        TCPSocketService.sendHandler.sendMessage(tMsg);
    }

    /**
     * 发送网络消息
     *
     * @param tSocketPacket
     * @param isShowLoad    是否显示进度条
     */
    public void sendSocketData(Packet tSocketPacket, boolean isShowLoad) {
        // When isShowLoad is false, the loading view is hidden, which also clears a spinner left
        // by an earlier send.
        if (isShowLoad) mLoadingView.showLoading();
        else mLoadingView.dismissLoading();
        TCPSocketService.setBackHandler(backHandler);
        Message tMsg = new Message();
        tMsg.what = Constants.BaseInfo.SEND_MSG;
        Bundle tBundle = new Bundle();
        tBundle.putString("TCPSocketHandlerSendFlag",
                tSocketPacket.getMsg());
        tMsg.setData(tBundle);
        TCPSocketService.sendHandler.sendMessage(tMsg);
    }

    /**
     * Expects a "data" string holding a JSON object with AlarmCode. "VR" opens QqtxActivity with
     * the Image URL, and the listed codes or any code containing "RFID" are dropped. Any other
     * code opens AlarmActivity with the raw JSON. For example, "ACC OFF" shows nothing, while
     * "RFID-2" is dropped through the contains check.
     */
    public static Handler alarmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String alarmJson = msg.getData().getString("data");
            JsonObject tJsonObject = new JsonParser().parse(alarmJson).getAsJsonObject();
            String alarmCode = tJsonObject.get("AlarmCode").getAsString();
            Log.i("baseActivity--->alarmCode===", alarmCode);
            if (alarmCode.equals("VR")) {
                String imgURL = tJsonObject.get("Image").getAsString();
                // Started from staticContext, so the alarm screen opens on top of the most
                // recently created activity.
                Intent popAlarmIntent = new Intent(staticContext, QqtxActivity.class);
                popAlarmIntent.putExtra("imgURL", imgURL);
                staticContext.startActivity(popAlarmIntent);
            } else if (alarmCode.equals("TRACKER") | alarmCode.equals("OBD") | alarmCode.equals("ACC ON")
                    | alarmCode.equals("ACC OFF") | alarmCode.equals("DG") | alarmCode.equals("DZ16") | alarmCode.equals("EE")
                    | alarmCode.equals("FF") | alarmCode.equals("IGNITON OFF") | alarmCode.equals("IGNITON ON")
                    | alarmCode.equals("LOAD") | alarmCode.equals("LD") | alarmCode.equals("LG")
                    | alarmCode.equals("NO-LOAD") | alarmCode.equals("NOSIGNAL") | alarmCode.equals("SERVICE")
                    | alarmCode.equals("UT") | alarmCode.equals("WT") | alarmCode.equals("YT")
                    | alarmCode.contains("RFID")) {
                // 这些报警类型不弹出报警界面
            } else {
                Intent tIntent = new Intent(staticContext, AlarmActivity.class);
                tIntent.putExtra("alarmJson", alarmJson);
                staticContext.startActivity(tIntent);
            }
            super.handleMessage(msg);
        }
    };

    public abstract void onClickTopLeftBtn();

    public abstract void onClickTopRightBtn();

    /**
     * Called on the main thread by backHandler, only with a non-empty reply string.
     */
    public abstract void iSocketResponse(String BacckMsgStr);

    /**
     * 在这里初始化数据，由initBaseAfter在initView之后调用。
     */
    public abstract void initDate();

    public abstract void initView();

    public abstract void initEvents();

    @Override
    protected void onStop() {
        super.onStop();
        // Logs only when no process named after the package is at foreground importance, meaning
        // the app went to the background rather than to another of its own screens.
        if (!isAppOnForeground()) {//应用程序退出到后台
            DebugUtil.i(TAG, "进入后台了");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorbenia.en.exitapp");
        // Registers on every resume; the only unregister is in onDestroy.
        mContext.registerReceiver(exitBroadcastReceiver, filter);
        Cache.getUserID();
        Cache.getUserPwd();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, so the failure is caught, and removal from ActivityCollector still
            // happens.
            mContext.unregisterReceiver(exitBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    public boolean isAppOnForeground() {//判断程序是否在后台运行
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        // Scans the running processes for one whose name equals the package name at
        // IMPORTANCE_FOREGROUND. A null list counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }
        return false;
    }

    public void setRefreshDataChangeListener(GpsDetailActivity.RefreshDataChangeListener listener) {
        // Writes the static field, so the listener is shared by every activity.
        BaseActivity.mRefreshDataChangeListener = listener;
    }
}
