/*
 * Decodes report and playback replies. The replay and report-history lists are read from the Data
 * array through Gson. Oil readings are cut out of the raw text by string splitting, not JSON
 * parsing. A report header is read field by field, and a login reply is decoded whole.
 */
package com.dorbenia.en.parser;

import com.dorbenia.en.vo.Login;
import com.dorbenia.en.vo.Oil;
import com.dorbenia.en.vo.Replay;
import com.dorbenia.en.vo.Report;
import com.dorbenia.en.vo.ReportHistory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

public class GpsTjParser extends BaseParser {
	public static ArrayList<Replay> getReplayList(String msg) {
		JsonObject jsonObject = new JsonParser().parse(msg).getAsJsonObject();
		JsonElement datas = jsonObject.get("Data");
		ArrayList<Replay> tempList = new ArrayList<>();
		Type listType = new TypeToken<LinkedList<Replay>>() {
		}.getType();
		// A missing Data key makes fromJson return null, and the loop below then throws.
		LinkedList<Replay> list = mGson.fromJson(datas, listType);
		for (Replay replay : list) {
			tempList.add(replay);
		}
		return tempList;
	}

	public static ArrayList<Oil> getOilList(String msg) {
		// Takes the text after the first "Data": marker. If the marker is absent, the split yields
		// one element and index 1 throws.
		String[] tempDatas = msg.split("\"Data\":");
		String data = tempDatas[1];
		// Too short to hold any item: for example, an empty array []} has length 3. In that case
		// null is returned, not an empty list.
		if (data.length() <= 4)
			return null;
		ArrayList<Oil> list = new ArrayList<>();
		// Assumes Data is the last key. Dropping the 2 leading chars [{ and the 3 trailing }]}
		// turns [{"x":"1"}]} into "x":"1". Quotes are then removed and the objects are split at
		// },{.
		String[] oils = data.substring(2, data.length() - 3).replaceAll("\"", "").split("\\},\\{");
		if (oils != null && oils.length > 0) {
			for (String item : oils) {
				String[] strings = item.split(":");
				// Each item needs at least two colons. The first two pieces are rejoined, so a:b:c
				// gives Oil("a:b", "c"), and anything after a third colon is dropped.
				Oil oil = new Oil(strings[0] + ":" + strings[1], strings[2]);
				list.add(oil);
			}
		}
		return list;
	}

	public static Report getReport(String msg) {
		JsonObject jsObject = jsonparer.parse(msg).getAsJsonObject();
		Report report = new Report();
		// Each of these five keys must be present with a primitive value. A missing key makes get
		// return null and getAsString throw.
		report.setReport(jsObject.get("Report").getAsString());
		report.setIMEI(jsObject.get("IMEI").getAsString());
		report.setDate(jsObject.get("Date").getAsString());
		report.setTimeFrom(jsObject.get("TimeFrom").getAsString());
		report.setTimeTo(jsObject.get("TimeTo").getAsString());
		return report;
	}

	public static ArrayList<ReportHistory> getReportHistory(String msg) {
		JsonObject jsonObject = new JsonParser().parse(msg).getAsJsonObject();
		JsonElement datas = jsonObject.get("Data");
		ArrayList<ReportHistory> tempList = new ArrayList<>();
		Type listType = new TypeToken<LinkedList<ReportHistory>>() {
		}.getType();
		LinkedList<ReportHistory> list = mGson.fromJson(datas, listType);
		for (ReportHistory reportHistory : list) {
			tempList.add(reportHistory);
		}
		return tempList;
	}

	/**
	 * Same decoding as LoginParser.getLogin.
	 */
	public static Login getLogin(String msg) {
		return mGson.fromJson(msg, Login.class);
	}
}
