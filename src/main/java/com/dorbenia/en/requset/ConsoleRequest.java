/*
 * Builds console command strings for listing groups and devices and for adding, editing and
 * removing them. Each command ends with the user ID and password read from Cache. The order of
 * arguments in each call is the field order of the command that is sent.
 */
package com.dorbenia.en.requset;

import com.dorbenia.en.util.Cache;

public class ConsoleRequest extends BaseRequest {
	public static final String gpsList() {
		return buildApi("GPSList", Cache.getUserID(), Cache.getUserPwd());
	}

	public static final String groupList() {
		return buildApi("GroupList", Cache.getUserID(), Cache.getUserPwd());
	}

	public static final String delGroup(String index) {
		return buildApi("DelGroup", index, Cache.getUserID(), Cache.getUserPwd());
	}

	public static final String addGroup(String index) {
		return buildApi("AddGroup", index, Cache.getUserID(), Cache.getUserPwd());
	}

	/**
	 * Example: addIMEI("1","m","p","r","g","i","8") with cached user u and password w gives
	 * AddIMEI|1|m|p|r|g|i|8|u|w;.
	 */
	public static final String addIMEI(String index, String phoneModel, String mobile, String reading, String groupName, String iconType, String timeZone) {
		return buildApi("AddIMEI", index, phoneModel, mobile, reading, groupName, iconType, timeZone, Cache.getUserID(), Cache.getUserPwd());
	}

	public static final String delIMEI(String index) {
		return buildApi("DelIMEI", index, Cache.getUserID(), Cache.getUserPwd());
	}

	/**
	 * Unlike addIMEI, sends no icon type and no time zone.
	 */
	public static final String editIMEI(String index, String phoneModel, String mobile, String reading, String groupName) {
		return buildApi("EditIMEI", index, phoneModel, mobile, reading, groupName, Cache.getUserID(), Cache.getUserPwd());
	}
}
