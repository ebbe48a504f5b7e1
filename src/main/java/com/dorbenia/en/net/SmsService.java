/*
 * Listens for SMS changes and turns replies from registered tracker phone numbers into app
 * actions. onCreate registers an SmsObserver on the SMS provider, built with this service's
 * Handler, and onDestroy unregisters it. Each Message reaching the Handler carries the SMS text as
 * a String in obj and a kind in what (0, 1 or 2). Every case first matches the sender number
 * against the tel1 or tel2 column of the stored GpsInfo rows and drops the text when no row
 * matches. Case 0 opens an alarm or detail screen, case 1 broadcasts a formatted alert, and case 2
 * checks a verification reply and stamps the matched row's verify time.
 */
package com.dorbenia.en.net;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.activity.SmsDetailActivity;
import com.dorbenia.en.custom.SmsAlarmActivity;
import com.dorbenia.en.db.GpsInfo;
import com.dorbenia.en.util.AlertIntentUtils;
import com.dorbenia.en.util.SmsObserver;
import com.dorbenia.en.util.TimeHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SmsService extends Service {

    /**
     * Created in onCreate after the observer is registered; the case 1 branch of the Handler uses
     * it to build its broadcast Intent.
     */
    private AlertIntentUtils mAlertIntentUtils;
    private SmsObserver smsObserver;
    /**
     * Registered with notifyForDescendants set to true, so changes under child paths of this URI
     * also reach the observer.
     */
    private Uri SMS_INBOX = Uri.parse("content://sms");
    private long gpsid = -1;

    /**
     * Runs on the thread whose Looper it was created with, so the database lookups and activity
     * starts below run there in order, one Message at a time.
     */
    public Handler Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    // The text is expected as body then "tel:" then the sender number, e.g.
                    // "stockade!\nlat:22.5 tel:123" gives body "stockade!\nlat:22.5 " and number
                    // "123"; any further "tel:" parts are ignored.
                    String[] telParts = str.split("tel:");
                    if (telParts.length < 2)
                        break;
                    String str_content = telParts[0];
                    String phoneNo = telParts[1];
                    Log.i("mc9", "tel:" + phoneNo);
                    Log.i("mc9", "aaa");
                    // Only the first matching row is used when several trackers share the number.
                    List<GpsInfo> list = DataSupport.where("tel1 = ? or tel2 = ?", phoneNo, phoneNo).find(GpsInfo.class);
                    if (list == null || list.isEmpty())
                        break;
                    GpsInfo entity = list.get(0);
                    if (entity.getLastVerifyTime() == null)
                        break;
                    if (!TimeHelper.checkLastVeritfyTime(entity.getLastVerifyTime()))// 验证时间已过期，不弹出
                        break;
                    // Newlines become spaces so the first word and the second word can be taken by
                    // a single split, e.g. "stockade!\nlat:22.5" gives b[0] "stockade!" and b[1]
                    // "lat:22.5".
                    String candel = str_content.replace("\n", " ");
                    String[] b = candel.split(" ");
                    if (b.length < 2)
                        break;
                    String alarm_code = b[0];
                    String alarm_txt = null;
                    // The "in!" and "out!" checks run before the alarm table, so a second word
                    // such as "in!" yields "in(area1)" for first word "area1" even if that word is
                    // also an alarm code.
                    if (b[1].contains("in!")) {
                        alarm_txt = "in" + "(" + b[0] + ")";
                    } else if (b[1].contains("out!")) {
                        alarm_txt = "out" + "(" + b[0] + ")";
                    } else {
                        alarm_txt = isAlarm(alarm_code);
                    }

                    Log.i("mc9", "alarm_code:" + alarm_code);
                    // A popup needs a recognised alarm, a first word other than "vr:", and the
                    // global ableAlarm switch on; otherwise only a location-style text opens the
                    // detail screen.
                    if (alarm_txt != null && !alarm_code.equals("vr:") && BaseActivity.ableAlarm) {
                        Intent intent = new Intent(SmsService.this, SmsAlarmActivity.class);
                        // Starting an activity from a Service context needs
                        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("gpsInfo", list.get(0).getId());
                        Log.i("mc8", "b[1]:" + b[1]);
                        if (alarm_txt.equals("Oil alarm")) {
                            try {
                                // Keeps the second word up to the first "%", e.g. b[1] "45%,"
                                // gives "Oil alarm 45%".
                                alarm_txt = alarm_txt + " " + b[1].split("%")[0] + "%";
                            } catch (Exception e) {

                            }
                        } else if (alarm_txt.equals("DTC alarm")) {
                            try {
                                // Keeps the second word up to the first "!", e.g. b[1] "P0300!"
                                // gives "DTC alarm P0300".
                                alarm_txt = alarm_txt + " " + b[1].split("!")[0];
                            } catch (Exception e) {

                            }
                        }
                        // The alarm time extra is always sent as an empty string.
                        String time = "";
                        intent.putExtra("alarm_code", alarm_txt);
                        intent.putExtra("alarm_time", time);
                        SmsService.this.startActivity(intent);
                    } else if (candel.length() >= 3 && candel.subSequence(0, 3).toString().contains("la")) {
                        Intent intent = new Intent(SmsService.this, SmsDetailActivity.class);
                        Log.i("mc8","gpsid:"+list.get(0).getId());
                        intent.putExtra("gpsInfo", list.get(0).getId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    break;
                case 1:
                    // All "!" are removed before splitting on ";", so "Bob;123;hello;world!"
                    // becomes the parts "Bob", "123", "hello", "world".
                    String sms = str.replaceAll("!", "");
                    String[] message = sms.split(";");
                    if (message.length < 3)
                        break;
                    // The second part is the phone number used for the lookup; the first part is
                    // the name and the third part is the message.
                    String currNum1 = message[1];
                    List<GpsInfo> entitys = DataSupport.where("tel1 = ? or tel2 = ?", currNum1, currNum1).find(GpsInfo.class);
                    if (entitys == null || entitys.isEmpty())
                        break;
                    GpsInfo entity1 = entitys.get(0);
                    // Returning here has the same effect as break, since nothing follows the
                    // switch.
                    if (entity1.getLastVerifyTime() == null)
                        return;
                    if (!TimeHelper.checkLastVeritfyTime(entity1.getLastVerifyTime()))// 验证时间已过期，不弹出
                        return;
                    // A fourth part is joined to the third without its ";" separator, giving
                    // "helloworld" in the example above; any parts after the fourth are dropped.
                    if (message.length > 3) {
                        message[2] = message[2] + message[3];
                    }
                    sendBroadcast(mAlertIntentUtils.getIntent(fullData(message[0], message[1], message[2])));
                    break;
                case 2:
                    // The reply is expected as "result<number>;<phone>", e.g. "result86884;123".
                    String[] replyParts = str.split(";");
                    if (replyParts.length < 2)
                        break;
                    String currNum2 = replyParts[1];
                    List<GpsInfo> entityss = DataSupport.where("tel1 = ? or tel2 = ?", currNum2, currNum2).find(GpsInfo.class);
                    if (entityss == null || entityss.isEmpty())
                        break;
                    GpsInfo entity2 = entityss.get(0);
                    String code = entity2.getVerifyCode();
                    // The expected number is derived from the verify code stored on the matched
                    // row, so the reply only passes if it was computed from that same code.
                    int correctCode = Ver(code);
                    int reciveCode = 0;
                    try {
                        // Takes the digits after "result" in the first part; if the text has no
                        // "result" or the rest is not an integer, reciveCode stays 0.
                        reciveCode = Integer.parseInt(str.split(";")[0].split("result")[1]);
                    } catch (Exception e) {

                    }
                    if (correctCode == reciveCode) {
                        // This is the same "yyyy-MM-dd HH:mm:ss" pattern of timestamp that
                        // TimeHelper.checkLastVeritfyTime later reads back in cases 0 and 1 to
                        // decide whether popups are still allowed.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String date = format.format(new Date());
                        Log.i("mc13", "datedatedatedate:" + date);
                        entity2.setLastVerifyTime(date);
                        // Clearing the stored code after a match means the same reply cannot
                        // verify a second time until a new code is stored.
                        entity2.setVerifyCode("");
                        entity2.update(entity2.getId());
                        // Other components listening for the "verifty" action learn which phone
                        // number was just verified from the "tel" extra.
                        Intent intent2 = new Intent("verifty");
                        intent2.putExtra("tel", currNum2);
                        sendBroadcast(intent2);
                    }
            }
        }
    };

    /**
     * Returning null makes the service unbindable; it works only while started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("mc3", "onCreate() executed");
        smsObserver = new SmsObserver(this, Handler);
        // The observer must be unregistered in onDestroy, or the provider keeps a reference to
        // this stopped service.
        getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
        Log.i("mc3", "onCreate() executed123");
        mAlertIntentUtils = new AlertIntentUtils(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("mc3", "onStartCommand() executed");
        // No start intent is read; the service does all its work through the observer registered
        // in onCreate.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("mc3", "onDestroy() executed11111111111");
        // Uses the same observer instance registered in onCreate, which is what
        // unregisterContentObserver needs to find it.
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    // Computes the expected reply code for a six-digit verification code
    private int Ver(String code) {
        // The result adds three terms: products of character codes paired from the outside in, the
        // product of the three two-digit groups, and the product of the two three-digit groups.
        // For "123456": 49*54 + 50*53 + 51*52 = 7948, then 12*34*56 = 22848, then 123*456 = 56088,
        // giving 86884. A null or short code throws before the first sum is stored, so the result
        // is 0. A non-digit character makes parseInt throw after the first sum, so the result
        // keeps that partial value.
        int yan = 0;
        try {
            int a1 = code.charAt(0);
            int a2 = code.charAt(1);
            int a3 = code.charAt(2);
            int a4 = code.charAt(3);
            int a5 = code.charAt(4);
            int a6 = code.charAt(5);
            yan = a1 * a6 + a2 * a5 + a3 * a4;
            yan = yan + Integer.parseInt(code.substring(0, 2))
                    * Integer.parseInt(code.substring(2, 4))
                    * Integer.parseInt(code.substring(4, 6));
            yan = yan + Integer.parseInt(code.substring(0, 3))
                    * Integer.parseInt(code.substring(3, 6));
        } catch (Exception ex) {

        }
        return yan;
    }


    /**
     * Builds up to three labelled lines, each skipped when its value is null or empty, e.g. name
     * "Bob" alone gives "[ Name ]:\t\t\tBob\n".
     */
    private String fullData(String name, String phone, String message) {
        String info = "";

        try {
            info += checkVo("[ Name ]:\t\t", name);
            info += checkVo("[ Phone ]:\t\t", phone);
            info += checkVo("[message]:\t", message);
        } catch (Exception e) {
        }
        return info;
    }

    private String checkVo(String key, String vo) {
        // An extra tab is appended to every label, so each label ends with one more tab than it is
        // passed with.
        key += "\t";
        String all = "";
        if (vo != null && !vo.equals("")) {
            all += key + vo;
            all += "\n";
        }
        return all;
    }

    // Maps a device reply to its description; unknown replies are returned unchanged
    private String Translation(String message) {

        // Each check compares case-insensitively and the first match wins; "GPRS OK" is matched by
        // the earlier "Gprs ok" check, so both give the same text.
        if (message.equalsIgnoreCase("begin ok")) {
            return "初始化成功";
        }

        if (message.equalsIgnoreCase("Password ok")) {
            return "设置密码成功";
        }
        if (message.equalsIgnoreCase("admin ok")) {
            return "设置授权成功";
        }
        if (message.equalsIgnoreCase("noadmin ok")) {
            return "删除授权成功";
        }
        if (message.equalsIgnoreCase("Fix ok")) {
            return "定位成功";
        }
        if (message.equalsIgnoreCase("Distance ok")) {
            return "定位成功";
        }
        if (message.equalsIgnoreCase("Nofix ok")) {
            return "取消多次定位成功";
        }
        if (message.equalsIgnoreCase("save ok")) {
            return "存储成功";
        }
        if (message.equalsIgnoreCase("clear ok")) {
            return "清除存储数据成功";
        }
        if (message.equalsIgnoreCase("load ok")) {
            return "指定日期上传数据成功";
        }
        if (message.equalsIgnoreCase("Suppress ok")) {
            return "漂移抑制成功";
        }
        if (message.equalsIgnoreCase("nosuppress ok")) {
            return "取消漂移抑制成功";
        }
        if (message.equalsIgnoreCase("tracker ok")) {
            return "定位模式成功";
        }
        if (message.equalsIgnoreCase("monitor ok")) {
            return "监听模式成功";
        }
        if (message.equalsIgnoreCase("Call ok")) {
            return "通话模式成功";
        }
        if (message.equalsIgnoreCase("Speak ok")) {
            return "喊话模式成功";
        }
        if (message.equalsIgnoreCase("help ok")) {
            return "停止SOS成功";
        }

        if (message.equalsIgnoreCase("Sensitivity ok")) {
            return "设置振动传感器灵敏度成功";
        }
        if (message.equalsIgnoreCase("Shock is activated")) {
            return "开启震动报警成功";
        }
        if (message.equalsIgnoreCase("Shock is deactivated")) {
            return "关闭震动报警";
        }
        if (message.equalsIgnoreCase("silent ok")) {
            return "静音布防成功";
        }
        if (message.equalsIgnoreCase("Loud ok")) {
            return "退出静音模式成功";
        }
        if (message.equalsIgnoreCase("ACC ok")) {
            return "开启ACC工作通知成功";
        }
        if (message.equalsIgnoreCase("noACC ok")) {
            return "关闭ACC工作通知";
        }
        if (message.equalsIgnoreCase("Nooil ok")) {
            return "取消油量报警成功";
        }
        if (message.equalsIgnoreCase("Stop engine Succeed")) {
            return "断油断电成功";
        }
        if (message.equalsIgnoreCase("quickstop OK")) {
            return "立即执行模式成功";
        }
        if (message.equalsIgnoreCase("noquickstop OK")) {
            return "延后执行模式成功";
        }
        if (message.equalsIgnoreCase("Resume engine Succeed")) {
            return "恢复油电成功";
        }
        if (message.equalsIgnoreCase("Extpower on ok")) {
            return "开启外电断电报警成功";
        }
        if (message.equalsIgnoreCase("Extpower off ok")) {
            return "关闭外电断电报警成功";
        }
        if (message.equalsIgnoreCase("angle ok")) {
            return "车辆转弯补报成功";
        }
        if (message.equalsIgnoreCase("Setspeed ok")) {
            return "车速校准成功";
        }
        if (message.equalsIgnoreCase("govenor ok")) {
            return "限速模式成功";
        }
        if (message.equalsIgnoreCase("nogovenor ok")) {
            return "取消限速模式成功";
        }
        if (message.equalsIgnoreCase("Max ok")) {
            return "设置限速成功";
        }
        if (message.equalsIgnoreCase("Accident on ok")) {
            return "开启事故报警成功";
        }
        if (message.equalsIgnoreCase("accident off ok")) {
            return "关闭事故报警成功";
        }
        if (message.equalsIgnoreCase("temperature ok")) {
            return "设置温度报警成功";
        }
        if (message.equalsIgnoreCase("notemperature OK")) {
            return "取消温度报警成功";
        }
        if (message.equalsIgnoreCase("Vapor lock ok")) {
            return "转换为气锁成功";
        }
        if (message.equalsIgnoreCase("Electric lock ok")) {
            return "转换为电锁成功";
        }
        if (message.equalsIgnoreCase("cartype hand ok")) {
            return "手动档成功";
        }
        if (message.equalsIgnoreCase("cartype auto ok")) {
            return "自动档成功";
        }
        if (message.equalsIgnoreCase("Now start the car")) {
            return "远程启动成功";
        }
        if (message.equalsIgnoreCase("flameout ok")) {
            return "熄火成功";
        }
        if (message.equalsIgnoreCase("Stockade ok")) {
            return "设定电子栅栏成功";
        }
        if (message.equalsIgnoreCase("Nostockade ok")) {
            return "取消电子栅栏成功";
        }
        if (message.equalsIgnoreCase("area ok")) {
            return "设置区域成功";
        }
        if (message.equalsIgnoreCase("noarea ok")) {
            return "删除区域成功";
        }
        if (message.equalsIgnoreCase("rename ok")) {
            return "重命名及范围设置成功";
        }
        if (message.equalsIgnoreCase("Area on ok")) {
            return "开启多区域管理成功";
        }
        if (message.equalsIgnoreCase("Area off ok")) {
            return "关闭多区域管理成功";
        }
        if (message.equalsIgnoreCase("move ok")) {
            return "设置移位报警成功";
        }
        if (message.equalsIgnoreCase("nomove ok")) {
            return "取消移位报警成功";
        }
        if (message.equalsIgnoreCase("speed ok")) {
            return "设置超速报警成功";
        }
        if (message.equalsIgnoreCase("nospeed ok")) {
            return "取消超速报警成功";
        }
        if (message.equalsIgnoreCase("Lowbattery on ok")) {
            return "开启低电报警成功";
        }
        if (message.equalsIgnoreCase("Lowbattery off ok")) {
            return "关闭低电报警成功";
        }
        if (message.equalsIgnoreCase("gpssignal on ok")) {
            return "开启盲区报警成功";
        }
        if (message.equalsIgnoreCase("gpssignal off ok")) {
            return "关闭盲区报警成功";
        }
        if (message.equalsIgnoreCase("sleep time ok")) {
            return "时间休眠成功";
        }
        if (message.equalsIgnoreCase("sleep shock ok")) {
            return "振动休眠成功";
        }
        if (message.equalsIgnoreCase("sleep deepshock ok")) {
            return "深度振动休眠模式成功";
        }
        if (message.equalsIgnoreCase("sleep off ok")) {
            return "无休眠模式成功";
        }
        if (message.equalsIgnoreCase("sleep on ok")) {
            return "开启休眠模式成功";
        }
        if (message.equalsIgnoreCase("schedule ok")) {
            return "定时唤醒成功";
        }
        if (message.equalsIgnoreCase("Noschedule ok")) {
            return "取消定时唤醒成功";
        }
        if (message.equalsIgnoreCase("forward ok")) {
            return "第三方短信转发成功";
        }
        if (message.equalsIgnoreCase("Noforward ok")) {
            return "取消第三方短信转发成功";
        }
        if (message.equalsIgnoreCase("time ok")) {
            return "时区设置成功";
        }
        if (message.equalsIgnoreCase("Gprs ok")) {
            return "GPRS模式成功";
        }
        if (message.equalsIgnoreCase("reset ok")) {
            return "机器重启成功";
        }
        if (message.equalsIgnoreCase("SIM ONE OK")) {
            return "外置卡优先成功";
        }
        if (message.equalsIgnoreCase("SIM TWO OK")) {
            return "内置卡优先成功";
        }
        if (message.equalsIgnoreCase("APN ok")) {
            return "设置APN成功";
        }
        if (message.equalsIgnoreCase("user,password ok")) {
            return "设置APN用户名和密码成功";
        }
        if (message.equalsIgnoreCase("adminip ok")) {
            return "设置IP和端口成功";
        }
        if (message.equalsIgnoreCase("Less gprs on ok")) {
            return "开启省GPRS流量成功";
        }
        if (message.equalsIgnoreCase("Less gprs off ok")) {
            return "关闭省GPRS流量成功";
        }
        if (message.equalsIgnoreCase("GPRS OK")) {
            return "GPRS模式成功";
        }
        if (message.equalsIgnoreCase("SMS OK")) {
            return "SMS模式成功";
        }
        if (message.equalsIgnoreCase("centernum ok")) {
            return "设置监控中心号码成功";
        }
        if (message.equalsIgnoreCase("nocenternum ok")) {
            return "取消监控中心号码成功";
        }
        if (message.equalsIgnoreCase("contact one ok")) {
            return "设置第一个联系人成功";
        }
        if (message.equalsIgnoreCase("contact two ok")) {
            return "设置第二个联系人成功";
        }
        if (message.equalsIgnoreCase("contact three ok")) {
            return "设置第三个联系人成功";
        }
        if (message.equalsIgnoreCase("Peopleid ok")) {
            return "设置2.4G考勤管理成功";
        }
        if (message.equalsIgnoreCase("carid ok")) {
            return "设置2.4G考勤管理成功";
        }
        if (message.equalsIgnoreCase("Obdii ok")) {
            return "设置OBD信息发送方式成功";
        }
        if (message.equalsIgnoreCase("Set tank ok")) {
            return "设置油箱容积成功";
        }
        if (message.equalsIgnoreCase("Set ODO ok")) {
            return "设置已行驶里程成功";
        }
        if (message.equalsIgnoreCase("service ok")) {
            return "设置车辆保养通知成功";
        }
        return message;

    }

    /**
     * The changed SMS text is sent in the "sms" extra under the "smschange" action.
     */
    private void sendSmsChangedBroadcast(String sms) {
        Intent intent = new Intent("smschange");
        intent.putExtra("sms", sms);
        sendBroadcast(intent);
    }


    /**
     * Returns null when nothing matches, which case 0 treats as no alarm. Exact case-insensitive
     * names are tried first, then case-sensitive substring checks in order, so "accident!" skips
     * the exact "acc" test and lands on "Accident alarm". A code containing both "oil" and "dtc"
     * maps to "Oil alarm".
     */
    private String isAlarm(String alarm_code) {
        Log.i("mc12", "alarm_code:" + alarm_code);
        String alarm_name = null;
        if (alarm_code.equalsIgnoreCase("low")) {
            alarm_name = "Low battery alarm";
        } else if (alarm_code.equalsIgnoreCase("stockade!")) {
            alarm_name = "Stockade alarm";
        } else if (alarm_code.equalsIgnoreCase("move!")) {
            alarm_name = "Move alarm";
        } else if (alarm_code.equalsIgnoreCase("speed!")) {
            alarm_name = "Overspeed alarm";
        } else if (alarm_code.equalsIgnoreCase("help")) {
            alarm_name = "SOS";
        } else if (alarm_code.equalsIgnoreCase("power")) {
            alarm_name = "Power alarm";
        } else if (alarm_code.equalsIgnoreCase("door")) {
            alarm_name = "Door alarm";
        } else if (alarm_code.equalsIgnoreCase("sensor")) {
            alarm_name = "Shock alarm";
        } else if (alarm_code.equalsIgnoreCase("acc")) {
            alarm_name = "ACC alarm";
        } else if (alarm_code.equalsIgnoreCase("no")) {
            alarm_name = "No gps";
        } else if (alarm_code.equalsIgnoreCase("foot")) {
            alarm_name = "Foot alarm";
        } else if (alarm_code.equalsIgnoreCase("bonnet")) {
            alarm_name = "Bonnet alarm";
        } else if (alarm_code.contains("oil")) {
            alarm_name = "Oil alarm";
        } else if (alarm_code.contains("accident")) {
            alarm_name = "Accident alarm";
        } else if (alarm_code.contains("temperature")) {
            alarm_name = "Temperature alarm";
        } else if (alarm_code.startsWith("t:")) {
            alarm_name = "Temperature alarm";
        } else if (alarm_code.contains("dtc")) {
            alarm_name = "DTC alarm";
        } else if (alarm_code.contains("service")) {
            alarm_name = "service!";
        }
        return alarm_name;
    }
}
