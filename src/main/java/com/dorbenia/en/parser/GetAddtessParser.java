/*
 * Decodes the results array of a JSON reply into GpsAddress objects and copies them into an
 * ArrayList, returning null on malformed JSON.
 */
package com.dorbenia.en.parser;

import com.dorbenia.en.vo.GpsAddress;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

public class GetAddtessParser extends BaseParser {
	public static ArrayList<GpsAddress> getAddtessList(String msg) {
		try {
			JsonObject jsonObject = new JsonParser().parse(msg).getAsJsonObject();
			JsonElement datas = jsonObject.get("results");
			ArrayList<GpsAddress> tempList = new ArrayList<>();
			Type listType = new TypeToken<LinkedList<GpsAddress>>() {
			}.getType();
			LinkedList<GpsAddress> list = mGson.fromJson(datas, listType);
			for (GpsAddress address : list) {
				tempList.add(address);
			}
			return tempList;
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}
}
