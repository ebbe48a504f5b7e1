/*
 * Joins command parts with | and appends ;, so buildApi("Login","u","p") gives Login|u|p;.
 */
package com.dorbenia.en.requset;

public class BaseRequest {
	public static String buildApi(String... strings) {
		String endAPI = "";
		for (String string : strings) {
			endAPI += string + "|";
		}
		endAPI = endAPI.substring(0, endAPI.length() - 1);
		return endAPI + ";";
	}

}
