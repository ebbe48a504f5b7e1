/*
 * Holds one shared Gson and one JsonParser that every parser subclass reuses.
 */
package com.dorbenia.en.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

public class BaseParser {
	public static Gson mGson = new Gson();
	public static JsonParser jsonparer = new JsonParser();
}
