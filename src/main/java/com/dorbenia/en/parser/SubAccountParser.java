/*
 * Reads the SubAccountList array from the top-level object of a reply and decodes it into
 * SubAccount objects, which are returned in an ArrayList.
 */
package com.dorbenia.en.parser;

import com.dorbenia.en.vo.SubAccount;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

public class SubAccountParser extends BaseParser {
	public static ArrayList<SubAccount> getSubAccountList(String msg) {
		JsonObject jsonObject = new JsonParser().parse(msg).getAsJsonObject();
		JsonElement datas = jsonObject.get("SubAccountList");
		ArrayList<SubAccount> tempList = new ArrayList<>();
		Type listType = new TypeToken<LinkedList<SubAccount>>() {
		}.getType();
		// A missing SubAccountList key gives a null list here, and the loop then throws. Malformed
		// JSON is not caught in this method.
		LinkedList<SubAccount> list = mGson.fromJson(datas, listType);
		for (SubAccount subAccount : list) {
			tempList.add(subAccount);
		}
		return tempList;
	}
}
