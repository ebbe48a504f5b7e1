/*
 * Runs a background Android service that keeps one TCP connection open to a configurable host and
 * port, and relays GBK-encoded text both ways. Other code queues outgoing strings or a close
 * request through the static sendHandler. Incoming chunks are joined in a static buffer, cut at
 * "}{" boundaries into single JSON messages and passed to backMsg. backMsg sorts each message by
 * its leading characters: it updates ConsoleActivity's static device lists, sends broadcasts, or
 * forwards the text to whatever Handler was registered with setBackHandler. onStartCommand must
 * run before a close request or initService, because both use the static instance it stores.
 */
package com.dorbenia.en.net;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dorbenia.en.util.Constants;
import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.activity.ConsoleActivity;
import com.dorbenia.en.db.DBManager;
import com.dorbenia.en.db.GprsInfo;
import com.dorbenia.en.db.GpsOnLineState;
import com.dorbenia.en.parser.ConsoleParser;
import com.dorbenia.en.util.DebugUtil;
import com.dorbenia.en.util.JsonValidator;
import com.dorbenia.en.util.store.SystemSharedPreferences;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.ConsoleGroupVO;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class TCPSocketService extends Service {
    /**
     * Shared by the static handler and the receive callback. A null value means no connection
     * object exists yet, and initService creates one only in that case.
     */
    private static TCPSocketConnect connect;
    /**
     * Holds received text that has not yet formed a complete message, so a message split across
     * several TCP chunks is joined before it is dispatched.
     */
    private static String receivedStr = "";
    private static String receivedTempStr = "";
    /**
     * Pending outgoing text. If sendHandler runs while connect is still null, the string stays
     * here so initService can write it once the connection object exists.
     */
    private static String sendMsgStr = "";
    /**
     * Set in onStartCommand. It serves as the Context for updateIpAndPort and as the service that
     * SEND_CLOSE stops.
     */
    private static TCPSocketService mTCPSocketService;
    /**
     * The single receiver of forwarded messages. While it is null, backMsgSend drops everything.
     */
    private static Handler backHandler;
    private static final String TAG = TCPSocketService.class.getName();
    /**
     * Fallback host, used whenever the preferences lack a usable address or port.
     */
    private String hostIp = "203.0.113.10";
    private int hostListenningPort = Constants.Api.IP_PORT;
    /**
     * Once the reader thread has started, this guard keeps initService from starting a second
     * thread on the same connection object.
     */
    private Thread connectThread;
    private SystemSharedPreferences perfer;
    private JsonValidator mJsonValidator = new JsonValidator();
    private long lastTimerTime = 0;
    private long lastTimerPeriod = 10 * 1000;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Raw text of the last group list and the last GPS list received, kept beside the parsed
     * copies in ConsoleActivity.
     */
    private String mGroupListStr = null;
    private String mGpsListStr = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must be assigned before initService, because updateIpAndPort builds its preferences
        // object from this static instance.
        mTCPSocketService = this;
        DebugUtil.i(TAG, "要初始化连接服务了...");
        dbConn = DBManager.getInstance(TCPSocketService.this);

        // With no reader thread yet, any leftover connection object is dropped so initService
        // builds a fresh one with the current address.
        if (connectThread == null) {
            connect = null;
        }
        initService();
        return super.onStartCommand(intent, flags, startId);
    }

    DBManager dbConn = null;

    // what 1: write the bundled string to the socket; what 2: close the connection and stop the service
    public static Handler sendHandler = new Handler() {
        // This Handler is built without a Looper argument, so it runs on the Looper of the thread
        // that initializes the class.
        @Override
        public void handleMessage(Message msg) {
            Log.i("mc", "SocketHandler send 收到了。");
            super.handleMessage(msg);
            switch (msg.what) {
                case Constants.BaseInfo.SEND_MSG:
                    sendMsgStr = msg.getData().getString(
                            "TCPSocketHandlerSendFlag");
                    Log.i("mc5", "sendData=" + sendMsgStr);
                    // Null or empty strings are ignored. When connect is null, the string is kept
                    // in sendMsgStr for initService to send later.
                    if (sendMsgStr != null && !sendMsgStr.equals("")
                            && connect != null) {
                        try {
                            // GBK is used here to match the decoding in tcp_receive.
                            connect.write(sendMsgStr.getBytes("GBK"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Cleared after the write so initService does not send the same text a
                        // second time.
                        sendMsgStr = "";
                    }
                    break;
                case Constants.BaseInfo.SEND_CLOSE:
                    DebugUtil.i(TAG, "SEND_CLOSE 收到了。");
                    // The service is stopped only when a connection exists. This relies on
                    // onStartCommand having set mTCPSocketService.
                    if (connect != null) {
                        connect.disconnect();
                        mTCPSocketService.stopSelf();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Refreshes the target address, then creates the connection and its reader thread, but only
     * when no connection object exists.
     */
    private void initService() {
        updateIpAndPort();

        DebugUtil.i(TAG, "connect 状态=" + connect);
        if (connect == null) {
            DebugUtil.i(TAG, "开始创建接收回调了");
            connect = new TCPSocketConnect(new TCPSocketCallback() {
                @Override
                public void tcp_receive(byte[] recvBuffer) //接收回调函数
                {
                    // Each chunk is decoded on its own and appended. A multi-byte GBK character
                    // split across two chunks would therefore be decoded in two halves.
                    receivedTempStr = "";
                    try {
                        receivedTempStr = new String(recvBuffer, "GBK");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    receivedStr = receivedStr + receivedTempStr;
                    // A positive index means at least two messages sit back to back in the buffer.
                    // An index of -1 with an incomplete buffer leaves the text waiting for more
                    // bytes.
                    int braceIndex = receivedStr.indexOf("}{");
                    Log.i("mc9", "recvData=" + receivedStr);

                    // A buffer counts as complete if the validator accepts it, or if it is
                    // brace-wrapped with exactly 9 comma-separated fields. For example,
                    // "{a,b,c,d,e,f,g,h,i}" has 8 commas, which gives 9 parts.
                    if (mJsonValidator.validate(receivedStr) || (receivedStr.startsWith("{") && receivedStr.endsWith("}") && receivedStr.split(",").length == 9)) {
                        backMsg(receivedStr);
                        receivedStr = "";
                    } else if (braceIndex > 0) {
                        // Points at the '{' that opens the last message. For "{A}{B":
                        // lastIndexOf("}{") is 2, so lastIndex is 3 and tail is "{B".
                        int lastIndex = receivedStr.lastIndexOf("}{") + 1;
                        String tail = receivedStr.substring(lastIndex);
                        // If the last piece is complete, the whole buffer is split and cleared.
                        // Otherwise only the head, "{A}" in the example above, is dispatched, and
                        // "{B" stays buffered.
                        if (mJsonValidator.validate(tail) || (tail.startsWith("{") && tail.endsWith("}") && tail.split(",").length == 9)) {
                            splitJson(receivedStr);
                            receivedStr = "";
                        } else {
                            splitJson(receivedStr.substring(0, lastIndex));
                            receivedStr = tail;
                        }
                    }
                }

                @Override
                public void tcp_disconnect() //连接中断后回调函数
                {
                    DebugUtil.i(TAG, "连接中断了");
                }

                @Override
                public void tcp_connected()//连接成功回调函数
                {
                    DebugUtil.i(TAG, "练级成功了");
                }
            });
            DebugUtil.i(TAG, "hostIp=" + hostIp + "hostListenningPort="
                    + hostListenningPort);
            // The address has to be set before the reader thread starts, since the connection runs
            // on that thread.
            connect.setAddress(hostIp, hostListenningPort);
            // sendHandler keeps a request that came while connect was still null, as the login does
            if (sendMsgStr != null && !sendMsgStr.equals("")) {
                try {
                    connect.write(sendMsgStr.getBytes("GBK"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                sendMsgStr = "";
            }
            // The reader thread starts only when none has been started on this service instance.
            if (connectThread == null) {
                connectThread = new Thread(connect);
                connectThread.start();
            }
        }
    }

    /**
     * Inserts "@@@" between each "}{" pair and splits on it. For example, "{A}{B}" becomes
     * "{A}@@@{B}" and then the pieces "{A}" and "{B}". Blank or null input is ignored.
     */
    private void splitJson(String jsonString) {
        if (null != jsonString && !jsonString.trim().equals("")) {
            int braceIndex = jsonString.indexOf("}{");
            // A string that begins with "}{" is passed whole rather than split.
            if (braceIndex == 0) {
                backMsg(jsonString);
            } else {
                String[] tempStrings = jsonString
                        .replaceAll("\\}\\{", "\\}@@@\\{").split("@@@");
                for (String string : tempStrings) {
                    backMsg(string);
                    try {
                        // The pause blocks the calling thread, which is the receive callback here,
                        // for 200 ms after each piece. Three pieces therefore hold up reading for
                        // 600 ms.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the service so that messages coming from the callback are handled one at a
     * time. The checks run in a fixed order, and the early returns mean the first match wins.
     */
    private synchronized void backMsg(String str) {
        long nowTime = System.currentTimeMillis();
        if (str != null) {
            // The 9-field brace form goes straight to backHandler and skips every JSON check
            // below.
            if (str.startsWith("{") && str.endsWith("}") && str.split(",").length == 9) {
                Log.i("mc8", "recv switchstr:" + str);
                backMsgSend(str);
                return;
            }
        }


        String receHead, receHead2;
        Log.i("mc8", str);
        // Takes characters 2 to 5, which skips the opening brace and quote. For example,
        // {"IMEI":...} gives "IMEI".
        receHead = messageHead(str, 6);
        Log.i("mc8", "receHead:" + receHead);

        if (str != null) {
            JSONObject imeiObj;
            try {
                // org.json throws if the text is not an object or has no RestartEngine key, and
                // the message then falls through to the next check.
                imeiObj = new JSONObject(str);
                String imeiString = imeiObj.getString("RestartEngine");
                if (imeiString.equals("OK"))
                    sendBroadcast(BaseActivity.mAlertIntentUtils.getIntent("resume engine successfully"));
                else
                    sendBroadcast(BaseActivity.mAlertIntentUtils.getIntent("resume engine fail"));
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (str != null) {
            JSONObject imeiObj;
            try {
                imeiObj = new JSONObject(str);
                // Same pattern as above for StopEngine: any value other than "OK" is reported as a
                // failure.
                String imeiString = imeiObj.getString("StopEngine");
                if (imeiString.equals("OK"))
                    sendBroadcast(BaseActivity.mAlertIntentUtils.getIntent("stop engine successfully"));
                else
                    sendBroadcast(BaseActivity.mAlertIntentUtils.getIntent("stop engine fail"));
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Only text the validator accepts goes further. Anything else is dropped after logging.
        if (mJsonValidator.validate(str)) {
            if (receHead.equals("IMEI")) {
                ConsoleChildVO mVo = ConsoleParser.getGPS(str);
                // Devices are marked online only after both lists have been loaded. The child list
                // is then rebuilt so the grouped view reflects the new flag.
                if (ConsoleActivity.mGroupList != null && ConsoleActivity.mChildList != null) {
                    String gpsImei = mVo.getIMEI();
                    for (ConsoleChildVO childVO : ConsoleActivity.mGpsList) {
                        if (childVO.getIMEI() != null && childVO.getIMEI().equals(gpsImei)) {
                            Log.i("mc18", "setOnline1:" + gpsImei);
                            childVO.setOnline(true);
                        }
                    }

                    ConsoleActivity.mChildList = getChildData(ConsoleActivity.mGroupList, ConsoleActivity.mGpsList);
                    sendOnlineChangedBroadcast();
                }

                // "TRACKER" must appear after the first character. A tracker update is broadcast
                // only when both coordinates are present.
                if (str.indexOf("TRACKER") > 0) {
                    if (mVo.getLat() != null && mVo.getLng() != null)
                        sendTrackerChangedBroadcast(mVo);
                } else {

                    // Every other IMEI message is read as an alarm carrying AlarmCode and IMEI
                    // fields. OBD codes are broadcast with the raw text, and codes containing "JK"
                    // show a fixed alert.
                    JsonObject alarmObj = new JsonParser().parse(str).getAsJsonObject();
                    String alarmString = alarmObj.get("AlarmCode").getAsString();
                    String str2 = alarmObj.get("IMEI").getAsString();
                    if (alarmString.equalsIgnoreCase("OBD")) {
                        Intent intent = new Intent("OBD");
                        intent.putExtra("IMEI", str2);
                        intent.putExtra("obd", str);
                        sendBroadcast(intent);
                    } else if ((alarmString.contains("JK"))) {
                        sendBroadcast(BaseActivity.mAlertIntentUtils.getIntent("Speeds below 20 km / h to perform off oil"));
                    } else {
                        // Other alarms reach the UI only when an alarm handler is registered and
                        // alarms are enabled. Code "CC" is always skipped.
                        if (BaseActivity.alarmHandler != null && BaseActivity.ableAlarm && !alarmString.equalsIgnoreCase("CC")) {
                            Log.i("mc8", "alarmCode:" + alarmString);
                            sendVoChangedBroadcast(mVo);
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("data", str);
                            msg.setData(bundle);
                            BaseActivity.alarmHandler.sendMessage(msg);
                        }
                    }
                }

            } else if (receHead.equals("Onli")) {
                JSONObject imeiObj;
                try {
                    imeiObj = new JSONObject(str);
                    String imeiString = imeiObj.getString("Online");
                    Log.i("mc18", "onlineimeiString:" + imeiString);
                    // An Online value of "ok" (any case) is an acknowledgement only. Any other
                    // value is treated as an IMEI to mark online.
                    if (!imeiString.equalsIgnoreCase("ok")) {
                        if (ConsoleActivity.mGroupList != null && ConsoleActivity.mChildList != null) {
                            String gpsImei = imeiString;
                            for (ConsoleChildVO childVO : ConsoleActivity.mGpsList) {
                                if (childVO.getIMEI() != null && childVO.getIMEI().equals(gpsImei)) {
                                    Log.i("mc18", "setOnline2:" + gpsImei);
                                    childVO.setOnline(true);
                                }
                            }

                            ConsoleActivity.mChildList = getChildData(ConsoleActivity.mGroupList, ConsoleActivity.mGpsList);
                            sendOnlineChangedBroadcast();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Group and GPS lists update the shared static lists. Every message in this branch
                // is also forwarded to backHandler.
                if (receHead.equals("Grou")) {
                    mGroupListStr = str;
                    ConsoleActivity.mGroupList = ConsoleParser.getConsoleGroupList(str);

                } else if (receHead.equals("GPSL")) {
                    ConsoleActivity.mGpsList = ConsoleParser.getConsoleGpsList(str);
                    // The children are rebuilt from whatever group list exists at this point. If
                    // no group list has arrived yet, getChildData returns an empty list.
                    ConsoleActivity.mChildList = getChildData(ConsoleActivity.mGroupList, ConsoleActivity.mGpsList);
                    sendOnlineChangedBroadcast();
                    mGpsListStr = str;

                }
                backMsgSend(str);
            }
            // This second check runs for every valid message, including the IMEI and Online ones
            // handled above. "Stop" ends both the move watch and the dzzl watch for that IMEI.
            receHead2 = messageHead(str, 6);
            Log.i("mc8", "receHead2:" + receHead2);
            if (receHead2.equals("Stoc")) {
                JSONObject imeiObj;
                try {
                    imeiObj = new JSONObject(str);
                    sendDZZLBroadcast(imeiObj.getString("Value"), imeiObj.getString("IMEI"));
                    Log.i("mc8", "send");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (receHead2.equals("Move")) {
                JSONObject imeiObj;
                try {
                    imeiObj = new JSONObject(str);
                    sendMoveBroadcast(imeiObj.getString("Value"), imeiObj.getString("IMEI"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (receHead2.equals("Stop")) {
                JSONObject imeiObj;
                try {
                    imeiObj = new JSONObject(str);
                    String tempImei = imeiObj.getString("IMEI");
                    sendStopMoveBroadcast(tempImei);
                    sendStopDzzlBroadcast(tempImei);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // A ten-character head, from characters 2 to 11, separates the Cancel commands from
            // the four-character heads above.
            receHead2 = messageHead(str, 12);
            Log.i("mc8", "receHead2:" + receHead2);
            if (receHead2.equals("CancelStoc")) {
                JSONObject imeiObj;
                try {
                    imeiObj = new JSONObject(str);
                    sendStopDzzlBroadcast(imeiObj.getString("IMEI"));
                    Log.i("mc8", "send");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (receHead2.equals("CancelMove")) {
                JSONObject imeiObj;
                try {
                    imeiObj = new JSONObject(str);
                    sendStopMoveBroadcast(imeiObj.getString("IMEI"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns "" when the text is null or shorter than end, so such messages match none of the
     * heads.
     */
    private static String messageHead(String str, int end) {
        if (str == null || str.length() < end) {
            return "";
        }
        return str.substring(2, end);
    }

    /**
     * The four senders below broadcast a fixed action with the IMEI, plus a Value for the dzzl and
     * move actions, each taken from the message.
     */
    private void sendStopMoveBroadcast(String imei) {
        Intent intent = new Intent("stopmove_web");
        intent.putExtra("imei", imei);
        sendBroadcast(intent);
    }

    private void sendStopDzzlBroadcast(String imei) {
        Intent intent = new Intent("stopdzzl_web");
        intent.putExtra("imei", imei);
        sendBroadcast(intent);
    }

    private void sendDZZLBroadcast(String value, String imei) {
        Intent intent = new Intent("dzzl_web");
        intent.putExtra("value", value);
        intent.putExtra("imei", imei);
        sendBroadcast(intent);
    }

    private void sendMoveBroadcast(String value, String imei) {
        Intent intent = new Intent("move_web");
        intent.putExtra("value", value);
        intent.putExtra("imei", imei);
        sendBroadcast(intent);
    }

    /**
     * Stamps the current local time on the GpsOnLineState row for this IMEI, updating the first
     * match or saving a new row. If the query throws, the list stays empty and a new row is
     * created.
     */
    private void ChangeOnlineTime(String imei) {
        List<GpsOnLineState> list = new ArrayList<GpsOnLineState>();
        try {
            list = DataSupport.where("IMEI = ?", imei).find(
                    GpsOnLineState.class);
        } catch (Exception e) {
            Log.i("mc8", "jjjjjjjj");
        }
        String str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis()));
        if (list.size() > 0) {
            GpsOnLineState gpsOnLineState = list.get(0);

            Log.i("mc18", "imeiString:" + imei);
            Log.i("mc18", "str:" + str);
            Log.i("mc18", "jjjjjjjj");
            gpsOnLineState.setLastOnlineTime(str);
            gpsOnLineState.update(gpsOnLineState.getId());
        } else {
            GpsOnLineState gpsOnLineState = new GpsOnLineState();
            Log.i("mc18", "imeiString:" + imei);
            Log.i("mc18", "str:" + str);
            gpsOnLineState.setIMEI(imei);
            gpsOnLineState.setLastOnlineTime(str);
            gpsOnLineState.save();
        }
        sendOnlineChangedBroadcast();
    }

    /**
     * The three senders below attach the device object under the "newvo" key and differ only in
     * the action name.
     */
    private void sendTrackerChangedBroadcast(ConsoleChildVO vo) {
        Intent intent = new Intent("TrackerChanged");
        intent.putExtra("newvo", vo);
        sendBroadcast(intent);
    }

    private void sendVoChangedBroadcast(ConsoleChildVO vo) {
        Intent intent = new Intent("VoChanged");
        intent.putExtra("newvo", vo);
        sendBroadcast(intent);
    }

    private void sendOnlineChangedBroadcast() {
        Intent intent = new Intent("OnlineChanged");
        sendBroadcast(intent);
    }

    private void sendNewVoBroadcast(ConsoleChildVO vo) {
        Intent intent = new Intent("newvo");
        intent.putExtra("newvo", vo);
        sendBroadcast(intent);
    }

    /**
     * Copies the device's fields into a new GprsInfo and saves it, which adds a row on each call.
     */
    private void addtosql(ConsoleChildVO childVO) {
        GprsInfo gprsInfo = new GprsInfo();
        gprsInfo.setIMEI(childVO.getIMEI());
        gprsInfo.setType(childVO.getType());
        gprsInfo.setModel(childVO.getModel());
        gprsInfo.setGpsGroup(childVO.getGroup());
        gprsInfo.setTEL(childVO.getTEL());
        gprsInfo.setEmail(childVO.getEmail());
        gprsInfo.setLat(childVO.getLat());
        gprsInfo.setLng(childVO.getLng());
        gprsInfo.setSpeed(childVO.getSpeed());
        gprsInfo.setDirection(childVO.getDirection());
        gprsInfo.setAltitude(childVO.getAltitude());
        gprsInfo.setOil(childVO.getOil());
        gprsInfo.setOil2(childVO.getOil2());
        gprsInfo.setLBS(childVO.getLBS());
        gprsInfo.setAccStatus(childVO.getAccStatus());
        gprsInfo.setDoorStatus(childVO.getDoorStatus());
        gprsInfo.setStockadePoint(childVO.getStockadePoint());
        gprsInfo.setMoveAlarmCircle(childVO.getMoveAlarmCircle());
        gprsInfo.setExpiryDate(childVO.getExpiryDate());
        gprsInfo.setLastOnlineTime(childVO.getLastOnlineTime());
        gprsInfo.setDateTime(childVO.getDateTime());
        gprsInfo.setGpsAddress(childVO.getGpsAddress());
        gprsInfo.setStatus(childVO.getStatus());
        gprsInfo.save();
    }

    /**
     * Wraps the text under the "TCPSocketHandlerBackFlag" key with what set to BACK_MSG. Nothing
     * is sent if no handler has been registered.
     */
    private void backMsgSend(String str) {
        if (backHandler != null) {
            Message msg = new Message();
            msg.what = Constants.BaseInfo.BACK_MSG;
            Bundle bundle = new Bundle();
            bundle.putString("TCPSocketHandlerBackFlag", str);
            msg.setData(bundle);
            backHandler.sendMessage(msg);
        }
    }

    /**
     * Replaces any earlier receiver. Passing null stops forwarding.
     */
    public static void setBackHandler(Handler handler) {
        backHandler = handler;
    }

    /**
     * Uses the stored IP and port only when the IP is non-empty and the port parses to a non-zero
     * value. For example, rem_port "" becomes 0, and the defaults are used.
     */
    public void updateIpAndPort() {

        perfer = new SystemSharedPreferences(mTCPSocketService);
        String rem_ip_String = null;
        int port = 0;
        try {
            String temp_rem_ip = perfer.getParams("rem_ip");
            String temp_rem_port = perfer.getParams("rem_port");

            port = Integer
                    .parseInt(temp_rem_port.equals("") ? "0" : temp_rem_port);
            rem_ip_String = temp_rem_ip;
        } catch (Exception e) {
            // 处理参数异常
            try {
                e.printStackTrace();
                rem_ip_String = null;
                port = 0;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // 获取IP
        if (null != rem_ip_String && !rem_ip_String.equals("") && port != 0) {
            hostIp = rem_ip_String;
            hostListenningPort = port;
        } else {
            hostIp = "203.0.113.10";
            hostListenningPort = Constants.Api.IP_PORT;
        }
    }

    /**
     * Clears the static connection so that a later start of the service builds a new one instead
     * of reusing the closed one.
     */
    @Override
    public void onDestroy() {
        stopTimer();
        if (connect != null) {
            connect.disconnect();
            connect = null;
        }
        super.onDestroy();
    }

    /**
     * Cancels the timer only if one exists. Exceptions are logged and not rethrown.
     */
    public void stopTimer() {
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one child list per group. Group 0 receives every device, and each later group
     * receives the devices whose group equals its ID. For groups [All, G1, G2] and devices d1(G1),
     * d2(G2), d3(G1), the result is [[d1,d2,d3],[d1,d3],[d2]].
     */
    private synchronized List<List<ConsoleChildVO>> getChildData(
            List<ConsoleGroupVO> groupList, List<ConsoleChildVO> gpsList) {
        List<List<ConsoleChildVO>> childList = new ArrayList<List<ConsoleChildVO>>();

        // A null GPS list or an empty group list gives an empty result. A null group list also
        // ends with an empty result.
        if (gpsList == null || (groupList != null && groupList.size() == 0)) {
            return childList;
        }

        if (groupList != null) {
            for (int i = 0; i < groupList.size(); i++) {
                List<ConsoleChildVO> tempChildList = new ArrayList<ConsoleChildVO>();
                for (int j = 0; j < gpsList.size(); j++) {
                    ConsoleChildVO childVO = gpsList.get(j);
                    // the first group collects every device
                    if (i == 0) {
                        tempChildList.add(childVO);
                    } else if (childVO.getGroup().equals(
                            groupList.get(i).getGroupID())) {
                        tempChildList.add(childVO);
                    }
                }
                childList.add(tempChildList);
            }
        }
        return childList;
    }
}
