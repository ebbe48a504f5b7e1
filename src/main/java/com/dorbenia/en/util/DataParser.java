/*
 * Turns the string latitude and longitude of device and replay records into LatLng points for the
 * map.
 */
package com.dorbenia.en.util;

import android.widget.Toast;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.Replay;
import com.google.android.gms.maps.model.LatLng;

/**
 * 数据解析器
 * 
 */
public class DataParser
{

	public static LatLng vo2LatLng(ConsoleChildVO consoleChildVO)
	{
		try
		{
			// Only NumberFormatException is caught, answered with a toast and a fixed default
			// point; a null coordinate makes parseDouble throw NullPointerException, which passes
			// to the caller.
			return new LatLng(
					Double.parseDouble(consoleChildVO.getLat()),
					Double.parseDouble(consoleChildVO.getLng()));
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
			if(BaseActivity.staticContext!=null){//No-null
				Toast.makeText(BaseActivity.staticContext, "Server data is incorrect", Toast.LENGTH_SHORT).show();
			}
			
			// 转换错误,服务器传来的坐标格式有点问题
			return new LatLng(40.02, 116.41);
		}

	}

	public static LatLng vo2LatLng(Replay replayVO)
	{
		// There is no fallback here: a bad value throws to the caller.
		return new LatLng(Double.parseDouble(replayVO.getLat()),
				Double.parseDouble(replayVO.getLng()));
	}

}
