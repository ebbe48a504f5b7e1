/*
 * Turns console JSON replies into value objects. The group and GPS methods read one named array
 * from the top-level object with the shared parser, then decode it with the shared Gson; a single
 * GPS record is decoded whole. The group list also gets an extra leading entry built from a
 * localized string.
 */
package com.dorbenia.en.parser;

import com.dorbenia.en.BaseActivity;
import com.dorbenia.en.R;
import com.dorbenia.en.vo.ConsoleChildVO;
import com.dorbenia.en.vo.ConsoleGroupVO;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ConsoleParser extends BaseParser {
	public static List<ConsoleGroupVO> getConsoleGroupList(String msg) {
		JsonObject jsObject = jsonparer.parse(msg).getAsJsonObject();
		// toString turns the array back into JSON text for Gson. A missing GroupList key makes get
		// return null, and this line then throws.
		String grouplist = jsObject.get("GroupList").toString();
		List<ConsoleGroupVO> tempGroupLsit = new ArrayList<>();
		// The all-devices entry is always at index 0, ahead of the server's groups. Its label
		// needs BaseActivity.staticContext to be set before this runs.
		tempGroupLsit.add(new ConsoleGroupVO("alldevice", BaseActivity.staticContext.getResources().getString(R.string.console_alldevice)));
		Type listType = new TypeToken<LinkedList<ConsoleGroupVO>>() {
		}.getType();
		LinkedList<ConsoleGroupVO> list = mGson.fromJson(grouplist, listType);
		for (ConsoleGroupVO groupVO : list) {
			tempGroupLsit.add(groupVO);
		}
		return tempGroupLsit;
	}

	public static List<ConsoleChildVO> getConsoleGpsList(String msg) {
		JsonObject jsObject = jsonparer.parse(msg).getAsJsonObject();
		String gpslist = jsObject.get("GPSList").toString();
		List<ConsoleChildVO> tempGPSLsit = new ArrayList<>();
		Type listType = new TypeToken<LinkedList<ConsoleChildVO>>() {
		}.getType();
		LinkedList<ConsoleChildVO> list = mGson.fromJson(gpslist, listType);
		for (ConsoleChildVO childVO : list) {
			tempGPSLsit.add(childVO);
		}
		return tempGPSLsit;
	}

	/**
	 * Expects msg to be a single object, not one wrapped in GPSList.
	 */
	public static ConsoleChildVO getGPS(String msg) {
		return mGson.fromJson(msg, ConsoleChildVO.class);
	}
}
