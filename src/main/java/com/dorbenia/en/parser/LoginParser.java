/*
 * Decodes a whole login reply straight into a Login object with the shared Gson.
 */
package com.dorbenia.en.parser;

import com.dorbenia.en.vo.Login;

public class LoginParser extends BaseParser {
	public static Login getLogin(String msg) {
		return mGson.fromJson(msg, Login.class);
	}
}
