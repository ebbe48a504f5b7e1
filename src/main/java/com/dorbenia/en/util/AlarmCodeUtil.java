/*
 * Turns an alarm code string from a device message into an AlarmCodeVO holding a code and display
 * text. searchAlarmCode first tests for the SERVICE, DTC, IN and OUT tokens and builds a fresh
 * object for those, pulling any text inside the first parentheses into the description. Everything
 * else is matched against a table of fixed codes with localized descriptions. The table is rebuilt
 * from string resources on every lookup, so BaseActivity.staticContext must be set before the
 * first call.
 */
package com.dorbenia.en.util;

import android.content.res.Resources;
import android.util.Log;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.vo.AlarmCodeVO;

import java.util.ArrayList;

/**
 * 报警代码工具类
 * 
 */
public class AlarmCodeUtil
{

	/**
	 * Replaced by a new list on every initAlarmCode call, so entries returned by one lookup are
	 * not the objects a later lookup returns.
	 */
	private static ArrayList<AlarmCodeVO> alarmCodeList;
	
	public static ArrayList<AlarmCodeVO> alarmIsHuLue = new ArrayList<AlarmCodeVO>();
	public static ArrayList<SmsAlarmVO> smsAlarmIsHuLue = new ArrayList<SmsAlarmVO>();

	/**
	 * 查询报警Vo
	 * 
	 * @param msgAlarmCode
	 * @return
	 */
	public static AlarmCodeVO searchAlarmCode(String msgAlarmCode)
	{
		// Rebuilding here keeps descriptions in step with the current resource locale, at the cost
		// of allocating the whole table on each call.
		initAlarmCode();
		AlarmCodeVO alarmTemp;
		// Branches run in this order and the first match wins, so OUT(MAIN) is reported as IN
		// unless an earlier token matches. Each token is tested only in all-upper or all-lower
		// form; a mixed-case form such as Service falls through to the table, which has no such
		// entry, and yields null.
		if (msgAlarmCode.contains("SERVICE")
				| msgAlarmCode.contains("service"))
		{
			alarmTemp = new AlarmCodeVO();
			alarmTemp.setAlarmCode("SERVICE");
			alarmTemp.setDescription("Maintenance Alert");
			return alarmTemp;
		} else if (msgAlarmCode.contains("DTC") | msgAlarmCode.contains("dtc"))
		{
			Log.i("mc8", "otc");
			alarmTemp = new AlarmCodeVO();
			alarmTemp.setAlarmCode("DTC");
			// A "(" must follow the token: for DTC(12) the text between the first "(" and the next
			// ")" gives DTC:12, while without any "(" the split has one element and index 1
			// throws.
			alarmTemp.setDescription("DTC:"
					+ msgAlarmCode.split("\\(")[1].split("\\)")[0]);
			Log.i("mc8", msgAlarmCode.split("\\(")[1].split("\\)")[0]);
			return alarmTemp;
		} else if ((msgAlarmCode.contains("IN") | msgAlarmCode.contains("in")) && msgAlarmCode.contains("("))
		{
			alarmTemp = new AlarmCodeVO();
			alarmTemp.setAlarmCode("IN");
			// For IN(Home) the first split gives Home) and the second gives Home, so the
			// description is Area In（Home） with full-width parentheses.
			alarmTemp.setDescription("Area In（"
					+ msgAlarmCode.split("\\(")[1].split("\\)")[0] + "）");
			return alarmTemp;
		} else if ((msgAlarmCode.contains("OUT") | msgAlarmCode.contains("out")) && msgAlarmCode.contains("("))
		{
			alarmTemp = new AlarmCodeVO();
			alarmTemp.setAlarmCode("OUT");
			alarmTemp.setDescription("Area Out（"
					+ msgAlarmCode.split("\\(")[1].split("\\)")[0] + "）");
			return alarmTemp;
		} else
		{
			// Codes without the tokens above, and plain IN / OUT without "(", reach the table.
			for (AlarmCodeVO alarmCodeVO : alarmCodeList)
			{
				// The match is on the whole string ignoring case, so move alarm finds MOVE ALARM,
				// but MOVE ALARM 2 finds nothing and the method returns null.
				if (alarmCodeVO.getAlarmCode().equalsIgnoreCase(msgAlarmCode))
				{
					alarmCodeVO.setDescription(alarmCodeVO.getDescription());
					return alarmCodeVO;
				}
			}
		}
		return null;
	}

	/**
	 * 初始化报警代码表
	 */
	private static void initAlarmCode()
	{
		Resources r = BaseActivity.staticContext.getResources();
		alarmCodeList = new ArrayList<AlarmCodeVO>();
		// The third constructor flag is true for every entry; the fourth is false only for DZ10,
		// DZ14, DZ15, IT, RFID and YT.
		alarmCodeList.add(new AlarmCodeVO("AC", r
				.getString(R.string.alarm_code_AC), true, true));
		alarmCodeList.add(new AlarmCodeVO("AC ALARM", r
				.getString(R.string.alarm_code_ACALARM), true, true));
		alarmCodeList.add(new AlarmCodeVO("ACC", r
				.getString(R.string.alarm_code_ACC), true, true));
		alarmCodeList.add(new AlarmCodeVO("ACC ALARM", r
				.getString(R.string.alarm_code_ACCALARM), true, true));
		alarmCodeList.add(new AlarmCodeVO("ACCIDENT ALARM", r
				.getString(R.string.alarm_code_ACCIDENTALARM), true, true));
		alarmCodeList.add(new AlarmCodeVO("BONNET ALARM", r
				.getString(R.string.alarm_code_BONNETALARM), true, true));
		alarmCodeList.add(new AlarmCodeVO("DOOR", r
				.getString(R.string.alarm_code_DOOR), true, true));
		alarmCodeList.add(new AlarmCodeVO("DOOR ALARM", r
				.getString(R.string.alarm_code_DOORALARM), true, true));
		alarmCodeList.add(new AlarmCodeVO("DZ10", r
				.getString(R.string.alarm_code_DZ10), true, false));
		alarmCodeList.add(new AlarmCodeVO("DZ14", r
				.getString(R.string.alarm_code_DZ14), true, false));
		alarmCodeList.add(new AlarmCodeVO("DZ15", r
				.getString(R.string.alarm_code_DZ15), true, false));
		alarmCodeList.add(new AlarmCodeVO("FOOTBRAKE ALARM", r
				.getString(R.string.alarm_code_FOOTBRAKEALARM), true, true));
		alarmCodeList.add(new AlarmCodeVO("HELP ME", r
				.getString(R.string.alarm_code_HELPME), true, true));
		alarmCodeList.add(new AlarmCodeVO("IN", r
				.getString(R.string.alarm_code_IN), true, true));
		alarmCodeList.add(new AlarmCodeVO("IT", r
				.getString(R.string.alarm_code_IT), true, false));
		alarmCodeList.add(new AlarmCodeVO("LOW BATTERY", r
				.getString(R.string.alarm_code_LOWBATTERY), true, true));
		alarmCodeList.add(new AlarmCodeVO("MOVE", r
				.getString(R.string.alarm_code_MOVE), true, true));
		alarmCodeList.add(new AlarmCodeVO("MOVE ALARM", r
				.getString(R.string.alarm_code_MOVEALARM), true, true));
		alarmCodeList.add(new AlarmCodeVO("NO GPS", r
				.getString(R.string.alarm_code_NOGPS), true, true));
		alarmCodeList.add(new AlarmCodeVO("OIL", r
				.getString(R.string.alarm_code_OIL), true, true));
		alarmCodeList.add(new AlarmCodeVO("OUT", r
				.getString(R.string.alarm_code_OUT), true, true));
		alarmCodeList.add(new AlarmCodeVO("RFID", r
				.getString(R.string.alarm_code_RFID), true, false));
		alarmCodeList.add(new AlarmCodeVO("SENSOR", r
				.getString(R.string.alarm_code_SENSOR), true, true));
		alarmCodeList.add(new AlarmCodeVO("SENSOR ALARM", r
				.getString(R.string.alarm_code_SENSORALARM), true, true));
		alarmCodeList.add(new AlarmCodeVO("SPEED", r
				.getString(R.string.alarm_code_SPEED), true, true));
		alarmCodeList.add(new AlarmCodeVO("SPEED ALARM", r
				.getString(R.string.alarm_code_SPEEDALARM), true, true));
		alarmCodeList.add(new AlarmCodeVO("STOCKADE", r
				.getString(R.string.alarm_code_STOCKADE), true, true));
		alarmCodeList.add(new AlarmCodeVO("STOCKADE ALARM", r
				.getString(R.string.alarm_code_STOCKADEALARM), true, true));
		// The code keeps its colon, so only a message of exactly T: (in either case) matches this
		// entry.
		alarmCodeList.add(new AlarmCodeVO("T:", r
				.getString(R.string.alarm_code_T), true, true));
		alarmCodeList.add(new AlarmCodeVO("VR", r
				.getString(R.string.alarm_code_VR), true, true));
		alarmCodeList.add(new AlarmCodeVO("YT", r
				.getString(R.string.alarm_code_YT), true, false));
		alarmCodeList.add(new AlarmCodeVO("DEEP SHOCK", r
				.getString(R.string.alarm_code_DEEPSHOCK), true, true));
		alarmCodeList.add(new AlarmCodeVO("WORK NOTIFY", r
				.getString(R.string.alarm_code_WORKNOTIFY), true, true));

	}

}
