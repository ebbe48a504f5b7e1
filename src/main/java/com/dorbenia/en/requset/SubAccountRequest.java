/*
 * Builds sub-account commands: list, add, edit, delete, and read or edit permissions. As in
 * ConsoleRequest, the caller's arguments come first and the cached user ID and password are
 * appended last.
 */
package com.dorbenia.en.requset;

import com.dorbenia.en.util.Cache;

public class SubAccountRequest extends BaseRequest {
	public static String subAccountList() {
		return buildApi("SubAccountList", Cache.getUserID(), Cache.getUserPwd());
	}

	public static String addSubAccount(String username, String name, String pwd) {
		return buildApi("AddSubAccount", username, name, pwd, Cache.getUserID(), Cache.getUserPwd());
	}

	public static String editSubAccount(String pwdOld, String pwdNew) {
		// Takes no username, only the old and new passwords, placed ahead of the cached
		// credentials.
		return buildApi("EditSubAccount", pwdOld, pwdNew, Cache.getUserID(), Cache.getUserPwd());
	}

	public static String delSubAccount(String username) {
		return buildApi("DelSubAccount", username, Cache.getUserID(), Cache.getUserPwd());
	}

	public static String subAccountPermission(String username, String url) {
		return buildApi("SubAccountPermission", username, url, Cache.getUserID(), Cache.getUserPwd());
	}

	public static String editSubAccountPermission(String username, String url, String permission, String gpsList) {
		// Example: editSubAccountPermission("a","u","p","g") with cached user u1 and password w
		// gives EditSubAccountPermission|a|u|p|g|u1|w;.
		return buildApi("EditSubAccountPermission", username, url, permission, gpsList, Cache.getUserID(), Cache.getUserPwd());
	}
}
