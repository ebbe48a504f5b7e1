package com.dorbenia.en.util;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.StringReader;

/**
 * Tells whether the text received so far is exactly one whole JSON value: false for a cut-off message
 * and for two messages run together.
 */
public class JsonValidator {
	public boolean validate(String text) {
		if (text == null || text.trim().isEmpty())
			return false;
		try {
			JsonReader reader = new JsonReader(new StringReader(text));
			reader.skipValue();
			return reader.peek() == JsonToken.END_DOCUMENT;
		} catch (Exception e) {
			return false;
		}
	}
}
