/*
 * Builds the login command from explicit credentials, and the password-change command, which takes
 * the user ID from Cache and not from an argument.
 */
package com.dorbenia.en.requset;

import com.dorbenia.en.util.Cache;

public class LoginRequest extends BaseRequest {

	public static final String login(String id, String pwd) {
		return buildApi("Login", id, pwd);
	}

	public static final String changePassword(String old, String newP) {
		return buildApi("ChangePassword", Cache.getUserID(), old, newP);
	}

}
