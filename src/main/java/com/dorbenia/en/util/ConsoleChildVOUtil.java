/*
 * Finds a device entry by IMEI in ConsoleActivity.mGpsList, read afresh on each call so it follows
 * the console's current list; the first exact match is returned, or null when none matches.
 */
package com.dorbenia.en.util;

import com.dorbenia.en.activity.ConsoleActivity;
import com.dorbenia.en.vo.ConsoleChildVO;

import java.util.ArrayList;

/**
 * 车机状态工具类
 * 
 */
public class ConsoleChildVOUtil
{

	private static ArrayList<ConsoleChildVO> consoleChildVOList;

	/**
	 * 根据IMEI获取车机状态Vo
	 * 
	 * @return
	 */
	public static ConsoleChildVO searchConsoleChildByImei(String imei)
	{
		initAlarmCode();
		for (ConsoleChildVO consoleChildVO : consoleChildVOList)
		{
			if (consoleChildVO.getIMEI().equals(imei))
			{
				return consoleChildVO;
			}
		}
		return null;
	}

	/**
	 * 获取控制台的车机列表
	 */
	private static void initAlarmCode()
	{
		consoleChildVOList = (ArrayList<ConsoleChildVO>) ConsoleActivity.mGpsList;
	}

}
