/*
 * Decodes the servers array of a JSON reply into Server objects in an ArrayList, returning null
 * when the JSON is malformed.
 */
package com.dorbenia.en.parser;

import com.dorbenia.en.vo.Server;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

public class GetServerParser extends BaseParser {
	public static ArrayList<Server> getServerList(String msg) {
		try {
			JsonObject jsonObject = new JsonParser().parse(msg).getAsJsonObject();
			JsonElement datas = jsonObject.get("servers");
			ArrayList<Server> tempList = new ArrayList<>();
			Type listType = new TypeToken<LinkedList<Server>>() {
			}.getType();
			LinkedList<Server> list = mGson.fromJson(datas, listType);
			for (Server server : list) {
				tempList.add(server);
			}
			return tempList;
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}
}
